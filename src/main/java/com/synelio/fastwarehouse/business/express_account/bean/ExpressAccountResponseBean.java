/*
 * Plain holder of an account's id and name, set through setters without any checks, so either may
 * be null.
 */
package com.synelio.fastwarehouse.business.express_account.bean;

/**
 * One bound e-waybill account of bxzwarehouse/edi/getRelatedAccount.
 */
public class ExpressAccountResponseBean {

    private String accountId;
    private String accountName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
