/*
 * Stores one search-history entry: the user and app it belongs to, the business name, the search
 * text, a last-update timestamp and an upload status. equals and hashCode compare all six fields,
 * so two entries with the same text but different timestamps or status are unequal, and a set or
 * map keyed on them keeps both.
 */
package com.synelio.common.bean;

import java.io.Serializable;

/**
 * 搜索历史
 */

public class SearchHistoryBean implements Serializable {
    private String userName;//用户名，区分不同用户，保证关联关系
    private String appName;//不同应用相同业务代码的区分
    private String busName;//业务的名称
    private long timeStamp;// 上次更新的时间戳
    private String searchValue;//搜索的内容
    /**
     * Its comment gives 0 as not uploaded and 1 as uploaded; it is a plain int, so other values
     * are not prevented.
     */
    private int status;//此搜索数据，是否已上传，0 未上传，1 已上传

    public SearchHistoryBean() {
    }

    /**
     * Sets only busName; userName, appName and searchValue stay null, and timeStamp and status
     * stay 0.
     */
    public SearchHistoryBean(String busName) {
        this.busName = busName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBusName() {
        return busName;
    }

    public void setBusName(String busName) {
        this.busName = busName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SearchHistoryBean{" +
                "userName='" + userName + '\'' +
                ", appName='" + appName + '\'' +
                ", busName='" + busName + '\'' +
                ", timeStamp=" + timeStamp +
                ", searchValue='" + searchValue + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // SearchHistoryBean.
        if (o == null || getClass() != o.getClass()) return false;

        SearchHistoryBean that = (SearchHistoryBean) o;

        if (timeStamp != that.timeStamp) return false;
        if (status != that.status) return false;
        // Each String comparison treats two nulls as equal and a null against a non-null as
        // unequal.
        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
            return false;
        if (appName != null ? !appName.equals(that.appName) : that.appName != null) return false;
        if (busName != null ? !busName.equals(that.busName) : that.busName != null) return false;
        return searchValue != null ? searchValue.equals(that.searchValue) : that.searchValue == null;

    }

    @Override
    public int hashCode() {
        int result = userName != null ? userName.hashCode() : 0;
        result = 31 * result + (appName != null ? appName.hashCode() : 0);
        result = 31 * result + (busName != null ? busName.hashCode() : 0);
        // Folds the 64-bit timestamp into 32 bits by XORing its high half into the low half, the
        // same way Long.hashCode does.
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        result = 31 * result + (searchValue != null ? searchValue.hashCode() : 0);
        // Multiplying by 31 at each step makes the result depend on field order; equal beans
        // always get equal hashes because the same fields feed both equals and hashCode.
        result = 31 * result + status;
        return result;
    }
}
