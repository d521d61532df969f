/*
 * Shows a no-permission screen titled with the card name from Common. The layout is chosen by the
 * "isNew" argument, and back removes two fragments at once.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;

public class NoPermissionFragment extends BaseTitleFragment {
    @Override
    public int getContentId() {
        // No arguments means the new layout, but a bundle without "isNew" reads false from
        // getBoolean and selects the old layout.
        Bundle bundle = getArguments();
        int result = R.layout.fragment_no_permission_new;
        if (bundle != null) {
            boolean isNew = bundle.getBoolean("isNew");
            result = isNew ? R.layout.fragment_no_permission_new : R.layout.fragment_no_permission_old;
        }
        return result;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    protected void loadDatas() {

    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Popping twice removes this screen and also the fragment beneath it.
        popFragment();
        popFragment();
    }

    @Override
    public CharSequence getTitle() {
        return Common.getInstance().getCardName();
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null supplies no custom transition animation.
        return null;
    }
}
