/*
 * Builds and shows Android dialogs through a fluent Builder that stores every text, color,
 * drawable and flag in one CustomDialogHelper. One of five factories (create, createOnlyConfirm,
 * createOnlyConfirms, inPutDialog, inPutTwoDialog) then inflates its layout and fills the views
 * from those stored values. Text follows one rule everywhere: a nonzero resource ID wins,
 * otherwise the stored string, otherwise a default. Click and dismiss callbacks read the Builder's
 * listener fields when they fire. The dialog drops a second show() within 400 ms, broadcasts
 * "hor_keep_light_screen" on each accepted show and broadcasts "hor_recovery_timer" when it
 * closes.
 */
package com.synelio.common.tools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.tools.EmptyUtils;

/**
 * 自定义的dialog
 */
public class CustomDialog extends Dialog {
    /**
     * Context the dialog was built with; used only to send the show and close broadcasts.
     */
    private Context mContext;
    /**
     * Set only by create(); onStop uses a null value here to decide whether it must send the close
     * broadcast itself.
     */
    private CustomDialogHelper mHelper;
    /**
     * Time of the last accepted show() in epoch milliseconds; the starting 0 lets the first show()
     * through, since the current time is far more than 400 ms past it.
     */
    private long lastClickTime = 0;

    /**
     * Private, so instances come only from the Builder factories. The no-title feature must be
     * requested before setContentView, which is why it is done here, before any factory sets the
     * layout.
     */
    private CustomDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setDialogHelper(CustomDialogHelper helper) {
        mHelper = helper;

    }

    @Override
    public void show() {
        // A show() arriving less than 400 ms after the last accepted one is dropped, so a double
        // tap that calls show() twice shows the window and broadcasts once.
        if (isNotFastClick()) {
            super.show();
            // Sent only after the window is shown, so a dropped call sends nothing.
            Intent it = new Intent("hor_keep_light_screen");
            mContext.sendBroadcast(it);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs not made by create() have no dismiss listener that sends "hor_recovery_timer".
        if (mHelper == null) {
            Intent it = new Intent("hor_recovery_timer");
            mContext.sendBroadcast(it);
        }
    }

    /**
     * Compares with the last accepted time, not the last attempt. With calls at 1000, 1300 and
     * 1400 ms: 1000 passes and is stored; 1300 is 300 ms later and is refused without updating;
     * 1400 is exactly 400 ms later and passes because the test is strictly less than.
     */
    private boolean isNotFastClick() {
        boolean isnotfast = false;

        long now = System.currentTimeMillis();
        if (now - lastClickTime < 400L) {
            isnotfast = false;
        } else {
            isnotfast = true;
            lastClickTime = now;
        }
        return isnotfast;
    }

    /**
     * Each Builder owns one helper, so every dialog it creates reads the same settings. Setter
     * calls between two factory calls affect only dialogs built afterwards. Listener setters also
     * reach dialogs already built, because their callbacks read these fields at event time.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Holds every value the setters store; each factory reads it once while filling its views.
         */
        private CustomDialogHelper mHelper;
        private OnConfirmClickListener mConfirmListener;
        private OnCancelClickListener mCancelListener;
        private OnOnlyConfirmClickListener mOnlyConfirmListener;
        private OnOnlyDismissListener mOnlyDismissListener;
        private OnInputClickListener mlistener;
        private OnMultipleInputClickListener mMultipleInputClickListener;
        /**
         * Package-private; set through setOnCustomDialogDismissListener and read only by
         * create()'s dismiss listener.
         */
        CustomDialogDismissListener mCustomDialogDismissListener = null;
        private OnMultipleInputRulerListener mMultipleInputRulerListener;

        private String conText;
        /**
         * Last result of OnRulerListener in inPutDialog. It starts false and is shared by every
         * dialog this Builder has built, so the input confirm forwards text only after the rule
         * has passed.
         */
        private boolean isclick;

        /**
         * The helper is created here, so setters can be called in any order before a factory
         * method.
         */
        public Builder(Context context) {
            mContext = context;
            mHelper = new CustomDialogHelper(mContext);
        }

        /**
         * Read only by createOnlyConfirm: true sets the title to GONE, so it takes no space.
         */
        public Builder isOnlyConfirmTitleHide(boolean isVisibility) {
            mHelper.setTitleHide(isVisibility);
            return this;
        }

        public Builder setOnlyConfirmBtnText(String text) {
            mHelper.setOnlyConfirmBtnText(text);
            return this;
        }

        public Builder setOnlyConfirmTitleText(String text) {
            mHelper.setOnlyConfirmTitle(text);
            return this;
        }

        /**
         * Text of the tv_standard line in both input dialogs; the rule listeners receive that same
         * TextView.
         */
        public Builder setTwoTextview(String text) {
            mHelper.setTwotextview(text);
            return this;
        }

        /**
         * Hint of the first input field in inPutDialog and inPutTwoDialog; with neither a hint
         * string nor an ID the hint is empty.
         */
        public Builder setHintTextview(String textview) {
            mHelper.setHintTextview(textview);
            return this;
        }

        /**
         * Same effect as setOnlyConfirmContent. In the input dialogs this string becomes the
         * field's starting text rather than a label.
         */
        public Builder setOnlyConfirmContentText(String text) {
            mHelper.setOnlyConfirmContent(text);
            return this;
        }

        public Builder setOnlyConfirmContent(String text) {
            mHelper.setOnlyConfirmContent(text);
            return this;
        }

        /**
         * Outside-touch cancel for every factory except create(), which reads setOnOutHide
         * instead.
         */
        public Builder setOnlyTouchHide(boolean isTouchHide) {
            mHelper.setOnlyTouchHide(isTouchHide);
            return this;
        }

        /**
         * A nonzero ID here wins over any string from setOnlyConfirmBtnText.
         */
        public Builder setOnlyConfirmBtnTextId(@StringRes int textId) {
            mHelper.setOnlyConfirmBtnTextId(textId);
            return this;
        }

        /**
         * A nonzero ID wins over setOnlyConfirmTitleText in all four factories that read the
         * only-confirm title.
         */
        public Builder setOnlyConfimTitleTextId(@StringRes int textId) {
            mHelper.setOnlyConfirmTitleTextId(textId);
            return this;
        }

        /**
         * A nonzero ID wins over the only-confirm content string, including the preset text of the
         * input fields.
         */
        public Builder setOnlyConfirmContentTextId(@StringRes int textId) {
            mHelper.setOnlyConfirmContentTextId(textId);
            return this;
        }

        /**
         * Applied after the Drawable from setOnlyConfirmBtnDrawable, so a nonzero ID replaces that
         * Drawable.
         */
        public Builder setOnlyConfirmBtnDrawableId(@DrawableRes int drawableId) {
            mHelper.setOnlyConfirmBtnTextDrawableId(drawableId);
            return this;
        }

        public Builder setOnlyConfirmBtnDrawable(Drawable drawable) {
            mHelper.setOnlyConfirmBtnTextDrawable(drawable);
            return this;
        }

        public Builder setOnlyConfirmBtnTextColor(@ColorRes int color) {
            mHelper.setOnlyConfirmBtnTextColor(color);
            return this;
        }

        public Builder setOnlyConfirmTitleTextColor(@ColorRes int color) {
            mHelper.setOnlyConfirmTitleTextColor(color);
            return this;
        }

        public Builder setOnlyConfirmContentTextColor(@ColorRes int color) {
            mHelper.setOnlyConfirmContentTextColor(color);
            return this;
        }

        //第二个输入框
        public Builder setSecondEditorTextContent(String content) {
            // Starting text of the second input field in inPutTwoDialog; a non-empty value also
            // moves the cursor to its end.
            mHelper.setSecondEditorTextView(content);
            return this;
        }

        ;

        public Builder setSecondEditorTextId(@StringRes int secondEditorTextId) {
            // A nonzero ID wins over setSecondEditorTextContent.
            mHelper.setSecondEditorTextId(secondEditorTextId);
            return this;
        }

        ;

        public Builder setSecondEditorTextHint(String hint) {
            // Hint of the second input field; empty when neither this nor the hint ID is set.
            mHelper.setSecondEditorTextHint(hint);
            return this;
        }

        ;

        public Builder setSecondEditorTextHintId(@StringRes int secondEditorTextHintId) {
            mHelper.setSecondEditorTextHintId(secondEditorTextHintId);
            return this;
        }

        /**
         * 设置两个标题的颜色
         */
        public Builder setTitleTextColor(@ColorRes int color) {
            // Stored as a color resource and resolved with getColor in every factory. In the input
            // dialogs it also colors tv_standard, but only until the first rule check recolors it;
            // that check runs as soon as the preset text is applied, if a rule listener is set.
            mHelper.setTitleColor(color);
            return this;
        }

        public Builder setContentTextColor(@ColorRes int color) {
            // Colors the body text in create, createOnlyConfirm and createOnlyConfirms, and the
            // typed text of both input fields.
            mHelper.setContentTextColor(color);
            return this;
        }

        /**
         * 设置标题
         *
         * @param text stringId
         */
        public Builder setTitleTextId(@StringRes int text) {
            // Read only by create(); a nonzero ID wins over setTitle.
            mHelper.setTitleTextId(text);
            return this;
        }

        /**
         * 设置内容
         *
         * @param text stringId
         */
        public Builder setContentTextId(@StringRes int text) {
            // Read only by create(); a nonzero ID wins over setContent.
            mHelper.setContentTextId(text);
            return this;
        }

        /**
         * 设置确定按钮背景
         */
        public Builder setConfirmBtnDrawableId(@DrawableRes int drawableId) {
            // create() applies this after the Drawable from setOnConfirmButtonDrawable, so a
            // nonzero ID replaces it.
            mHelper.setConfirmDrawableId(drawableId);
            return this;
        }

        /**
         * 设置取消按钮背景
         */
        public Builder setCancelBtnDrawableId(@DrawableRes int drawableId) {
            // create() applies this after setOnCancelButtonDrawable's Drawable, so a nonzero ID
            // replaces it.
            mHelper.setCancelDrawableId(drawableId);
            return this;
        }


        public Builder setCancelBtnText(String text) {
            mHelper.setCancelText(text);
            return this;
        }

        public Builder setCancelBtnText(@StringRes int text) {
            // A nonzero ID wins over the String overload when both are set.
            mHelper.setCancelTextId(text);
            return this;
        }

        public Builder setConfirmBtnText(String text) {
            mHelper.setConfirmText(text);
            return this;
        }

        public Builder setConfirmBtnText(@StringRes int text) {
            // A nonzero ID wins over the String overload when both are set.
            mHelper.setConfirmTextId(text);
            return this;
        }

        public Builder setTitle(String title) {
            mHelper.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            mHelper.setContentText(content);
            return this;
        }

        public Builder setOnOutHide(boolean isHide) {
            // Read only by create().
            mHelper.setTouchOutHide(isHide);
            return this;
        }

        public Builder setOnConfirmButtonColor(@ColorRes int color) {
            mHelper.setConfirmColor(color);
            return this;
        }

        public Builder setOnConfirmButtonDrawable(Drawable drawable) {
            // create() uses this as the confirm background; null falls back to the shared button
            // selector.
            mHelper.setConfirmDrawable(drawable);
            return this;
        }

        public Builder setOnCancelButtonColor(@ColorRes int color) {
            mHelper.setCancelColor(color);
            return this;
        }

        public Builder setOnCancelButtonDrawable(Drawable drawable) {
            mHelper.setCancelDrawable(drawable);
            return this;
        }

        public Builder setEdviewTolenght(String textview) {
            mHelper.setEdviewString(textview);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmClickListener listener) {
            // The confirm click in create() only calls this, so the dialog stays open unless the
            // listener dismisses the dialog it receives.
            mConfirmListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelClickListener listener) {
            // The cancel click in create() only calls this and does not dismiss by itself.
            mCancelListener = listener;
            return this;
        }

        public Builder setOnOnlyDismissListener(OnOnlyDismissListener listener) {
            // Called when a createOnlyConfirm dialog is dismissed; no other factory calls it.
            mOnlyDismissListener = listener;
            return this;
        }

        public Builder setOnlyConfirmClickListener(OnOnlyConfirmClickListener listener) {
            // The only-confirm button does not dismiss by itself; the listener gets the dialog to
            // do so.
            mOnlyConfirmListener = listener;
            return this;
        }

        public Builder setOnConfirmInputListener(OnInputClickListener mlistener) {
            // inPutDialog calls this with the trimmed text, only after the rule has passed and the
            // trimmed text is non-empty.
            this.mlistener = mlistener;
            return this;
        }

        public Builder setOnConfirmTwoInputListener(OnMultipleInputClickListener listener) {
            // inPutTwoDialog calls this only when both trimmed fields pass EmptyUtils.notEmpty.
            mMultipleInputClickListener = listener;
            return this;
        }

        public Builder setOnMultipleInputRulerListener(OnMultipleInputRulerListener onRulerListener) {
            // Checked after every edit of either field in inPutTwoDialog; it receives tv_standard
            // and the two untrimmed texts in field order, and its result enables or disables
            // confirm.
            mMultipleInputRulerListener = onRulerListener;
            return this;
        }


        /**
         * Builds the two-button dialog. Settings are copied into the views now, so later setter
         * calls don't change it, but listener changes do.
         */
        public CustomDialog create() {
            View view = View.inflate(mContext, R.layout.view_custom_dialog, null);
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(view);
            dialog.setDialogHelper(mHelper);
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleText = view.findViewById(R.id.tv_title);
            TextView contentText = view.findViewById(R.id.tv_show_content);
            Button cancelBtn = view.findViewById(R.id.btn_cancel);
            Button confirmButton = view.findViewById(R.id.btn_confirm);
            // A stored value of 0 means unset and selects the default color.
            cancelBtn.setTextColor(mHelper.getCancelColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c6_585d62) : mHelper.getCancelColor());
            confirmButton.setTextColor(mHelper.getConfirmColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c1_587cf3) : mHelper.getConfirmColor());
            // The Drawable is applied first and a nonzero drawable ID afterwards, so the ID wins
            // when both are set.
            cancelBtn.setBackground(mHelper.getCancelDrawable() == null ? mContext.getResources().getDrawable(R.drawable.common_dialog_btn_selector) : mHelper.getCancelDrawable());
            confirmButton.setBackground(mHelper.getConfirmDrawable() == null ? mContext.getResources().getDrawable(R.drawable.common_dialog_btn_selector) : mHelper.getConfirmDrawable());
            if (mHelper.getConfirmDrawableId() != 0) confirmButton.setBackgroundResource(mHelper.getConfirmDrawableId());
            if (mHelper.getCancelDrawableId() != 0) cancelBtn.setBackgroundResource(mHelper.getCancelDrawableId());
            titleText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getTitleColor()));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            // A nonzero ID wins, then the string, then the default. For example, setTitle("A")
            // alone shows A; adding setTitleTextId(x) shows resource x instead; with neither,
            // default_title_text is shown.
            titleText.setText(mHelper.getTitle() == null ? (mHelper.getTitleTextId() == 0 ? mContext.getString(R.string.default_title_text) : mContext.getString(mHelper.getTitleTextId())) : (mHelper.getTitleTextId() == 0 ? mHelper.getTitle() : mContext.getString(mHelper.getTitleTextId())));
            // Content has no default: with no string and ID 0 it is empty.
            contentText.setText(mHelper.getContentText() == null ? (mHelper.getContentTextId() == 0 ? "" : mContext.getString(mHelper.getContentTextId())) : (mHelper.getContentTextId() == 0 ? mHelper.getContentText() : mContext.getString(mHelper.getContentTextId())));
            confirmButton.setText(mHelper.getConfirmText() == null ? (mHelper.getConfirmTextId() == 0 ? mContext.getString(R.string.default_dialog_confirm_text) : mContext.getString(mHelper.getConfirmTextId())) : (mHelper.getConfirmTextId() == 0 ? mHelper.getConfirmText() : mContext.getString(mHelper.getConfirmTextId())));
            cancelBtn.setText(mHelper.getCancelText() == null ? (mHelper.getCancelTextId() == 0 ? mContext.getString(R.string.default_dialog_cancle_text) : mContext.getString(mHelper.getCancelTextId())) : (mHelper.getCancelTextId() == 0 ? mHelper.getCancelText() : mContext.getString(mHelper.getCancelTextId())));
            // Uses setOnOutHide's value.
            dialog.setCanceledOnTouchOutside(mHelper.isTouchOutHide());
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mConfirmListener != null) {
                        mConfirmListener.onConfirmClick(dialog, view);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mCancelListener != null) {
                        mCancelListener.onCancelClick(dialog, view);
                    }
                }
            });
            // Runs on every dismissal, including back press and outside touch, so this close
            // broadcast pairs with the one show() sends.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Read at dismiss time, so a listener set after create() still runs.
                    if (mCustomDialogDismissListener != null) {
                        mCustomDialogDismissListener.onDismiss();
                    }
                    Intent it = new Intent("hor_recovery_timer");
                    mContext.sendBroadcast(it);
                }
            });
            return dialog;
        }

        /**
         * Used only by create(); its setter returns void, so it ends a builder chain.
         */
        public interface CustomDialogDismissListener {
            void onDismiss();
        }

        public void setOnCustomDialogDismissListener(CustomDialogDismissListener listener) {
            mCustomDialogDismissListener = listener;
        }

        public Builder setOnlySpecificationsText(String text) {
            // Text of the second line in createOnlyConfirms; a null or empty value hides that
            // line.
            mHelper.setonlySpecificationsText(text);

            return this;
        }


        /**
         * Single-button dialog. It has no helper link, so onStop sends the close broadcast.
         */
        public CustomDialog createOnlyConfirm() {
            View view = View.inflate(mContext, R.layout.view_custom_build_2_dialog, null);
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView titleText = view.findViewById(R.id.tv_title);
            TextView contentText = view.findViewById(R.id.tv_show_content);
            Button confirmButton = view.findViewById(R.id.btn_confirm);
            dialog.setCanceledOnTouchOutside(mHelper.isOnlyTouchHide());
            // Title visibility comes from isOnlyConfirmTitleHide; when hidden, its text is still
            // set but not shown.
            titleText.setVisibility(mHelper.isTitleHide() ? View.GONE : View.VISIBLE);
            titleText.setText(mHelper.getOnlyConfirmTitle() == null ? (mHelper.getOnlyConfirmTitleTextId() == 0 ? mContext.getString(R.string.default_title_text) : mContext.getString(mHelper.getOnlyConfirmTitleTextId())) : (mHelper.getOnlyConfirmTitleTextId() == 0 ? mHelper.getOnlyConfirmTitle() : mContext.getString(mHelper.getOnlyConfirmTitleTextId())));
            titleText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getTitleColor()));
            contentText.setText(mHelper.getOnlyConfirmContent() == null ? (mHelper.getOnlyConfirmContentTextId() == 0 ? "" : mContext.getString(mHelper.getOnlyConfirmContentTextId())) : (mHelper.getOnlyConfirmContentTextId() == 0 ? mHelper.getOnlyConfirmContent() : mContext.getString(mHelper.getOnlyConfirmContentTextId())));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            confirmButton.setText(mHelper.getOnlyConfirmBtnText() == null ? (mHelper.getOnlyConfirmBtnTextId() == 0 ? mContext.getString(R.string.default_dialog_only_confirm_text) : mContext.getString(mHelper.getOnlyConfirmBtnTextId())) : (mHelper.getOnlyConfirmBtnTextId() == 0 ? mHelper.getOnlyConfirmBtnText() : mContext.getString(mHelper.getOnlyConfirmBtnTextId())));
            // The Drawable is applied first and a nonzero ID afterwards, so the ID wins.
            confirmButton.setBackground(mHelper.getOnlyConfirmBtnTextDrawable() == null ? mContext.getResources().getDrawable(R.drawable.common_dialog_btn_selector) : mHelper.getOnlyConfirmBtnTextDrawable());
            if (mHelper.getOnlyConfirmBtnTextDrawableId() != 0) confirmButton.setBackgroundResource(mHelper.getOnlyConfirmBtnTextDrawableId());
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnlyConfirmListener != null) {
                        mOnlyConfirmListener.onOnlyConfirmClick(dialog, view);
                    }
                }
            });
            // Calls only the only-dismiss listener; the close broadcast comes from onStop.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mOnlyDismissListener != null) {
                        mOnlyDismissListener.onDismiss();
                    }
                }
            });
            return dialog;
        }


        /**
         * 增加两条显示
         */
        public CustomDialog createOnlyConfirms() {
            // This factory attaches no click handler and no dismiss listener, and it leaves the
            // window background as is. Closing comes from outside touch, when enabled, or back
            // press, and onStop then sends the close broadcast.
            View view = View.inflate(mContext, R.layout.view_custom_8_dialog, null);
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(view);
            TextView titleText = view.findViewById(R.id.tv_title);
            TextView contentText = view.findViewById(R.id.tv_show_content);
            TextView commodity = view.findViewById(R.id.tv_show_content2);

            // Visibility tests only the stored string, so content given only by a resource ID
            // leaves this line hidden even though its text is set below.
            if (TextUtils.isEmpty(mHelper.getOnlyConfirmContent())) {
                contentText.setVisibility(View.GONE);
            }
            // Same test for the specifications line: only the stored string decides whether it
            // shows.
            if (TextUtils.isEmpty(mHelper.getonlySpecificationsText())) {
                commodity.setVisibility(View.GONE);
            }
            dialog.setCanceledOnTouchOutside(mHelper.isOnlyTouchHide());
            titleText.setText(mHelper.getOnlyConfirmTitle() == null ? (mHelper.getOnlyConfirmTitleTextId() == 0 ? mContext.getString(R.string.default_title_text) : mContext.getString(mHelper.getOnlyConfirmTitleTextId())) : (mHelper.getOnlyConfirmTitleTextId() == 0 ? mHelper.getOnlyConfirmTitle() : mContext.getString(mHelper.getOnlyConfirmTitleTextId())));
            // This factory's default title color differs from the one used by create and
            // createOnlyConfirm.
            titleText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c7_96999e) : mContext.getResources().getColor(mHelper.getTitleColor()));
            contentText.setText(mHelper.getOnlyConfirmContent() == null ? (mHelper.getOnlyConfirmContentTextId() == 0 ? "" : mContext.getString(mHelper.getOnlyConfirmContentTextId())) : (mHelper.getOnlyConfirmContentTextId() == 0 ? mHelper.getOnlyConfirmContent() : mContext.getString(mHelper.getOnlyConfirmContentTextId())));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            // Specification text follows the same ID-over-string rule and is empty when neither is
            // set.
            commodity.setText(mHelper.getonlySpecificationsText() == null ? (mHelper.getOnlySpecificationsId() == 0 ? "" : mContext.getString(mHelper.getOnlySpecificationsId())) : (mHelper.getOnlySpecificationsId() == 0 ? mHelper.getonlySpecificationsText() : mContext.getString(mHelper.getOnlySpecificationsId())));
            commodity.setTextColor(mHelper.getOnlyConSpecificationsColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getOnlyConSpecificationsColor()));
            return dialog;
        }

        /**
         * 一行title，一行按钮，一行输入框。
         * 输入符合规则时按钮可点击，否则不可点击且提示文字变为红色
         */
        public CustomDialog inPutDialog() {
            View view = View.inflate(mContext, R.layout.view_input_dialog, null);
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(view);
            TextView titleText = view.findViewById(R.id.tv_title);
            final TextView standardText = view.findViewById(R.id.tv_standard);
            final EditText contentText = view.findViewById(R.id.tv_show_content);
            Button cancel = view.findViewById(R.id.btn_cancel);
            final Button confirm = view.findViewById(R.id.btn_confirm);
            dialog.setCanceledOnTouchOutside(mHelper.isOnlyTouchHide());
            // The watcher is attached before the preset text is set, so that setText runs the rule
            // once and the starting button state matches the starting content.
            contentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Without an OnRulerListener nothing changes here: isclick keeps its starting
                    // false, so the confirm click never reaches the input listener.
                    if (onRulerListener != null) {
                        // The listener may also change standardText, which it receives; the color
                        // set just after replaces any color it applied.
                        if (onRulerListener.onRule(s.toString(), standardText)) {
                            confirm.setEnabled(true);
                            isclick = true;
                            standardText.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_c7_96999e));
                        } else {
                            confirm.setEnabled(false);
                            standardText.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe502e));
                            isclick = false;
                        }
                    }
                }
            });

            // tv_standard shows default_title_text when neither its string nor its ID is set.
            standardText.setText(mHelper.getTwotextview() == null ? (mHelper.getOnlyInputId() == 0 ? mContext.getString(R.string.default_title_text) : mContext.getString(mHelper.getOnlyInputId())) : (mHelper.getOnlyInputId() == 0 ? mHelper.getTwotextview() : mContext.getString(mHelper.getOnlyInputId())));
            standardText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c7_96999e) : mContext.getResources().getColor(mHelper.getTitleColor()));
            // This factory's title default is res_alias_name, unlike the non-input factories.
            titleText.setText(mHelper.getOnlyConfirmTitle() == null ? (mHelper.getOnlyConfirmTitleTextId() == 0 ? mContext.getString(R.string.res_alias_name) : mContext.getString(mHelper.getOnlyConfirmTitleTextId())) : (mHelper.getOnlyConfirmTitleTextId() == 0 ? mHelper.getOnlyConfirmTitle() : mContext.getString(mHelper.getOnlyConfirmTitleTextId())));
            titleText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c4_121417) : mContext.getResources().getColor(mHelper.getTitleColor()));
            contentText.setText(mHelper.getOnlyConfirmContent() == null ? (mHelper.getOnlyConfirmContentTextId() == 0 ? "" : mContext.getString(mHelper.getOnlyConfirmContentTextId())) : (mHelper.getOnlyConfirmContentTextId() == 0 ? mHelper.getOnlyConfirmContent() : mContext.getString(mHelper.getOnlyConfirmContentTextId())));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            contentText.setHint(mHelper.getHintTextview() == null ? (mHelper.getOnlyConfirmHintContentTextId() == 0 ? "" : mContext.getString(mHelper.getOnlyConfirmHintContentTextId())) : (mHelper.getOnlyConfirmHintContentTextId() == 0 ? mHelper.getHintTextview() : mContext.getString(mHelper.getOnlyConfirmHintContentTextId())));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            // The test reads the stored string, but the cursor moves to the length of the shown
            // text, which a nonzero ID may have supplied.
            if (mHelper.getOnlyConfirmContent() != null && mHelper.getOnlyConfirmContent().length() != 0) {
                contentText.setSelection(contentText.getText().length());
            }
            cancel.setText(mHelper.getConfirmText() == null ? (mHelper.getConfirmTextId() == 0 ? mContext.getString(R.string.not_set_up_input) : mContext.getString(mHelper.getConfirmTextId())) : (mHelper.getConfirmTextId() == 0 ? mHelper.getConfirmText() : mContext.getString(mHelper.getConfirmTextId())));
            confirm.setText(mHelper.getCancelText() == null ? (mHelper.getCancelTextId() == 0 ? mContext.getString(R.string.set_up_input) : mContext.getString(mHelper.getCancelTextId())) : (mHelper.getCancelTextId() == 0 ? mHelper.getCancelText() : mContext.getString(mHelper.getCancelTextId())));
            // Cancel dismisses directly, without any listener.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Three gates: the last rule result, non-empty trimmed text and a set
                    // listener. The dialog stays open unless the listener dismisses it. For input
                    // "  ab " the listener receives "ab".
                    if (isclick) {
                        if (!TextUtils.isEmpty(contentText.getText().toString().trim())) {
                            if (mlistener != null) {
                                mlistener.onInputClickListener(dialog, view, contentText.getText().toString().trim());
                            }
                        }
                    }
                }
            });
            return dialog;
        }

        //输入内容的规则校验回调
        public interface OnRulerListener {
            /**
             * Return true to accept str; standardText is tv_standard, which the dialog recolors
             * right after from the result.
             */
            boolean onRule(String str, TextView standardText);
        }

        /**
         * Read on every edit, so setting it after inPutDialog() still affects later edits.
         */
        OnRulerListener onRulerListener;

        public Builder setOnRulerListener(OnRulerListener onRuler) {
            onRulerListener = onRuler;
            return this;
        }

        /**
         * Two-field variant: a shared multi-field rule gates confirm, and cancel simply dismisses.
         */
        public CustomDialog inPutTwoDialog() {
            View view = View.inflate(mContext, R.layout.view_two_input_dialog, null);
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(view);
            TextView titleText = view.findViewById(R.id.tv_title);
            final TextView standardText = view.findViewById(R.id.tv_standard);
            final EditText contentText = view.findViewById(R.id.tv_show_content);
            final EditText contentTextSecond = view.findViewById(R.id.tv_show_content1);
            Button cancel = view.findViewById(R.id.btn_cancel);
            final Button confirm = view.findViewById(R.id.btn_confirm);
            dialog.setCanceledOnTouchOutside(mHelper.isOnlyTouchHide());
            titleText.setText(mHelper.getOnlyConfirmTitle() == null ? (mHelper.getOnlyConfirmTitleTextId() == 0 ? mContext.getString(R.string.res_alias_name) : mContext.getString(mHelper.getOnlyConfirmTitleTextId())) : (mHelper.getOnlyConfirmTitleTextId() == 0 ? mHelper.getOnlyConfirmTitle() : mContext.getString(mHelper.getOnlyConfirmTitleTextId())));
            titleText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c4_121417) : mContext.getResources().getColor(mHelper.getTitleColor()));
            standardText.setText(mHelper.getTwotextview() == null ? (mHelper.getOnlyInputId() == 0 ? mContext.getString(R.string.default_title_text) : mContext.getString(mHelper.getOnlyInputId())) : (mHelper.getOnlyInputId() == 0 ? mHelper.getTwotextview() : mContext.getString(mHelper.getOnlyInputId())));
            standardText.setTextColor(mHelper.getTitleColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getTitleColor()));
            // Attached before the first field's preset is applied, so that setText runs the rule
            // while the second field still has no preset.
            contentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mMultipleInputRulerListener != null) {
                        // Both watchers pass the full current texts of both fields, so an edit in
                        // either field rechecks the pair.
                        if (mMultipleInputRulerListener.onMultipleInputRule(standardText, contentText.getText().toString(), contentTextSecond.getText().toString())) {
                            confirm.setEnabled(true);
                            standardText.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_c7_96999e));
                        } else {
                            confirm.setEnabled(false);
                            standardText.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe502e));
                        }
                    }
                }
            });
            contentText.setText(mHelper.getOnlyConfirmContent() == null ? (mHelper.getOnlyConfirmContentTextId() == 0 ? "" : mContext.getString(mHelper.getOnlyConfirmContentTextId())) : (mHelper.getOnlyConfirmContentTextId() == 0 ? mHelper.getOnlyConfirmContent() : mContext.getString(mHelper.getOnlyConfirmContentTextId())));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            contentText.setHint(mHelper.getHintTextview() == null ? (mHelper.getOnlyConfirmHintContentTextId() == 0 ? "" : mContext.getString(mHelper.getOnlyConfirmHintContentTextId())) : (mHelper.getOnlyConfirmHintContentTextId() == 0 ? mHelper.getHintTextview() : mContext.getString(mHelper.getOnlyConfirmHintContentTextId())));
            contentText.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            // This uses the shown text's length, so the cursor lands at the end of the preset text.
            if (mHelper.getOnlyConfirmContent() != null && mHelper.getOnlyConfirmContent().length() != 0) {
                contentText.setSelection(contentText.getText().length());
            }
            // Attached before the second field's preset is set, so that setText reruns the rule
            // with both presets in place and settles the starting button state.
            contentTextSecond.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mMultipleInputRulerListener != null) {
                        if (mMultipleInputRulerListener.onMultipleInputRule(standardText, contentText.getText().toString(), contentTextSecond.getText().toString())) {
                            confirm.setEnabled(true);
                            standardText.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_c7_96999e));
                        } else {
                            confirm.setEnabled(false);
                            standardText.setTextColor(ContextCompat.getColor(mContext, R.color.color_fe502e));
                        }
                    }
                }
            });
            contentTextSecond.setText(mHelper.getSecondEditorTextView() == null ? (mHelper.getSecondEditorTextId() == 0 ? "" : mContext.getString(mHelper.getSecondEditorTextId()))
                    : (mHelper.getSecondEditorTextId() == 0 ? mHelper.getSecondEditorTextView() : mContext.getString(mHelper.getSecondEditorTextId())));
            contentTextSecond.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            contentTextSecond.setHint(mHelper.getSecondEditorTextHint() == null ? (mHelper.getSecondEditorTextHintId() == 0 ? "" : mContext.getString(mHelper.getSecondEditorTextHintId()))
                    : (mHelper.getSecondEditorTextHintId() == 0 ? mHelper.getSecondEditorTextHint() : mContext.getString(mHelper.getSecondEditorTextHintId())));
            contentTextSecond.setTextColor(mHelper.getContentTextColor() == 0 ? mContext.getResources().getColor(R.color.common_color_c5_2c2f32) : mContext.getResources().getColor(mHelper.getContentTextColor()));
            // The cursor moves to the end of the second field's shown text when a preset string
            // exists.
            if (mHelper.getSecondEditorTextView() != null && mHelper.getSecondEditorTextView().length() != 0) {
                contentTextSecond.setSelection(contentTextSecond.getText().length());
            }
            cancel.setText(mHelper.getConfirmText() == null ? (mHelper.getConfirmTextId() == 0 ? mContext.getString(R.string.not_set_up_input) : mContext.getString(mHelper.getConfirmTextId())) : (mHelper.getConfirmTextId() == 0 ? mHelper.getConfirmText() : mContext.getString(mHelper.getConfirmTextId())));
            // Cancel dismisses directly, without any listener.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setText(mHelper.getCancelText() == null ? (mHelper.getCancelTextId() == 0 ? mContext.getString(R.string.set_up_input) : mContext.getString(mHelper.getCancelTextId())) : (mHelper.getCancelTextId() == 0 ? mHelper.getCancelText() : mContext.getString(mHelper.getCancelTextId())));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No isclick gate here: once the trimmed texts pass, confirm relies on the
                    // enabled state the rule set, and with no rule listener the button stays as
                    // the layout left it.
                    if (EmptyUtils.notEmpty(contentText.getText().toString().trim())
                            && EmptyUtils.notEmpty(contentTextSecond.getText().toString().trim())) {
                        if (mMultipleInputClickListener != null) {
                            mMultipleInputClickListener.onMultipleInputClickListener(dialog, view, contentText.getText().toString().trim(), contentTextSecond.getText().toString());
                        }
                    }
                }
            });
            return dialog;
        }
    }

    /**
     * Implemented for inPutTwoDialog; params holds the first field's text, then the second's, both
     * untrimmed.
     */
    public interface OnMultipleInputRulerListener {
        boolean onMultipleInputRule(TextView standardText, String... params);
    }

    /**
     * input arrives trimmed and non-empty.
     */
    public interface OnInputClickListener {
        void onInputClickListener(CustomDialog dialog, View v, String input);
    }

    /**
     * params holds the first field's trimmed text, then the second field's text.
     */
    public interface OnMultipleInputClickListener {
        void onMultipleInputClickListener(CustomDialog dialog, View v, String... params);
    }

    /**
     * Used only by createOnlyConfirm's dismiss listener.
     */
    public interface OnOnlyDismissListener {
        void onDismiss();
    }

    /**
     * Used only by create()'s confirm button; v is the clicked button.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(CustomDialog dialog, View v);
    }

    /**
     * Used only by create()'s cancel button; v is the clicked button.
     */
    public interface OnCancelClickListener {
        void onCancelClick(CustomDialog dialog, View v);
    }

    /**
     * Used only by createOnlyConfirm's button; v is the clicked button.
     */
    public interface OnOnlyConfirmClickListener {
        void onOnlyConfirmClick(CustomDialog dialog, View v);
    }
}
