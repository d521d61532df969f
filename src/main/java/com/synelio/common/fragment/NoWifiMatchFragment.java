/*
 * Shows the no-Wi-Fi-match layout titled with the card name from Common. Back is handled here by
 * popping two fragments instead of one.
 */
package com.synelio.common.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;

public class NoWifiMatchFragment extends BaseTitleFragment {
    @Override
    public int getContentId() {
        return R.layout.fragment_no_wifi_match;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void onSuccess(CommonClass result, int what) {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // The second pop also removes the fragment below this screen, so back skips past it.
        popFragment();
        popFragment();
    }

    @Override
    public CharSequence getTitle() {
        return Common.getInstance().getCardName();
    }
}
