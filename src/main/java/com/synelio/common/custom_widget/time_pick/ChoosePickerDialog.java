/*
 * Dialogs come only from the Builder, the sole caller of the private constructor. create inflates
 * the picker layout, fills the wheel and title, wires the two buttons and the cancel listener,
 * then docks the window at the bottom across the full width. The click and cancel handlers read
 * the Builder's listener and data fields when they run, so setters called on the Builder after
 * create change what they report, while the wheel keeps the list it got at create.
 */
package com.synelio.common.custom_widget.time_pick;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.time_pick.single_choose_pick.SingleChooseLoopView;

import java.util.List;

/**
 * A bottom dialog with one wheel of options: "完成" reports the option on the middle line,
 * "取消" or back reports a cancel.
 */
public class ChoosePickerDialog extends Dialog {

    public interface OnSelectedListener {
        void onSelected(String itemValue, int position);

        void onCancel();
    }

    private ChoosePickerDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private final Context context;
        private List<String> data;
        private String title;
        private OnSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            this.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null list reaches setItems, which puts an empty list in its place, so the wheel shows
         * nothing.
         */
        public Dialog create() {
            final ChoosePickerDialog dialog = new ChoosePickerDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_choose_picker, null);
            final SingleChooseLoopView loopView = (SingleChooseLoopView) view.findViewById(R.id.loop_choose);
            loopView.setItems(data);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            view.findViewById(R.id.tx_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before reporting; dismiss does not run the cancel listener, so a
                    // finish never reports onCancel. With null or empty data nothing at all is
                    // reported.
                    dialog.dismiss();
                    if (listener != null && data != null && !data.isEmpty()) {
                        // For a non-cyclic wheel getSelectedItem stays between 0 and size - 1, so
                        // get receives an index in range.
                        int position = loopView.getSelectedItem();
                        listener.onSelected(data.get(position), position);
                    }
                }
            });
            view.findViewById(R.id.tx_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel, like the back key, runs the listener set below, which reports
                    // onCancel.
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(android.content.DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.setContentView(view);
            Window win = dialog.getWindow();
            if (win != null) {
                // Zero decor padding with a MATCH_PARENT width lets the content span the screen;
                // this runs after setContentView.
                win.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = win.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                win.setAttributes(lp);
                win.setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }
    }
}
