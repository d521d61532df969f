/*
 * Lets the user enter the SMS code sent to the phone number from the previous screen, then acts on
 * the type extra. With "l", the code is posted to the login endpoint as the password, and a
 * successful reply saves the user and token fields and opens MainActivity. Any other type trades
 * the code for a credential and forwards the phone, credential and type to
 * SettingLoginPasswordActivity. A TimeButton runs a one-minute countdown and resends the code when
 * tapped, and the back image posts a RevokeEvent over EventBus before closing.
 */
package com.synelio.fastwarehouse.business.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.Pinview;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SignatureUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.login.bean.Crededntialbean;
import com.synelio.fastwarehouse.business.login.bean.LoginBean;
import com.synelio.fastwarehouse.business.login.control.TimeButton;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 验证码输入页
 */
public class VerificationCodeActivity extends BaseMainActivity implements View.OnClickListener {
    private TextView errortextview;
    private Pinview editview;
    private String tellString;
    private TextView tellnuber;
    private Bundle bundle;
    private TimeButton timebutton;
    private String type;
    /**
     * Request code passed with the login post; the other requests here pass a literal 0, so all of
     * them share the same value.
     */
    private static final int REQUEST_LOGIN_ACCOUNT = 0;
    /**
     * Side length in pixels of each pin box, worked out once in onCreate.
     */
    private int width;
    private ImageView outbutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.verifivation_code_activity);
        // 按屏幕宽度计算pinview每个框框的宽度和高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width minus 72 pixels, split into seven parts with integer division: a 1080-pixel
        // screen gives (1080 - 72) / 7 = 144. The value is used as both the height and the width,
        // so the boxes are square.
        width = (wm.getDefaultDisplay().getWidth() - 72) / 7;
        Intent intent = getIntent();
        tellString = intent.getStringExtra("usernameString");
        // 接收传递过来的type，如果是r就是注册，如果是l就是验证码登录
        type = intent.getStringExtra("type");
        errortextview = (TextView) findViewById(R.id.error_prompt_textview_one);
        timebutton = (TimeButton) findViewById(R.id.timeButton_textview);
        outbutton = (ImageView) findViewById(R.id.out_button);
        outbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is posted without spaces, the same form the requests use, and
                // the screen is closed after the post.
                EventBus.getDefault().post(new RevokeEvent(removeAllSpace(tellString)));
                finishActivity();
            }
        });
        tellnuber = (TextView) findViewById(R.id.tell_nuber_textview);
        tellnuber.setText(getString(R.string.common_bit_authentication_code_is_sent_to) + tellString);
        timebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer text colour is changed before the resend request goes out.
                timebutton.setColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                // 点击重新发送获取验证码
                requestSmsCode();
            }
        });
        infoDate();
        datetime(savedInstanceState);
    }

    private void datetime(Bundle savedInstanceState) {
        // The timer starts as soon as the screen opens. The labels and the 60,000 ms (one minute)
        // length are applied after the start and restore calls.
        timebutton.startTimer();
        timebutton.onCreate(savedInstanceState);
        timebutton.setTextAfter("正在收取").setTextBefore("重新获取验证码").setLength(1000 * 60);
    }

    private void infoDate() {
        editview = (Pinview) findViewById(R.id.editview_pinview);
        editview.setPinHeight(width);
        editview.setPinWidth(width);
        // Fires once the pin is filled. fromUser is not checked, so a value set from code also
        // submits.
        editview.setPinViewEventListener(new Pinview.PinViewEventListener() {
            @Override
            public void onDataEntered(Pinview pinview, boolean fromUser) {
                // 验证码登录
                if ("l".equals(type)) {
                    // Only "l" goes straight to login; every other type, "r" and null included,
                    // asks for a credential instead.
                    login(pinview.getValue().trim());
                } else {
                    // 校验验证码获取credential
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // 生成随机数
                    String requestId = RandomTool.generateString(32);
                    // 本地存储随机数
                    sp.putValue("sp_request_id", requestId);
                    // The phone is sent with spaces removed, the type as received, and the trimmed
                    // pin as verifyCode.
                    params.put("phone", removeAllSpace(tellString));
                    params.put("type", type);
                    params.put("verifyCode", pinview.getValue().trim());
                    String signature = SignatureUtils.generateSignature("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", requestId, params);
                    params.put("signature", signature);
                    NoHttpUtils.httpPost("userservice/account/credential", params, verificationcodeListener, 0);
                }
            }
        });
    }

    /**
     * 登陆操作
     */
    private void login(String pinString) {
        //执行登录操作
        showProgressDialog(getString(R.string.logining));
        // The login request carries the pin in the password field with type "phone". The progress
        // dialog shown above is closed by mResponseLoginListener.onFinish.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("password", pinString);
        params.put("type", "phone");
        params.put("username", removeAllSpace(tellString));
        // 生成随机数
        String requestId = RandomTool.generateString(32);
        // 本地存储随机数
        sp.putValue("sp_request_id", requestId);
        String signature = SignatureUtils.generateSignature("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", requestId, params);
        params.put("signature", signature);
        NoHttpUtils.httpPost("userservice/account/login", params, mResponseLoginListener, REQUEST_LOGIN_ACCOUNT);
    }

    /**
     * 网络获取短信验证码
     */
    private void requestSmsCode() {
        // Asks for a new code for the same phone and type. No progress dialog is shown, and
        // mResponseListener reacts only to failures, by showing the result text.
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 生成随机数
        String requestId = RandomTool.generateString(32);
        // 本地存储随机数
        sp.putValue("sp_request_id", requestId);
        params.put("phone", removeAllSpace(tellString));
        params.put("type", type);
        String signature = SignatureUtils.generateSignature("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", requestId, params);
        params.put("signature", signature);
        NoHttpUtils.httpPost("userservice/account/smsAuthCode/send", params, mResponseListener, 0);
    }



    /**
     * 去掉字符串中的所有空格
     */
    public String removeAllSpace(String data) {
        // Only the plain space character is removed, so "12 34 56" becomes "123456". Tabs and
        // other whitespace stay, and a null argument throws NullPointerException.
        return data.replace(" ", "");
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 获取验证码的监听
     */
    NoHttpUtils.OnResponseListener mResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int what) {
            if ("0".equals(commonClass.getCode())) {
            }
        }
        @Override
        public void onFailed(String result, int what) {
            toast(result);
        }
        @Override
        public void onFinish(int what) {
            dismissProgress();
        }
    };

    /**
     * 登陆的时候的监听
     */
    NoHttpUtils.OnResponseListener mResponseLoginListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int what) {
            // On code "0", the keyboard is hidden, the returned user id, phone, name and tokens
            // are saved, and MainActivity starts with an empty bundle. Any other code shows the
            // server message, with "" appended so a null message prints as "null".
            if ("0".equals(commonClass.getCode())) {
                hideSoftKeyBoard(editview);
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
                Bundle bundle = new Bundle();
                startActivity(MainActivity.class, bundle, false);
            } else {
                toast(commonClass.getMsg() + "");
            }
        }
        @Override
        public void onFailed(String result, int what) {
        }

        @Override
        public void onFinish(int what) {
            dismissProgress();
        }
    };

    /**
     * 输入验证码后的监听
     */
    NoHttpUtils.OnResponseListener verificationcodeListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass commonClass, int what) {
            // Success parses the credential and opens the password screen with the phone as
            // originally given, spaces included. This screen is then finished, so Back does not
            // return to code entry.
            if ("0".equals(commonClass.getCode())) {
                // 进行页面的跳转
                Crededntialbean mCrededntialBean = JSON.parseObject(commonClass.getData()
                        .toString(), Crededntialbean.class);
                errortextview.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("usernameString", tellString);
                intent.putExtra("credential", mCrededntialBean.getCredential());
                intent.putExtra("type", type);
                intent.setClass(VerificationCodeActivity.this, SettingLoginPasswordActivity.class);
                startActivity(new Intent(intent));
                finishActivity();
            } else {
                // 将框框显示为错误的状态
                errortextview.setVisibility(View.VISIBLE);
                // A rejected code turns the boxes to the error drawable and red colour, shows the
                // error text and toasts the server message.
                editview.setPinBackgroundRes(R.drawable.erroy_example_drawable, (float) 0.1, getResources().getColor(R.color.common_color_c11_eb5438));
                toast(commonClass.getMsg() + "");
            }
        }
        @Override
        public void onFailed(String result, int what) {
        }
        @Override
        public void onFinish(int what) {
            dismissProgress();
        }
    };

    @Override
    protected void onDestroy() {
        // TimeButton gets its onDestroy call before the activity's own, pairing with the onCreate
        // call made in datetime.
        timebutton.onDestroy();
        super.onDestroy();
    }
}
