/*
 * Declares the click callbacks for title-bar buttons, filter, sort, cancel, refresh, function
 * units and search. BaseTitleFragment's title listener calls filterClick and sortClick by these
 * names.
 */
package com.synelio.common.activity.base;

import android.view.View;

/**
 * 公共权限方法接口类
 */
public interface PublicPowerInterface {

    public void filterClick();

    /**
     * Receives the view that was tapped, so the sort UI can be anchored to it.
     */
    public void sortClick(View v);

    public void titleBt1Click();

    public void titleBt2Click();

    public void titleBt3Click();

    public void titleBt4Click();

    public void cancelClick();

    public void refreshClick();

    public void functionUnitClick(View v);

    public void searchNoRealTimeClick(String parm);

    public void searchOnRealTimeClick(String parm);
}
