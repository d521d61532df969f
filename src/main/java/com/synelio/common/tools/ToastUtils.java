/*
 * Shows short toasts. The String and resource-id overloads place a CustomToast 90 dp from the top
 * or bottom edge, using the application context from BaseApplication so callers pass none.
 * customToastShow instead builds a plain Toast around the custom_dialog layout, sizes its
 * container in dp and centers it.
 */
package com.synelio.common.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.custom_widget.CustomToast;

public class ToastUtils {

    /**
     * 在顶部弹出自定义Toast提示框
     */

    public static void showToastAtTop(String string) {

        // A null string shows nothing, while the resource-id overloads have no such guard.
        if (string != null) {

            // The 90 dp value goes through ConvertUtils.dip2px before it is used as the y offset
            // from the top edge.
            CustomToast.makeText(BaseApplication.getApplicationInstance(), string,
                    Toast.LENGTH_SHORT)
                    .setGravity(Gravity.TOP, 0,
                            ConvertUtils.dip2px(BaseApplication.getApplicationInstance(), 90))
                    .show();
        }
    }

    public static void showToastAtTop(int resid) {

        CustomToast.makeText(BaseApplication.getApplicationInstance(), resid,
                Toast.LENGTH_SHORT)
                .setGravity(Gravity.TOP, 0,
                        ConvertUtils.dip2px(BaseApplication.getApplicationInstance(), 90))
                .show();
    }

    /**
     * 弹出自定义Toast提示框
     */
    public static void showToast(String string) {

        if (string != null) {

            // This works like the top variant, but the y offset is measured up from the bottom
            // edge.
            CustomToast.makeText(BaseApplication.getApplicationInstance(), string,
                    Toast.LENGTH_SHORT)
                    .setGravity(Gravity.BOTTOM, 0,
                            ConvertUtils.dip2px(BaseApplication.getApplicationInstance(), 90))
                    .show();
        }
    }

    public static void showToast(int resid) {

        CustomToast.makeText(BaseApplication.getApplicationInstance(), resid,
                Toast.LENGTH_SHORT)
                .setGravity(Gravity.BOTTOM, 0,
                        ConvertUtils.dip2px(BaseApplication.getApplicationInstance(), 90))
                .show();
    }

    public static void customToastShow(Context context, int url, String message, int width, int height) {
        // The message given to makeText is only a base; setView below replaces the toast's view
        // with the inflated layout.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View toastLayout = inflater.inflate(R.layout.custom_dialog, null);
        LinearLayout toastLinear = (LinearLayout) toastLayout.findViewById(R.id.toast_linear);
        // width and height are dp values converted to pixels and applied to the inner toast_linear
        // container, not to the toast window.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConvertUtils.dip2px(context, width), ConvertUtils.dip2px(context, height));
        toastLinear.setLayoutParams(layoutParams);
        TextView toastTextView = (TextView) toastLayout.findViewById(R.id.tv_toast_message);
        ImageView toastImageView = (ImageView) toastLayout.findViewById(R.id.tv_toast_icon);
        // Here 0 means no icon was passed, so the layout's own image stays.
        if (url != 0) {
            toastImageView.setImageResource(url);
        }
        // An empty or null message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(message)) {
            toastTextView.setText(message);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastLayout);
        toast.show();
    }
}
