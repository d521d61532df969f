/*
 * Collects a phone number for password recovery, spacing it as the user types, and asks the server
 * to send an SMS code. The text watcher keeps usernameString in the spaced form and switches the
 * confirm button's background once 13 characters are present. Tapping the confirm button calls
 * requestSmsCode with type "f", which strips the spaces, signs the parameters and posts them. The
 * response listener then either opens VerificationCodeActivity, passing the number and type, or
 * shows the message or the hidden view.
 */
package com.synelio.fastwarehouse.business.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SignatureUtils;
import com.synelio.fastwarehouse.R;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseMainActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private ImageView outbutton;
    private TextView going;
    /**
     * Holds the spaced form, e.g. "138 0013 8000"; the watcher writes it, while requestSmsCode and
     * the success callback read it.
     */
    private String usernameString = "";                         //输入的账号
    private TextView linearLayout;
    /**
     * Set before each request so the asynchronous success callback can forward the same type to
     * the next screen.
     */
    private String smsType;                                   //验证码获取方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.forget_password_activity);
        infoDate();
    }

    // 初始化页面
    private void infoDate() {
        phoneEdit = (EditText) findViewById(R.id.et_password_clearedittext);
        outbutton = (ImageView) findViewById(R.id.out_button);
        outbutton.setOnClickListener(this);

        going = (TextView) findViewById(R.id.confirm_login_button_view);
        going.setBackgroundResource(R.color.common_color_c7_30_96999e);
        linearLayout = (TextView) findViewById(R.id.linearLayout);

        //手机号输入框聚焦
        phoneEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard on the focused field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // 获取验证码
        going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode("f");
            }
        });

        //监听事件
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trailing whitespace is trimmed, so after deleting "123 4" back to "123 " the
                // value is "123" (length 3) and neither formatting branch runs.
                usernameString = s.toString().trim();
                int length = usernameString.length();
                // At four characters a space goes after the third digit, e.g. "1234" becomes "123
                // 4". setText calls this watcher again, but the new length of 5 matches no branch,
                // so it does not loop.
                if (length == 4) {
                    String num = usernameString.substring(3);
                    if (num.equals(new String(" "))) {
                        usernameString = usernameString.substring(0, 3);
                        phoneEdit.setText(usernameString);
                        phoneEdit.setSelection(usernameString.length());
                    } else {
                        usernameString = usernameString.substring(0, 3) + " " + usernameString.substring(3);
                        phoneEdit.setText(usernameString);
                        phoneEdit.setSelection(usernameString.length());
                    }
                } else if (length == 9) {
                    String num = usernameString.substring(8);
                    if (num.equals(new String(" "))) {
                        usernameString = usernameString.substring(0, 8);
                        phoneEdit.setText(usernameString);
                        phoneEdit.setSelection(usernameString.length());
                    } else {
                        usernameString = usernameString.substring(0, 8) + " " + usernameString.substring(8);
                        phoneEdit.setText(usernameString);
                        phoneEdit.setSelection(usernameString.length());
                    }
                }
                // Thirteen characters means eleven digits plus two spaces. Only the button colour
                // depends on this; the click handler sends the request at any length.
                if (usernameString.length() == 13) {
                    going.setBackgroundResource(R.color.common_color_c1_4f72e4_press);
                } else {
                    going.setBackgroundResource(R.color.common_color_c7_30_96999e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //获取短信接口回调
    NoHttpUtils.OnResponseListener mSendCodeResponseListener = new NoHttpUtils.OnResponseListener() {

        @Override
        public void onSucceed(CommonClass data, int what) {
            // The string codes are compared with the constant first, so a null code falls through
            // to the final toast branch.
            if ("0".equals(data.getCode())) {
                linearLayout.setVisibility(View.GONE);
                Intent intent = new Intent(ForgetPasswordActivity.this, VerificationCodeActivity.class);
                // The number passed on still contains its spaces; only the request parameters have
                // them removed.
                intent.putExtra("usernameString",usernameString);
                intent.putExtra("type",smsType);
                startActivity(intent);
            } else if("11".equals(data.getCode())){
                toast(data.getMsg());
            }else if("-8".equals(data.getCode())){
                // Only this code shows the view; a later "0" response hides it again.
                linearLayout.setVisibility(View.VISIBLE);
            }else{
                toast(data.getMsg());
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs after either onSucceed or onFailed, so the progress is dismissed on both paths.
            dismissProgress();
        }

        @Override
        public void onFailed(String e, int what) {
            toast(e);
        }
    };
    /**
     * 获取短信接口
     */
    private void requestSmsCode(String type) {
        smsType=type;
        HashMap<String, Object> params = new HashMap<>();
        // The 32-character id is kept in preferences under "sp_request_id" and is also fed into
        // the signature.
        String requestId = RandomTool.generateString(32);
        sp.putValue("sp_request_id", requestId);
        params.put("phone", removeAllSpace(usernameString));
        params.put("type", type);
        // The signature is computed over params before it is added, so it does not cover itself.
        String signature = SignatureUtils.generateSignature("YOUR_APP_KEY", "YOUR_APP_SECRET", requestId, params);
        params.put("signature", signature);
        // The request tag 0 comes back as what in each listener callback; the listener ignores it.
        NoHttpUtils.httpPost("userservice/account/smsAuthCode/send", params, mSendCodeResponseListener, 0);
    }

    //去掉空格
    public String removeAllSpace(String str) {
        // A null input gives "", and only ASCII spaces are removed, not tabs or other whitespace.
        String tmpstr = "";
        if (str != null) {
            tmpstr = str.replace(" ", "");
        }
        return tmpstr;
    }

    // 设置点击事件
    @Override
    public void onClick(View v) {
        // Only out_button is registered with this listener; the confirm button uses its own
        // anonymous listener.
        switch (v.getId()) {
            case R.id.out_button:
                finishActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
