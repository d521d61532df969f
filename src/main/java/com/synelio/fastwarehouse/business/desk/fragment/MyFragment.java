/*
 * Builds the "My" tab: it shows the signed-in account with its middle digits masked, the avatar or
 * a default icon, and a QR code for the web download page, and it offers links to password,
 * settings, phone, WeChat and QQ. requestDatas posts to the service-contact endpoint, and
 * onSuccess stores the phone, QQ and WeChat values in three fields. The three contact dialogs read
 * those fields only when they are built, so a tap before the response arrives shows and copies
 * empty strings. Password and settings open child fragments through pushFragment.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.tools.ApkTools;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.common.tools.QRCodeUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends BaseTitleFragment implements View.OnClickListener {
    private LinearLayout mLlChangePassword;
    private LinearLayout mLlSystemSetting;
    private LinearLayout mLlCallPhone;
    private LinearLayout mLlWeChat;
    private LinearLayout mLlQQ;
    private TextView mPhoneNumber;
    private ImageView mUserIcon;
    private ImageView mQrCode;
    /**
     * Set once in initView and used by both the WeChat and QQ confirm handlers, so neither dialog
     * may be shown before initView has run.
     */
    ClipboardManager myClipboard;
    /**
     * Starts as an empty string rather than null, so the dialog text and the "tel:" URI still
     * build before onSuccess fills it.
     */
    private String phoneNumber = "";
    private String qqNumber = "";
    private String weChatNumber = "";


    @Override
    public int getContentId() {
        return R.layout.fragment_my;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.my_hint);
    }

    @Override
    public void initView(View view) {
        showTitleBottomLine(false);
        mLlChangePassword = (LinearLayout) findView(view, R.id.ll_change_password);
        mLlSystemSetting = (LinearLayout) findView(view, R.id.ll_system_setting);
        mLlCallPhone = (LinearLayout) findView(view, R.id.ll_call_phone);
        mLlWeChat = (LinearLayout) findView(view, R.id.ll_we_chat);
        mLlQQ = (LinearLayout) findView(view, R.id.ll_qq);
        mPhoneNumber = (TextView) findView(view, R.id.tv_phone_number);
        mUserIcon = (ImageView) findView(view, R.id.iv_user_icon);
        mQrCode = (ImageView) findView(view, R.id.iv_qr_code);

        mLlChangePassword.setOnClickListener(this);
        mLlSystemSetting.setOnClickListener(this);
        mLlCallPhone.setOnClickListener(this);
        mLlWeChat.setOnClickListener(this);
        mLlQQ.setOnClickListener(this);

        // The literal "clipboard" is the value of Context.CLIPBOARD_SERVICE, so the cast to
        // ClipboardManager holds.
        myClipboard = (ClipboardManager) mActivity.getSystemService("clipboard");

        initData();
    }

    /**
     * Reads only locally saved preferences and builds the QR bitmap, so the header renders without
     * waiting for any network reply.
     */
    private void initData() {
        // The regex needs eleven digits in a row: "12345678901" becomes "123****8901", while a
        // ten-digit or non-numeric account is shown unchanged.
        if (!TextUtils.isEmpty(sp.getValue("sp_user_account"))) {
            // Mask the middle four digits of the phone number
            mPhoneNumber.setText(sp.getValue("sp_user_account").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

        // An empty or missing face URL falls back to the bundled large default icon, so the view
        // never keeps an image from an earlier account.
        if (!TextUtils.isEmpty(sp.getValue("sp_face_url"))) {
            ImageloaderUtils.displayImg(sp.getValue("sp_face_url"), mUserIcon);
        } else {
            mUserIcon.setImageResource(R.drawable.user_icon_default_big);
        }

        // Generated on every initView, and the encoded text is the full URL of the web download
        // page taken from Common.
        Bitmap qrCode = QRCodeUtils.createQRCode(Common.getInstance().getWebUrl("download.html"));
        mQrCode.setImageBitmap(qrCode);
    }

    @Override
    public void requestDatas() {
        Map<String, Object> map = new HashMap<>();
        // Request id 0 is the only id that onSuccess handles, and the map is sent with no
        // parameters.
        httpPost("bxzwarehouse/common/myServer", map, 0, true, "");
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // A response is used only when its id is 0 and its code is "0"; any other code leaves the
        // three contact fields as they were.
        if (what == 0 && "0".equals(commonClass.getCode())) {
            if (commonClass.getData() != null) {
                try {
                    // The data object is turned back into text and parsed again, and optString
                    // yields "" for a missing key, so an absent "qq" clears qqNumber instead of
                    // failing.
                    JSONObject jsonObject = new JSONObject(commonClass.getData().toString());
                    phoneNumber = jsonObject.optString("phone");
                    qqNumber = jsonObject.optString("qq");
                    weChatNumber = jsonObject.optString("wx");

                } catch (JSONException e) {
                    // A parse failure is only printed, so the contact values from the previous
                    // success, or the initial empty strings, stay in use.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the five rows given listeners in initView can
        // reach this method.
        switch (v.getId()) {
            case R.id.ll_change_password:
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                pushFragment(changePasswordFragment);
                break;
            case R.id.ll_system_setting:
                SystemSettingFragment settingFragment = new SystemSettingFragment();
                pushFragment(settingFragment);
                break;
            case R.id.ll_call_phone:
                showCallPhoneDialog();
                break;
            case R.id.ll_we_chat:
                showJumpWeChatDialog();
                break;
            case R.id.ll_qq:
                showJumpQQDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The phone number is put into the dialog text through a format argument of the string
     * resource, and only the confirm button leaves the app.
     */
    private void showCallPhoneDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.my_call_phone_number_title))
                .setContent(mActivity.getString(R.string.my_call_phone_number_content, phoneNumber))
                .setConfirmBtnText(mActivity.getString(R.string.my_call_phone_number_call))
                .setCancelBtnText(mActivity.getString(R.string.my_call_phone_number_not_call))
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call itself, so it needs no call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                })
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Confirming always copies the WeChat value to the clipboard and shows the copy toast; WeChat
     * is launched first only when the install check passes.
     */
    private void showJumpWeChatDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.my_call_we_chat_title))
                .setContent(mActivity.getString(R.string.my_call_we_chat_content, weChatNumber))
                .setConfirmBtnText(mActivity.getString(R.string.my_call_jump))
                .setCancelBtnText(mActivity.getString(R.string.my_call_not_jump))
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                        Intent intent;
                        // The launch intent is requested only after this check, since
                        // getLaunchIntentForPackage returns null for a package that is not
                        // installed.
                        if (ApkTools.isWeixinInstall(mActivity)) {
                            intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                            startActivity(intent);
                            // The copy comes after startActivity, so the value is already on the
                            // clipboard when the user pastes it into WeChat's search.
                            ClipData myClip = ClipData.newPlainText("weChatNumber", weChatNumber);
                            myClipboard.setPrimaryClip(myClip);
                            toast(getString(R.string.my_call_copy_we_chat));
                        } else {
                            ClipData myClip = ClipData.newPlainText("weChatNumber", weChatNumber);
                            myClipboard.setPrimaryClip(myClip);
                            toast(getString(R.string.my_call_copy_we_chat));
                        }
                    }
                })
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Works like the WeChat dialog but with the QQ package and the QQ value from onSuccess.
     */
    private void showJumpQQDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.my_call_qq_title))
                .setContent(mActivity.getString(R.string.my_call_qq_content, qqNumber))
                .setConfirmBtnText(mActivity.getString(R.string.my_call_jump))
                .setCancelBtnText(mActivity.getString(R.string.my_call_not_jump))
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                        Intent intent;
                        // When QQ is installed, the value is copied after the launch and no toast
                        // is shown; the toast appears only on the not-installed branch.
                        if (ApkTools.isQQInstall(mActivity)) {
                            intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                            startActivity(intent);
                            ClipData myClip = ClipData.newPlainText("qqNumber", qqNumber);
                            myClipboard.setPrimaryClip(myClip);
                        } else {
                            ClipData myClip = ClipData.newPlainText("qqNumber", qqNumber);
                            myClipboard.setPrimaryClip(myClip);
                            toast(getString(R.string.my_call_copy_qq));
                        }
                    }
                })
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
