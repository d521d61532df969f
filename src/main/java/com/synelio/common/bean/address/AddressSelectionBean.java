/*
 * Serializable wrapper for a list of saved addresses plus one address id string. Each ListBean
 * holds a receiver name, a phone, a free-text address, region names with their ids, a default
 * marker and a selected flag. All fields except selected are strings.
 */
package com.synelio.common.bean.address;

import java.io.Serializable;
import java.util.List;

public class AddressSelectionBean implements Serializable {
    private List<ListBean> list;
    /**
     * The accessors keep the m prefix, giving getmAddressUkid and setmAddressUkid.
     */
    private String mAddressUkid;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getmAddressUkid() {
        return mAddressUkid;
    }

    public void setmAddressUkid(String mAddressUkid) {
        this.mAddressUkid = mAddressUkid;
    }

    /**
     * Static and Serializable, so the list can be written out together with its outer bean.
     */
    public static class ListBean implements Serializable {
        /**
         * Held as text rather than as a boolean.
         */
        private String isDefault;
        /**
         * The only boolean field; it starts false and changes only through setSelected.
         */
        private boolean selected;
        private String address;
        private String mobilePhone;
        private String receiveName;
        private String addressCommonUkid;
        /**
         * Each region name below, from province down to town, has a matching id field.
         */
        private String province;
        private String city;
        private String county;
        private String town;
        private String provinceId;
        private String cityId;
        private String countyId;
        private String townId;
        /**
         * Country has a name only, with no matching id field.
         */
        private String country;

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getAddressCommonUkid() {
            return addressCommonUkid;
        }

        public void setAddressCommonUkid(String addressCommonUkid) {
            this.addressCommonUkid = addressCommonUkid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCountyId() {
            return countyId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public String getTownId() {
            return townId;
        }

        public void setTownId(String townId) {
            this.townId = townId;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
