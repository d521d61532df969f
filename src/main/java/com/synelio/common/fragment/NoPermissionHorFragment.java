/*
 * Shows the new no-permission layout without a title. On setup it disables the menu popup and the
 * keyboard and calls startTimerLight.
 */
package com.synelio.common.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseHorScreenFragment;
import com.synelio.common.bean.response.CommonClass;

public class NoPermissionHorFragment extends BaseHorScreenFragment {
    @Override
    public int getContentId() {
        return R.layout.fragment_no_permission_new;
    }

    @Override
    public void initView(View rootView) {
        setMunePopIsEnable(false);
        setKeyboardIsEnabled(false);
        startTimerLight();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        // A null title means no title text is supplied for this screen.
        return null;
    }

    @Override
    public void onSuccess(CommonClass result, int what) {

    }
}
