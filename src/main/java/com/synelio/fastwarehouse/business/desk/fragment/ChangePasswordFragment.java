/*
 * Lets a signed-in user change their password using two masked fields, one eye icon that reveals
 * or hides both, and a submit button enabled once both hold text. On submit the new password is
 * checked against a letters-and-digits rule. Both passwords are then RSA-encrypted and
 * Base64-encoded, a request id is generated, a signature is added, and the map is posted. A
 * successful reply carries fresh login data that replaces the stored user details and tokens,
 * after which the page pops itself.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.tools.RandomTool;
import com.synelio.common.tools.SignatureUtils;
import com.synelio.common.tools.rsa.Base64Utils;
import com.synelio.common.tools.rsa.RSAUtil;
import com.synelio.common.tools.rsa.StringUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.login.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordFragment extends BaseTitleFragment {

    private TextInputLayout mOriginLayout;
    private TextInputLayout mSourceLayout;
    private EditText mOriginEdt;
    private EditText mSourceEdt;
    private ImageView mEyeImg;
    private Button mSubmitBtn;

    //明文或密文
    private boolean mIsEyeOpened = false;
    /**
     * Set by the eye click so that the next onTextChanged on each field skips the submit check and
     * error reset once; the watcher then clears it again.
     */
    private boolean mIsOriginEyeClicked = false;
    private boolean mIsSourceEyeClicked = false;
    /**
     * Request code that routes the modify-password reply in onSuccess.
     */
    private static final int REQUEST_RESET_PASSWORD = 0;

    @Override
    public int getContentId() {
        return R.layout.fragment_change_password;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.my_change_password_hint);
    }

    @Override
    public void initView(View view) {
        mOriginLayout = (TextInputLayout) findView(view, R.id.til_origin_password);
        mSourceLayout = (TextInputLayout) findView(view, R.id.til_source_password);
        mOriginEdt = (EditText) findView(view, R.id.et_origin_password);
        mSourceEdt = (EditText) findView(view, R.id.et_source_password);
        // Both fields start masked, matching mIsEyeOpened being false.
        mOriginEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mSourceEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEyeImg = (ImageView) findView(view, R.id.iv_eye);
        mSubmitBtn = (Button) findView(view, R.id.btn_submit);
    }

    @Override
    protected void loadDatas() {
        //原密码输入框
        mOriginEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing re-checks the button and clears any error shown on the field, unless this
                // call follows an eye click.
                if (!mIsOriginEyeClicked) {
                    checkSubmit();
                    mOriginLayout.setStateNormal();
                }
                mIsOriginEyeClicked = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //新密码输入框
        mSourceEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!mIsSourceEyeClicked) {
                    checkSubmit();
                    mSourceLayout.setStateNormal();
                }
                mIsSourceEyeClicked = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //查看眼睛点击
        mEyeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are raised before the transformation methods change, so the watchers
                // see them on their next call.
                mIsOriginEyeClicked = true;
                mIsSourceEyeClicked = true;
                // One icon toggles both fields together, and mIsEyeOpened records the new state
                // after the flip below.
                if (!mIsEyeOpened) {
                    mEyeImg.setImageResource(R.drawable.password_open_eye);
                    mOriginEdt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mSourceEdt.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    mEyeImg.setImageResource(R.drawable.password_close_eye);
                    mOriginEdt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mSourceEdt.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                mOriginEdt.postInvalidate();
                mSourceEdt.postInvalidate();
                mIsEyeOpened = !mIsEyeOpened;
                // 切换后将EditText光标置于末尾
                CharSequence originCharSequence = mOriginEdt.getText();
                if (originCharSequence != null) {
                    // EditText text is an Editable, which is Spannable, so the cast holds; the
                    // cursor is placed after the last character.
                    Spannable spanText = (Spannable) originCharSequence;
                    Selection.setSelection(spanText, originCharSequence.length());
                }

                CharSequence sourceCharSequence = mSourceEdt.getText();
                if (sourceCharSequence != null) {
                    Spannable spanText = (Spannable) sourceCharSequence;
                    Selection.setSelection(spanText, sourceCharSequence.length());
                }
            }
        });

        //提交按钮点击
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交重置密码的接口
                resetPassword();
            }
        });
    }

    private void resetPassword() {
        Map<String, Object> map = new HashMap<>();
        // Both values are trimmed before use. Only the new password is validated against the
        // password rule; the old one just needs the non-empty check that enables the button.
        String originPassword = mOriginEdt.getText().toString().trim();
        String sourcePassword = mSourceEdt.getText().toString().trim();

        //校验新密码
        if (checkPassword(sourcePassword)) {
            try {
                // getBytes() uses the platform default charset, and the ciphertext is
                // Base64-encoded so it can travel as a string field.
                originPassword = Base64Utils.encodeBase64(RSAUtil.encryptByPublicKey(originPassword.getBytes(),
                        RSAUtil.publicKey));
                sourcePassword = Base64Utils.encodeBase64(RSAUtil.encryptByPublicKey(sourcePassword.getBytes(),
                        RSAUtil.publicKey));
                map.put("oldPassword", originPassword);
                map.put("newPassword", sourcePassword);

                // A 32-character random id is saved in preferences under sp_request_id and also
                // fed into the signature.
                String requestId = RandomTool.generateString(32);
                sp.putValue("sp_request_id", requestId);
                //对密码需要签名
                String accessKeyId = "YOUR_ACCESS_KEY_ID";
                String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
                // The signature covers the key id, the secret, the request id and the map as it
                // stands. At this point the map holds only the two encrypted passwords, because
                // the signature itself is added afterwards.
                String signature = SignatureUtils.generateSignature(accessKeyId, accessKeySecret, requestId, map);
                map.put("signature", signature);

                // The reply comes back through onSuccess under REQUEST_RESET_PASSWORD.
                httpPost("userservice/account/modifyPassword", map, REQUEST_RESET_PASSWORD,
                        true, "正在修改");
            } catch (Exception e) {
                // If encryption or signing throws, the trace is printed and nothing is sent.
                e.printStackTrace();
            }
        } else {//新密码校验不通过
            mSourceLayout.setStateWrong(mActivity.getString(R.string.my_check_source_password_error));
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_RESET_PASSWORD:
                // Code "0" means success, and its data is parsed as a LoginBean whose user info
                // and tokens overwrite the stored session values. "-106" puts the server message
                // under the original password field, and any other code shows it as a toast.
                if ("0".equals(commonClass.getCode())) {
                    LoginBean loginBean = JSON.parseObject(commonClass.getData().toString(),
                            LoginBean.class);
                    sp.putValue("sp_user_id", "" + loginBean.getUserInfo().getUserId());
                    sp.putValue("sp_user_account", loginBean.getUserInfo().getPhone());
                    sp.putValue("sp_person_name", loginBean.getUserInfo().getUsername());
                    sp.putValue("sp_token",
                            loginBean.getToken().getAccess_token());
                    sp.putValue("refresh_token",
                            loginBean.getToken().getRefresh_token());
                    toast("修改成功");
                    popFragment();
                } else if ("-106".equals(commonClass.getCode())) {
                    mOriginLayout.setStateWrong(commonClass.getMsg());
                } else {
                    toast(commonClass.getMsg());
                }
                break;
            default:
                break;
        }
    }

    private void checkSubmit() {
        // The button is enabled only when StringUtils.isNoneNullString accepts both trimmed
        // values, and disabled otherwise.
        if (StringUtils.isNoneNullString(mOriginEdt.getText().toString().trim())
                && StringUtils.isNoneNullString(mSourceEdt.getText().toString().trim())) {
            mSubmitBtn.setEnabled(true);
        } else {
            mSubmitBtn.setEnabled(false);
        }
    }

    private boolean checkPassword(String password) {
        // The whole string must be 6 to 16 ASCII letters or digits. For example, "abc123" passes,
        // "abc12" is too short, and "abc_123" fails on the underscore.
        String regExp = "[a-zA-Z0-9]{6,16}";
        return !TextUtils.isEmpty(password) && password.matches(regExp);
    }


    @Override
    public void onDestroyView() {
        // Closes the soft keyboard when the view is torn down, passing the original password
        // layout.
        super.onDestroyView();
        hideSoftKeyBoard(mOriginLayout);
    }
}
