/*
 * Confirms a desktop login for a QR code that the caller passes in the "code" argument. The
 * confirm button sends a signed request with that code, and the reply either closes the page or
 * switches it to a failure screen. The STATUS flag links the two steps: once a failure is shown,
 * the same button posts ReScanEvent and closes the page instead of sending the request again.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SignatureUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.desk.event.ReScanEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 扫码登录
 */
public class ScanCodeLoginPcFragment extends BaseTitleFragment implements View.OnClickListener {
    private ImageView mStatusIcon;
    private TextView mConfirmHint;
    private TextView mExplainHint;
    private Button mBtnConfirm;
    /**
     * Read once from the fragment arguments in initView; when it is empty the confirm button stays
     * disabled, so pcLogin never sends an empty code.
     */
    private String code;
    /**
     * False means the button sends the login request; true means a failure screen is showing and
     * the button starts a rescan.
     */
    private boolean STATUS = false;

    @Override
    public int getContentId() {
        return R.layout.fragment_scan_code_login_pc;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.pc_scan_code_login);
    }

    @Override
    public void initView(View view) {
        mStatusIcon = (ImageView) findView(view, R.id.iv_status_icon);
        mConfirmHint = (TextView) findView(view, R.id.tv_confirm_hint);
        mExplainHint = (TextView) findView(view, R.id.tv_explain_hint);
        mBtnConfirm = (Button) findView(view, R.id.btn_confirm);

        code = getArguments().getString("code");

        if (!TextUtils.isEmpty(code)) {
            mBtnConfirm.setEnabled(true);
        } else {
            mBtnConfirm.setEnabled(false);
        }
        mBtnConfirm.setOnClickListener(this);

        mStatusIcon.setImageResource(R.drawable.confirm_login);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // Only responses for request id 0, the one pcLogin sends, change the screen.
        if (what == 0) {
            if ("0".equals(commonClass.getCode())) {
                STATUS = false;
                popFragment();
            } else if ("-118".equals(commonClass.getCode())) {
                mStatusIcon.setImageResource(R.drawable.invalid_code);
                mConfirmHint.setText(getString(R.string.pc_login_code_invalid));
                mExplainHint.setText(getString(R.string.pc_login_code_invalid_hint));
                mBtnConfirm.setText(getString(R.string.pc_login_rescan));
                STATUS = true;
            } else {
                mStatusIcon.setImageResource(R.drawable.connect_overtime);
                mConfirmHint.setText(getString(R.string.pc_login_connect_overtime));
                mExplainHint.setText(getString(R.string.pc_login_connect_overtime_hint));
                STATUS = true;
                mBtnConfirm.setText(getString(R.string.pc_login_rescan));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Once a failure screen is up, the button posts ReScanEvent with an empty payload
                // for other subscribers and pops this page, so the stale code is never sent again.
                if (STATUS) {
                    EventBus.getDefault().post(new ReScanEvent(""));
                    popFragment();
                } else {
                    // Restores the confirm icon before sending, and STATUS stays false until a
                    // reply arrives.
                    mStatusIcon.setImageResource(R.drawable.confirm_login);
                    pcLogin();
                }
                break;
            default:
                break;
        }
    }

    private void pcLogin() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);

        // A fresh 32-character request id is stored in preferences under "sp_request_id" and is
        // also an input to the signature.
        String requestId = RandomTool.generateString(32);
        sp.putValue("sp_request_id", requestId);
        String signature = SignatureUtils.generateSignature("YOUR_APP_KEY", "YOUR_APP_SECRET", requestId, map);
        // The signature is computed over the map while it holds only "code", and then added to
        // that same map as a request parameter.
        map.put("signature", signature);
        httpPost("userservice/account/codeLogin", map, 0, true, "");
    }
}
