/*
 * Static helpers that hand a phone number, SMS recipient or text to the system: dialling and
 * messaging build a URI and start an activity from the given context, and copying writes a
 * plain-text clip and then shows a toast.
 */
package com.synelio.common.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.synelio.common.R;

/**
 * Description: 分享手机相关工具类
 */
public class ShareUtils {

    /**
     * 打电话
     *
     * @param mContext
     * @param phoneNumber
     */
    public static void callPhone(Context mContext, String phoneNumber) {
        Uri uriTel = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_CALL, uriTel);
        // ACTION_CALL can throw, for instance without the call permission or with no handler; any
        // exception is dropped and the method silently does nothing.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 发送信息
     *
     * @param mContext
     * @param phoneNum
     * @param message
     */
    public static void sendMessage(Context mContext, String phoneNum, String message) {
        Uri uri2 = Uri.parse("smsto:" + phoneNum);
        Intent intentMessage = new Intent(Intent.ACTION_VIEW, uri2);
        // Unlike callPhone, this start is not wrapped, so a missing SMS handler throws to the
        // caller.
        mContext.startActivity(intentMessage);
    }

    /**
     * 复制内容到剪贴板
     *
     * @param mContext
     * @param content  复制的内容
     */
    public static void copyContent(Context mContext, String content) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The toast only appears when setPrimaryClip returns normally; the clip label is null.
        try {
            cm.setPrimaryClip(ClipData.newPlainText(null, content));
            ToastUtils.showToast(mContext.getString(R.string.share_copyto_clipboard));
        } catch (Exception e) {
        }
    }

}
