/*
 * Shows a square progress dialog. show inflates a layout holding an arc progress view and two
 * label/value rows, fills them from its four strings and sets the arc to picked as a percentage of
 * all. The window is sized to 254 dp each way with a transparent background once the dialog is
 * showing. Every dismissal broadcasts a "hor_recovery_timer" intent through the context the dialog
 * was built with.
 */
package com.synelio.common.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.font_textview.FontTextView;
import com.synelio.common.custom_widget.hor_layout.HorArcProgressView;
import com.synelio.common.tools.ConvertUtils;

public class HorProcessDialog extends AlertDialog {
    /**
     * The context this dialog was constructed with, used for the dismiss broadcast.
     */
    private Context mContext;

    /**
     * Applies the hor_progress_dialog style; the other constructors take a given theme or the
     * platform default.
     */
    public HorProcessDialog(@NonNull Context context) {
        super(context, R.style.hor_progress_dialog);
        mContext = context;
    }

    public HorProcessDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * No theme id is passed; the cancel flag and listener go straight to AlertDialog.
     */
    protected HorProcessDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }


    public static HorProcessDialog show(Context context, String pickedDis, String pickedNum, String allDis, String allNum) {
        HorProcessDialog dialog = new HorProcessDialog(context);

        View view = View.inflate(context, R.layout.view_custom_process_dialog, null);
        HorArcProgressView horArcProgressView = (HorArcProgressView) view.findViewById(R.id.apv);
        TextView tvPickedName = (TextView) view.findViewById(R.id.tv_picked_name);
        FontTextView ftvPickedNum = (FontTextView) view.findViewById(R.id.ftv_picked_num);
        TextView tvAllName = (TextView) view.findViewById(R.id.tv_all_name);
        FontTextView ftvAllNum = (FontTextView) view.findViewById(R.id.ftv_all_num);

        // Each empty or null argument leaves the layout's own text in that view.
        if (!TextUtils.isEmpty(pickedDis)) {
            tvPickedName.setText(pickedDis);
        }
        if (!TextUtils.isEmpty(pickedNum)) {
            ftvPickedNum.setText(pickedNum);
        }
        if (!TextUtils.isEmpty(allDis)) {
            tvAllName.setText(allDis);
        }
        if (!TextUtils.isEmpty(allNum)) {
            ftvAllNum.setText(allNum);
        }
        // Both numbers must be non-empty; if either is missing, the arc stays as inflated.
        if (!TextUtils.isEmpty(pickedNum) && !TextUtils.isEmpty(allNum)) {
            // Gives a percentage: picked "30" of all "120" sets 25. Non-numeric text throws
            // NumberFormatException before the dialog shows. allNum "0" leaves the progress unset.
            float all = Float.parseFloat(allNum);
            float picked = Float.parseFloat(pickedNum);
            if (all != 0) {
                horArcProgressView.setProgress((picked / all) * 100);
            }
        }

        dialog.setCanceledOnTouchOutside(true);
        // The window size and content view are applied after show(). setContentView therefore
        // replaces the content AlertDialog set up while it was being created.
        if (!dialog.isShowing())
            dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dip2px(context, 254);
        params.height = ConvertUtils.dip2px(context, 254);
        dialog.getWindow().setAttributes(params);
        // A fully transparent background leaves only the inflated layout visible, not the theme's
        // window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The broadcast goes out on every dismissal, including touch outside (enabled above) and
        // back press. The listener casts the DialogInterface back to HorProcessDialog to reach the
        // stored context.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent it = new Intent("hor_recovery_timer");
                ((HorProcessDialog) dialog).mContext.sendBroadcast(it);
            }
        });
        // The returned dialog is already showing.
        return dialog;
    }


}
