/*
 * Titled page that shows the app's version name, with one row that opens the system service
 * agreement as a new fragment on the same stack.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;

public class AboutAppFragment extends BaseTitleFragment implements View.OnClickListener {
    //版本号
    private TextView mVersionCode;

    //系统服务协议
    private RelativeLayout mRlSystemServiceProtocol;

    @Override
    public int getContentId() {
        return R.layout.fragment_about_app;
    }

    @Override
    public void initView(View view) {
        mVersionCode = (TextView) findView(view, R.id.tv_version_code);

        mRlSystemServiceProtocol = (RelativeLayout) findView(view, R.id.rl_system_service_protocol);
        mRlSystemServiceProtocol.setOnClickListener(this);

        //显示版本
        String versionName = BaseApplication.getApplicationInstance().getVersionName();
        // The version name is taken from the shared application instance.
        mVersionCode.setText(versionName);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.my_about_app);
    }

    /**
     * This page sends no requests, so the response callback is left empty.
     */
    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }


    @Override
    public void onClick(View v) {
        // Only the agreement row has this listener, and each click pushes a fresh
        // SystemProtocolFragment.
        if (v.getId() == R.id.rl_system_service_protocol) {
            SystemProtocolFragment protocolFragment = new SystemProtocolFragment();
            pushFragment(protocolFragment);
        }

    }

}
