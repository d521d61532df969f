/*
 * Carries an address's addressUkid, address text, phone and name, all set in the constructor and
 * read through getters only.
 */
package com.synelio.common.eventbus_event;

public class AddAddressForConfirmEvent {
    private String addressUkid;
    private String address;
    private String phone;
    private String name;

    /**
     * Argument order is addressUkid, address, phone, name; a swap here goes unnoticed because all
     * four are strings.
     */
    public AddAddressForConfirmEvent(String addressUkid, String address, String phone, String name) {
        this.addressUkid = addressUkid;
        this.address = address;
        this.phone = phone;
        this.name = name;
    }

    public String getAddressUkid() {
        return addressUkid;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
