/*
 * Minimal concrete subclass of the drawer list base: it returns a fixed title, adds nothing to the
 * base data request and ignores successful responses.
 */
package com.synelio.common.fragment;

import com.synelio.common.bean.response.CommonClass;

/**
 * @Description: 二级侧滑测试
 */
public class BaseDeskDrawerFragmentTest extends BaseDeskDrawerListFragment {
    @Override
    public CharSequence getTitle() {
        return "二级侧滑测试标题";
    }

    @Override
    public void requestDatas() {
        super.requestDatas();



    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }
}
