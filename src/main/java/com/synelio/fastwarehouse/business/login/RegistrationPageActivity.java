/*
 * Drives one screen that switches between a phone-and-password login form and a phone-only
 * registration form, with the state field holding "0" for login and "1" for registration. Text
 * watchers group each phone field into 3-4-4 blocks and set inputValid and the confirm button
 * colour, and onClick sends the confirm press to login() or requestSmsCode(). Two NoHttpUtils
 * listeners handle the replies. A successful login stores user and token values in sp and opens
 * MainActivity, while codes -117 and -101 lead to an SMS code request whose success opens
 * VerificationCodeActivity using the saved phone and smsType. A RevokeEvent on EventBus switches
 * back to registration with a given number; infoDate registers for it and onDestroy unregisters.
 */
package com.synelio.fastwarehouse.business.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.ChangeEnvActivity;
import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SignatureUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.common.tools.rsa.Base64Utils;
import com.synelio.common.tools.rsa.RSAUtil;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.activity.MainActivity;
import com.synelio.fastwarehouse.business.login.bean.LoginBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RegistrationPageActivity extends BaseMainActivity implements View.OnClickListener {
    /**
     * Request code passed with the login post and handed back to mResponseListener; the SMS post
     * also passes 0 to its own listener.
     */
    private static final int REQUEST_LOGIN_ACCOUNT = 0;
    private TextView signbutton, registerbutton,confirmButtonView,forgettextview;
    private RelativeLayout rl_root;
    private TextView errorprompttextviewone, errorprompttextviewtwo;
    private EditText username, password, registerusername;
    /**
     * Set by requestSmsCode and read when the SMS response arrives. phone keeps its display
     * spaces.
     */
    private String phone,smsType;
    // 传递参数
    private String state;
    // 赋值显示信息
    private String usernameString = "", passwordString = "";
    private String signature;
    /**
     * True when the visible form's length check passes; all three watchers write it, but onClick
     * reads it only for the login form.
     */
    private boolean inputValid = false;
    // 设置不可见
    private boolean noShow = false;
    private LinearLayout registerrelativelayout, signinlinearlayout;
    private TextView loginbutton;
    private ImageView visual;
    /**
     * Trimmed text of the registration phone field, including its grouping spaces, so a complete
     * number is 13 characters long.
     */
    private String registerUsernameString = "";
    private View view;
    private Button mSwitchBtn;

    /**
     * 将手机号格式化为 3-4-4 分段
     * @param string
     * @return
     */
    public String contText(String string){
        // Input needs at least 7 characters or substring throws. For example "13812345678" becomes
        // "138 12345678" and then "138 1234 5678".
        String contents = string.substring(0,3) + " " + string.substring(3);
        return contents.substring(0,8) + " " + contents.substring(8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout must be set before infoDate, because infoDate looks up every view.
        setContentView(R.layout.registrtion_page_activity);
        mSwitchBtn = (Button) findView(R.id.btn_switch_env);
        infoDate();
        // The environment falls back from sp_env to sp_EnvDefault and then to "env_release"; in
        // release the switch button is hidden and keeps no label.
        String env = sp.getValue("sp_env", sp.getValue("sp_EnvDefault", "env_release"));
        if ("env_release".equals(env)) {
            mSwitchBtn.setVisibility(View.GONE);
        } else {
            mSwitchBtn.setVisibility(View.VISIBLE);
            initChangeEnvBtn();
        }
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 must match the check in onActivityResult so the label refreshes
                // after a change.
                startActivityForResult(ChangeEnvActivity.class, 1, null);
            }
        });
    }

    private void initChangeEnvBtn() {
        // Maps the stored environment key to a button label; an unknown key leaves the current
        // text unchanged.
        String env = sp.getValue("sp_env", sp.getValue("sp_EnvDefault", "env_release"));
        mSwitchBtn.setVisibility(View.VISIBLE);
        if ("env_dev".equals(env)) {
            mSwitchBtn.setText("当前环境是DEV");
        } else if ("env_cit".equals(env)) {
            mSwitchBtn.setText("当前环境是CIT");
        } else if ("env_sit".equals(env)) {
            mSwitchBtn.setText("当前环境是SIT");
        } else if ("env_uat".equals(env)) {
            mSwitchBtn.setText("当前环境是UAT_HTTP");
        } else if ("env_uat_https".equals(env)) {
            mSwitchBtn.setText("当前环境是UAT_HTTPS");
        } else if ("env_dev2".equals(env)) {
            mSwitchBtn.setText("当前环境是DEV2");
        } else if ("env_cit2".equals(env)) {
            mSwitchBtn.setText("当前环境是CIT2");
        } else if ("env_release".equals(env)) {
            mSwitchBtn.setText("当前环境是RELEASE");
        } else if ("env_devops".equals(env)) {
            mSwitchBtn.setText("当前环境是cit3");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 for request 1 refreshes the label, so backing out of
        // ChangeEnvActivity leaves it as it was.
        if (resultCode == 1 && requestCode == 1) {
            initChangeEnvBtn();
        }
    }

    // 显示的信息
    private void infoDate() {
        // Registered once per onCreate and balanced by the unregister in onDestroy; the handler is
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // Only the extra "1" opens the registration form; any other value, including a missing
        // extra, is normalised to "0" below.
        state =  getIntent().getStringExtra("state");
        rl_root = (RelativeLayout) findViewById(R.id.rv_relativelayout);
        username = (EditText) findViewById(R.id.et_username);
        password = (EditText) findViewById(R.id.et_password);
        registerusername = (EditText) findViewById(R.id.register_et_username);
        loginbutton = (TextView) findViewById(R.id.confirm_login_button);
        signbutton = (TextView) findViewById(R.id.sign_in_button);
        registerbutton = (TextView) findViewById(R.id.register_button);
        confirmButtonView = (TextView) findViewById(R.id.confirm_login_button_view);
        // The confirm button starts grey, matching inputValid being false until a watcher accepts
        // the input.
        confirmButtonView.setBackgroundResource(R.color.common_color_c7_30_96999e);
        confirmButtonView.setOnClickListener(this);
        registerrelativelayout = (LinearLayout) findViewById(R.id.register_linearlayout);
        signinlinearlayout = (LinearLayout) findViewById(R.id.sign_in_linearlayout);
        visual = (ImageView) findViewById(R.id.visual_imgview);
        // 注册手机号格式错误提示
        errorprompttextviewtwo = (TextView) findViewById(R.id.error_prompt_textview_two);
        // 登录手机号格式错误提示
        errorprompttextviewone = (TextView) findViewById(R.id.error_prompt_textview_one); visual.setOnClickListener(this);
        forgettextview =  (TextView)findViewById(R.id.forget_password_textview);
        forgettextview.setOnClickListener(this);
        signbutton.setOnClickListener(this);
        registerbutton.setOnClickListener(this);

        // Each branch shows one form, swaps the two tab labels, focuses that form's phone field
        // and forces the soft keyboard open.
        if ("1".equals(state)) {
            registerrelativelayout.setVisibility(View.VISIBLE);
            signbutton.setText("注册");
            registerbutton.setText("登录");
            signinlinearlayout.setVisibility(View.GONE);
            registerusername.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            state = "0";
            signbutton.setText("登录");
            registerbutton.setText("注册");
            signinlinearlayout.setVisibility(View.VISIBLE);
            registerrelativelayout.setVisibility(View.GONE);

            username.requestFocus();
            InputMethodManager inputMethodManager =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }


        // 登录电话号码
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means the text seen here never ends in a space.
                usernameString = s.toString().trim();
                int length = usernameString.length();
                // More than two spaces cannot be a grouped phone number, so the format error is
                // shown.
                int counts = getKeyData(usernameString, " ");
                if (counts == 2 || counts == 0 || counts == 1) {
                    errorprompttextviewone.setVisibility(View.GONE);
                } else {
                    errorprompttextviewone.setVisibility(View.VISIBLE);
                }

                // When the text reaches 4 characters, a space goes in after the third, so "1381"
                // becomes "138 1". When it reaches 9, a space goes in after the eighth, so "138
                // 12345" becomes "138 1234 5". setText calls this watcher again, but the new
                // lengths of 5 and 10 match neither branch, so the nesting stops. The cursor is
                // then moved to the end.
                if (length == 4) {
                    if (usernameString.substring(3).equals(new String(" "))) {
                        usernameString = usernameString.substring(0, 3);
                        username.setText(usernameString);
                        username.setSelection(usernameString.length());
                    } else {
                        usernameString = usernameString.substring(0, 3) + " " + usernameString.substring(3);
                        username.setText(usernameString);
                        username.setSelection(usernameString.length());
                    }
                } else if (length == 9) {
                    if (usernameString.substring(8).equals(new String(" "))) {
                        usernameString = usernameString.substring(0, 8);
                        username.setText(usernameString);
                        username.setSelection(usernameString.length());
                    } else {
                        usernameString = usernameString.substring(0, 8) + " " + usernameString.substring(8);
                        username.setText(usernameString);
                        username.setSelection(usernameString.length());
                    }
                }
                // A length of 13 is 11 digits plus two spaces. This check runs after any nested
                // call, so it sees the reformatted text.
                if(  usernameString.length() == 13 && passwordString.length() > 5 && passwordString.length() < 17) {

                         confirmButtonView.setBackgroundResource(R.color.common_color_c1_4f72e4_press);
                         inputValid = true;

                } else {
                    confirmButtonView.setBackgroundResource(R.color.common_color_c7_30_96999e);
                    inputValid = false;
                    }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 登录账号密码键盘
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password watcher reads the latest usernameString, so the button turns active
                // whichever field is completed last.
                passwordString = s.toString().trim();
                // This check needs a 13-character account and a password of 6 to 16 characters.
                if ((usernameString.length() == 13)  && (passwordString.length() > 5) && (passwordString.length() < 17)) {
                    confirmButtonView.setBackgroundResource(R.color.common_color_c1_4f72e4_press);
                    inputValid = true;
                } else {

                    confirmButtonView.setBackgroundResource(R.color.common_color_c7_30_96999e);
                    inputValid = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 注册信息
        registerusername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same 3-4-4 grouping as the login field, but with no password
                // condition.
                String contents = s.toString().trim();
                // When setText below calls this watcher again, the nested call overwrites this
                // field with the reformatted text. The length check at the end therefore sees the
                // final value, for example "138 1234 5678" at 13.
                registerUsernameString = contents;
                int length = contents.length();
                int counts = getKeyData(contents, " ");
                if (counts == 2 || counts == 0 || counts == 1) {
                    errorprompttextviewtwo.setVisibility(View.GONE);
                } else {
                    errorprompttextviewtwo.setVisibility(View.VISIBLE);
                }

                if (length == 4) {
                    if (contents.substring(3).equals(new String(" "))) {
                        contents = contents.substring(0, 3);
                        registerusername.setText(contents);
                        registerusername.setSelection(contents.length());
                    } else {
                        contents = contents.substring(0, 3) + " " + contents.substring(3);
                        registerusername.setText(contents);
                        registerusername.setSelection(contents.length());
                    }
                } else if (length == 9) {
                    if (contents.substring(8).equals(new String(" "))) {
                        contents = contents.substring(0, 8);
                        registerusername.setText(contents);
                        registerusername.setSelection(contents.length());
                    } else {
                        contents = contents.substring(0, 8) + " " + contents.substring(8);
                        registerusername.setText(contents);
                        registerusername.setSelection(contents.length());
                    }
                }

                // In this form inputValid does not gate the request; onClick checks
                // registerUsernameString directly.
                if (registerUsernameString.length() == 13) {
                    confirmButtonView.setBackgroundResource(R.color.common_color_c1_4f72e4_press);
                    inputValid = true;
                } else {
                    confirmButtonView.setBackgroundResource(R.color.common_color_c7_30_96999e);
                    inputValid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * 统计 key 在 str 中出现的次数
     * @param str
     * @param key
     * @return
     */
    public static int getKeyData(String str, String key) {

        // Counts matches that do not overlap by jumping past each one. For example "138 1234 5678"
        // with " " gives 2. key must not be empty, because with an empty key index never advances.
        int count = 0;
        int index = 0;
        while ((index = str.indexOf(key, index)) != -1) {
            index = index + key.length();
            count++;
        }

        return count;
    }
    public String removeAllSpace(String str) {
        // Strips only ASCII spaces, so "138 1234 5678" becomes "13812345678" for the server.
        return str.replace(" ", "");
    }
    //登录
    private void login() {
        // The progress dialog stays up until mResponseListener.onFinish dismisses it.
        showProgressDialog(getString(R.string.logining));
        HashMap<String, Object> params = new HashMap<>();
        String passwordtext = password.getText().toString().trim();
        try {
            // The password is encrypted with RSAUtil.publicKey and sent as Base64. If encryption
            // throws, the stack trace is printed and the request goes out without a password
            // entry.
            byte[] data = RSAUtil.encryptByPublicKey(passwordtext.getBytes(), RSAUtil.publicKey);
            passwordtext = Base64Utils.encodeBase64(data);
            params.put("password", passwordtext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("type", "password");
        params.put("username", removeAllSpace(username.getText().toString()));
        // 生成requestId
        String requestId = RandomTool.generateString(32);
        // 需要保存requestId进行接口调用验证
        sp.putValue("sp_request_id", requestId);
        // 生成签名
        String signature = SignatureUtils.generateSignature("YOUR_APP_KEY", "YOUR_APP_SECRET", requestId, params);
        // The signature is computed over params before the signature key is added, so it must be
        // put in last.
        params.put("signature", signature);
        NoHttpUtils.httpPost("userservice/account/login", params, mResponseListener, REQUEST_LOGIN_ACCOUNT);
    }

    NoHttpUtils.OnResponseListener mResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass response, int requestCode) {
            // Code "0" means success and "-117" asks for an SMS code (type "l", read from the
            // login field). Code "-101" means the number is not registered and opens a dialog
            // offering registration. Any other code shows the server message and the field error.
            if ("0".equals(response.getCode())) {
                //登陆成功
                LoginBean loginBean = JSON.parseObject(response.getData().toString(), LoginBean.class);
                // The user id is concatenated with "" so it is stored as a string.
                sp.putValue("sp_user_id", loginBean.getUserInfo().getUserId() + "");
                sp.putValue("sp_user_account", loginBean.getUserInfo().getPhone());
                sp.putValue("sp_person_name", loginBean.getUserInfo().getUsername());
                sp.putValue("sp_token", loginBean.getToken().getAccess_token());
                sp.putValue("refresh_token", loginBean.getToken().getRefresh_token());
                Bundle bundle = new Bundle();
                // MainActivity is started before this screen finishes, so the app does not drop
                // back to an empty task.
                startActivity(MainActivity.class, bundle, false);
                finishActivity();
                toast(getString(R.string.common_login_sercced));
                errorprompttextviewone.setVisibility(View.GONE);
            } else if ("-117".equals(response.getCode())) {
                requestSmsCode("l",2);
            } else if ("-101".equals(response.getCode())) {
                //账号未注册
                dialogbtns(getString(R.string.common_tell_phone)+ usernameString +getString(R.string.common_not_yet_registered));
            } else {
                toast(response.getMsg() + "");
                errorprompttextviewone.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailed(String failed, int requestCode) {

        }

        @Override
        public void onFinish(int requestCode) {
            // Runs after success or failure, so the dialog shown by login() always closes.
            dismissProgress();

        }

    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_login_button_view:
                // The login form needs inputValid. The registration form only needs a 13-character
                // phone and then requests an SMS code of type "r" read from the registration
                // field.
                if("0".equals(state)){
                    if(inputValid) {
                        login();
                    } else {
                        toast("请输入正确的账号密码");
                    }
                }else{
                    if(registerUsernameString.length() == 13){

                     // 获取短信信息
                      requestSmsCode( "r",1);

                    } else {
                        toast("请输入正确的账号密码");
                    }
                }
                break;
            case R.id.register_button:
                // Switches to the other form with the same steps infoDate uses at start, keeping
                // state in step with which layout is visible.
                if ("1".equals(state)) {
                    state = "0";
                    signbutton.setText("登录");
                    registerbutton.setText("注册");
                    registerrelativelayout.setVisibility(View.GONE);
                    signinlinearlayout.setVisibility(View.VISIBLE);

                    username.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);

                } else {
                    state = "1";
                    signbutton.setText("注册");
                    registerbutton.setText("登录");
                    registerrelativelayout.setVisibility(View.VISIBLE);
                    signinlinearlayout.setVisibility(View.GONE);
                    registerusername.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);

                }
                break;

            case R.id.visual_imgview:
                // noShow true means the password is shown in plain text; each tap flips the
                // transformation and the eye icon.
                if (noShow) {
                    noShow = false;
                    password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    visual.setImageResource(R.drawable.close_your_eyes);
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    visual.setImageResource(R.drawable.open_your_eyeswide);
                    noShow = true;
                }
                break;

            // 忘记密码链接上
            case R.id.forget_password_textview:
                startActivity(new Intent(RegistrationPageActivity.this,ForgetPasswordActivity.class));
                break;
        }
    }
    //弹出只有两个按钮的dilog
    private void dialogbtns(String msg) {
        // Confirm requests a registration SMS code ("r") using the number typed in the login field
        // (source 2); cancel only closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.common_mobile_phone_number_not_registered))
                .setContent(msg)
                .setCancelBtnText(getString(R.string.common_no_registration))
                .setConfirmBtnText(getString(R.string.common_no_consent))
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {

                    @Override
                    public void onCancelClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        requestSmsCode( "r",2);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in infoDate, so no event reaches a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        hideSoftKeyBoard(username);
        hideSoftKeyBoard(registerusername);
    }
//验证码接受数据
    NoHttpUtils.OnResponseListener mSendCodeResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass response, int requestCode) {
            // Code "0" opens VerificationCodeActivity with the phone, spaces kept, and the saved
            // smsType. Code "-11" switches to the login form with the number filled in. Every
            // other code only shows the server message.
            if ("0".equals(response.getCode())) {
                errorprompttextviewtwo.setVisibility(View.GONE);
                Intent intent = new Intent(RegistrationPageActivity.this, VerificationCodeActivity.class);
                intent.putExtra("usernameString", phone);
                intent.putExtra("type",smsType);
                startActivity(intent);


            } else if ("11".equals(response.getCode())) {
                toast(response.getMsg());
            } else if ("-11".equals(response.getCode())) {  //切换到登录
                toast(response.getMsg());
                state = "0";
                signbutton.setText("登录");
                registerbutton.setText("注册");
                registerrelativelayout.setVisibility(View.GONE);
                signinlinearlayout.setVisibility(View.VISIBLE);
                // 将手机号填入username栏
                username.setText(""+phone);

                username.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                toast(response.getMsg());
            }
        }

        @Override
        public void onFailed(String failed, int requestCode) {
            toast(failed);
        }

        @Override
        public void onFinish(int requestCode) {
            dismissProgress();
        }
    };

    /**
     * source 2 reads the login field. Any other value reads the register field. phone and
     * smsType are kept for the response handler.
     */
    private void requestSmsCode( final String type,int source) {
        if(source==2){
            phone =   username.getText().toString();
        }else{
            phone =  registerusername.getText().toString();
        }
        smsType = type;

        HashMap<String, Object> params = new HashMap<>();
        // Only the request body gets the number without spaces; the phone field keeps them for
        // display and for the next screen.
        params.put("phone", removeAllSpace(phone));
        params.put("type", type);
        String requestId = RandomTool.generateString(32);
        sp.putValue("sp_request_id", requestId);
        // Signed in the same way as login(), with a new requestId saved to sp before the post.
        String signature = SignatureUtils.generateSignature("YOUR_APP_KEY", "YOUR_APP_SECRET", requestId, params);
        params.put("signature", signature);
        NoHttpUtils.httpPost("userservice/account/smsAuthCode/send", params, mSendCodeResponseListener, 0);
    }

    /**
     * de.greenrobot EventBus calls this on the main thread because of the method name. contText
     * groups the number, and the registration watcher then sees 13 characters and activates the
     * confirm button.
     */
    public void onEventMainThread(RevokeEvent event) {
        registerusername.setText(contText(event.getTell()));
        state = "1";
        registerrelativelayout.setVisibility(View.VISIBLE);
        signbutton.setText("注册");
        registerbutton.setText("登录");
        signinlinearlayout.setVisibility(View.GONE);
        registerusername.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
