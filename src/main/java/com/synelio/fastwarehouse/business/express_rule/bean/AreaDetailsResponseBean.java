/*
 * Plain holder of one province row with a selection flag. Identity rests on the province name
 * alone: the check flag and status are ignored by equals and hashCode. Lookups in lists or sets
 * therefore match a fresh copy of the same province.
 */
package com.synelio.fastwarehouse.business.express_rule.bean;

import java.io.Serializable;

/**
 * One province of bxzwarehouse/transportRule/getTransportBrandWithStatus: status "0" can be picked,
 * "1" is taken by another rule. Equal by province name, so a fresh list can re-check earlier picks.
 */
public class AreaDetailsResponseBean implements Serializable {

    private String provinceName;
    private String firstPinyin;
    /**
     * A string, compared as "0" or "1" rather than as a number.
     */
    private String status;
    private boolean check;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean equals(Object o) {
        // A bean with a null name equals nothing, not even itself, so such beans cannot be found
        // by contains or remove.
        return o instanceof AreaDetailsResponseBean && provinceName != null
                && provinceName.equals(((AreaDetailsResponseBean) o).provinceName);
    }

    @Override
    public int hashCode() {
        // Matches equals: beans with the same name share a hash, and a null name hashes to 0.
        return provinceName == null ? 0 : provinceName.hashCode();
    }
}
