/*
 * Shows the registration agreement with two buttons and a link. Agreeing opens
 * RegistrationPageActivity with state "1" and records in preferences that the app is no longer in
 * first use. Disagreeing shows a single-button dialog whose confirm closes this screen. Part of
 * the agreement text is made clickable and opens SystemServiceActivity, which loads the protocol
 * page.
 */
package com.synelio.fastwarehouse.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;

/**
 * 注册协议页
 */
public class SystemServicesProtocoActivity extends BaseMainActivity implements View.OnClickListener {
    private TextView disagreement;
    private TextView consent;
    private TextView sysbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.system_services_protoco_activity);
        infoDate();
    }

    private void infoDate() {
        disagreement = (TextView) findViewById(R.id.disagreement_button);
        consent = (TextView) findViewById(R.id.consent_button);
        sysbutton = (TextView) findViewById(R.id.textview_sysbutton);
        disagreement.setOnClickListener(this);
        consent.setOnClickListener(this);
        // The span covers characters 5 to 12 of the string resource, since end index 13 is
        // exclusive. If the resource text changes, these indices must be moved with it, and a
        // string shorter than 13 characters makes setSpan throw.
        SpannableString spanText = new SpannableString(getString(R.string.common_system_services_protocol));
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super.updateDrawState applies the default link styling first, and only the
                // colour is replaced after it.
                ds.setColor(getResources().getColor(R.color.common_color_c1_587cf3));
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SystemServicesProtocoActivity.this, SystemServiceActivity.class);
                startActivity(intent);
            }
        }, 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sysbutton.setHighlightColor(0); // 设置点击后的颜色为透明
        sysbutton.setText(spanText); // 用spanText来填充textView
        sysbutton.setMovementMethod(LinkMovementMethod.getInstance()); // 这一步使得点击事件生效
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //不同意
            case R.id.disagreement_button:
                // 若是不同意协议显示提示框
                new CustomDialog.Builder(this).isOnlyConfirmTitleHide(false).
                        setOnlyConfirmContentText(getString(R.string.common_extreme_speed_networks)).setOnlyTouchHide(false).setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                    @Override
                    public void onOnlyConfirmClick(CustomDialog dialog, View v) {
                        // Dismissing the dialog first and then finishing the activity means
                        // declining leaves the agreement screen instead of returning to it.
                        dialog.dismiss();
                        finishActivity();
                    }
                }).createOnlyConfirm().show();
                break;
            case R.id.consent_button://同意 进入注册页
                // The first-use flag is cleared only on agreement, right after the registration
                // screen is started.
                startActivity(RegistrationPageActivity.class, "state", "1", true);
                sp.putBooleanValue("is_first_use_app", false);
                break;
            default:
                break;
        }
    }
}
