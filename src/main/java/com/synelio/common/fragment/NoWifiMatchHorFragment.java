/*
 * Shows the no-Wi-Fi-match layout without a title. The description text depends on the Android
 * version, and the menu popup and keyboard are disabled before startTimerLight is called.
 */
package com.synelio.common.fragment;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseHorScreenFragment;
import com.synelio.common.bean.response.CommonClass;

public class NoWifiMatchHorFragment extends BaseHorScreenFragment {
    @Override
    public int getContentId() {
        return R.layout.fragment_no_wifi_match;
    }

    @Override
    public void initView(View rootView) {
        TextView descriptionTxt = findView(rootView, R.id.tv_description);
        // From API level 27 (Android 8.1) onward the description uses the no_wifi_match_gps
        // string; earlier versions show no_wifi_match_description.
        if (Build.VERSION.SDK_INT >= 27) {
            descriptionTxt.setText(R.string.no_wifi_match_gps);
        } else {
            descriptionTxt.setText(R.string.no_wifi_match_description);
        }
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
