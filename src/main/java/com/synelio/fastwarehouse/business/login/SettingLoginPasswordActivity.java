/*
 * Takes the phone account and the one-time credential passed in from the verification code screen,
 * lets the user type a new login password, and submits it to the account service. The confirm
 * button checks the trimmed length, RSA-encrypts and Base64-encodes the password, signs the
 * parameters with a fresh 32-character request id, and posts them. On success, mResponseListener
 * saves the returned user and token fields in preferences and opens MainActivity. The type extra
 * changes only the title and the success toast, and the eye icon toggles whether the password is
 * shown.
 */
package com.synelio.fastwarehouse.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SignatureUtils;
import com.synelio.common.tools.rsa.Base64Utils;
import com.synelio.common.tools.rsa.RSAUtil;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.login.bean.LoginBean;

import java.util.HashMap;

/**
 * 设置登录密码页
 */
public class SettingLoginPasswordActivity extends BaseMainActivity implements View.OnClickListener {
    private TextView tellphone;
    private String tellString;
    private TextView errorTextview;
    private TextView going;
    /**
     * Set to true when a confirm passes the length check and to false when it fails; it starts out
     * true.
     */
    private boolean passwordValid = true;
    private EditText setPassword;
    private ImageView visualimgview;
    /**
     * False while the password is masked. Each tap on the eye icon flips it, so the first tap
     * reveals the text.
     */
    private boolean noShow;
    /**
     * Trimmed copy of the field, kept current by the text watcher. It stays null until the user
     * types, and the confirm check treats null as too short.
     */
    private String passwordString;
    /**
     * Value from the verification step, sent back unchanged as the credential parameter with the
     * new password.
     */
    private String credential;
    private TextView setTextview;
    /**
     * "r" selects the set-password title and the registration toast. Any other value, null
     * included, gets the reset wording.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.setting_login_password_activity);
        infoDate();
    }

    private void infoDate() {
        Intent intent = getIntent();
        // The account string is shown here and passed on as received; spaces are not stripped on
        // this screen.
        tellString = intent.getStringExtra("usernameString");
        credential = intent.getStringExtra("credential");
        // 从验证码页面传过来的是设置密码还是重置密码
        type = intent.getStringExtra("type");
        setTextview = (TextView) findViewById(R.id.sign_in_button);
        visualimgview = (ImageView) findViewById(R.id.visual_imgview);
        going = (TextView) findViewById(R.id.confirm_login_button);
        // The confirm button gets its pressed colour from the start, and a valid submit sets the
        // same colour again.
        going.setBackgroundResource(R.color.common_color_c1_4f72e4_press);
        setPassword = (EditText) findViewById(R.id.et_password_clearedittext);
        errorTextview = (TextView) findViewById(R.id.error_prompt_textview_one);
        // 若是设置密码则显示“设置登录密码”，若是重置密码则显示“重置登录密码”
        if ("r".equals(type)) {
            setTextview.setText("设置登录密码");
        } else {
            setTextview.setText("重置登录密码");
        }
        // 单机眼睛显示密码
        visualimgview.setOnClickListener(this);
        tellphone = (TextView) findViewById(R.id.tell_nuber_textview);
        tellphone.setText("账号 " + tellString);
        // 设置账号透明度
        tellphone.setAlpha(0.7f);
        setPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the length check on confirm sees the latest trimmed text
                // without reading the field itself.
                passwordString = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // 确认密码按钮
        going.setOnClickListener(new View.OnClickListener() {
            // Accepts 6 to 16 characters after trimming. For example, "abc12" (5) shows the error
            // text, "abc123" (6) and any 16-character string are submitted, and 17 characters
            // fail.
            @Override
            public void onClick(View v) {
                //  密码长度判断
                if (passwordString != null && passwordString.length() > 5 && passwordString.length() < 17) {
                    //点击设置密码后进入主页面
                    going.setBackgroundResource(R.color.common_color_c1_4f72e4_press);
                    passwordValid = true;
                    errorTextview.setVisibility(View.GONE);
                    showProgressDialog(getString(R.string.logining));
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The password is read again from the field rather than taken from
                    // passwordString; both are trimmed, so they hold the same text.
                    String password = setPassword.getText().toString().trim();
                    try {
                        // 公钥加密
                        byte[] data = RSAUtil.encryptByPublicKey(password.getBytes(), RSAUtil.publicKey);
                        // The ciphertext bytes are Base64-encoded so they can travel as a string
                        // parameter. If encryption throws, the stack trace is printed and no
                        // password entry is added to params.
                        password = Base64Utils.encodeBase64(data);
                        params.put("password", password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("credential", credential);
                    // 生成随机数
                    String requestId = RandomTool.generateString(32);
                    // 本地存储随机数
                    sp.putValue("sp_request_id", requestId);
                    // The request id is saved under sp_request_id before signing, so the stored
                    // value is the id used in this request's signature. Every signed request on
                    // these screens overwrites it.
                    String signature = SignatureUtils.generateSignature("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", requestId, params);
                    // The signature is added after it is computed, so it is not among the
                    // parameters it signs.
                    params.put("signature", signature);
                    NoHttpUtils.httpPost("userservice/account/checkCredential", params, mResponseListener, 0);
                } else {
                    // 密码长度不符合要求要求显示错误提示
                    errorTextview.setVisibility(View.VISIBLE);
                    passwordValid = false;
                }
            }
        });
        // 设置焦点
        setPassword.requestFocus();
        // 直接调用软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Opens the keyboard at once on the focused field; being a toggle, the call hides the
        // keyboard instead if it is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 设置眼睛显示密码
            case R.id.visual_imgview:
                // The mask and the closed-eye icon are restored together, keeping the icon and the
                // field state in step with noShow.
                if (noShow) {
                    noShow = false;
                    // 设置Password的显示内容
                    setPassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); // 内容显示为●●●●●●
                    visualimgview.setImageResource(R.drawable.close_your_eyes);
                } else {
                    setPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 内容显示为正常内容
                    visualimgview.setImageResource(R.drawable.open_your_eyeswide);
                    noShow = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置密码请求的监听
     */
    NoHttpUtils.OnResponseListener mResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int what) {
            // Code "0" means success. Any other code shows the server message and leaves the user
            // on this screen to retry.
            if ("0".equals(commonClass.getCode())) {
                if ("r".equals(type)) {
                    toast("注册成功");
                } else {
                    toast("修改成功");
                }
                // The data payload is turned into text and parsed as LoginBean. The user id,
                // phone, name and both tokens are saved under the same preference keys the
                // code-login path uses.
                LoginBean loginBean = JSON.parseObject(commonClass.getData()
                        .toString(), LoginBean.class);
                // 进行将用户信息存在手机端
                sp.putValue("sp_user_id", loginBean.getUserInfo().getUserId() + "");
                sp.putValue("sp_user_account", loginBean.getUserInfo()
                        .getPhone());
                sp.putValue("sp_person_name", loginBean.getUserInfo()
                        .getUsername());
                sp.putValue("sp_token", loginBean.getToken()
                        .getAccess_token());
                sp.putValue("refresh_token", loginBean.getToken()
                        .getRefresh_token());
                startActivity(new Intent(SettingLoginPasswordActivity.this, MainActivity.class));
            } else {
                toast(commonClass.getMsg());
            }
        }
        @Override
        public void onFailed(String result, int what) {
        }
        @Override
        public void onFinish(int what) {
            // Called after success or failure alike, and closes the dialog opened on confirm.
            dismissProgress();
        }
    };
}
