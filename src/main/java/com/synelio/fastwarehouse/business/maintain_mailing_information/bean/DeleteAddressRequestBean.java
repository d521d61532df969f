/*
 * Carries only the addressId of the address to delete.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information.bean;

public class DeleteAddressRequestBean {
    public String addressId;
}
