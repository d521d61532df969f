/*
 * Empty search-screen base on BaseTitleFragment: content id 0, no view setup, a null title, and a
 * success callback that ignores replies until a subclass overrides them.
 */
package com.synelio.common.fragment;

import android.view.View;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;

/**
 * 搜索界面的基类
 */
public class CommonBaseSearchFragment extends BaseTitleFragment {

    @Override
    public int getContentId() {
        return 0;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }
}
