/*
 * Settings page with two actions: open the about-app page, or log out. Logging out clears the
 * stored session keys, starts the registration page with "state" set to "0", and then posts
 * LoginOutEvent so that subscribers can react. onSuccess is empty because this fragment sends no
 * requests.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.desk.event.LoginOutEvent;
import com.synelio.fastwarehouse.business.login.RegistrationPageActivity;

import de.greenrobot.event.EventBus;

/**
 * 系统设置
 */
public class SystemSettingFragment extends BaseTitleFragment implements View.OnClickListener {
    private TextView mLoginOut;
    private RelativeLayout mRlAppAbout;

    @Override
    public int getContentId() {
        return R.layout.fragment_system_setting;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.my_system_setting_hint);
    }

    @Override
    public void initView(View view) {
        mLoginOut = (TextView) findView(view, R.id.tv_logout);
        mRlAppAbout = (RelativeLayout) findView(view, R.id.rl_app_about);

        mLoginOut.setOnClickListener(this);
        mRlAppAbout.setOnClickListener(this);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                // Each session key is written as null; keys not listed here, such as the face URL
                // that MyFragment reads, are left in preferences.
                sp.putValue("sp_user_id", null);
                sp.putValue("sp_user_account", null);
                sp.putValue("sp_person_name", null);
                sp.putValue("sp_token", null);
                sp.putValue("refresh_token", null);
                // Runs after the keys are cleared, so the registration page never sees the old
                // token or account.
                startActivity(RegistrationPageActivity.class, "state", "0", true);
                // Posted after the registration page is started, so subscribers handle the logout
                // while that page is already opening.
                EventBus.getDefault().post(new LoginOutEvent("logout"));
                break;
            case R.id.rl_app_about:
                AboutAppFragment appFragment = new AboutAppFragment();
                pushFragment(appFragment);
                break;
            default:
                break;
        }
    }
}
