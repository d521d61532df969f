/*
 * Builds a full-height side panel dialog at the right edge of the screen. Its body holds a title,
 * a state layout for loading, empty, system and network states, and a content frame. Builder
 * collects settings into a Params object. create() inflates the layout, wires the reload clicks,
 * sizes the window and hands the same Params to the dialog. After that, the Builder's show,
 * dismiss, addView and state methods act on the latest dialog's views, so create() must run first.
 * The dialog reports touches outside its window through the Params callback.
 */
package com.synelio.common.custom_widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.HorScreenActivity;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.tools.ConvertUtils;

/**
 * Full-height panel at the right edge, built through Builder. Each Builder holds the latest dialog
 * it created and that dialog's content frame.
 */
public class HorDrawLayoutDialog extends Dialog {

    /**
     * This is the same Params object the Builder keeps, so a callback set on the Builder after
     * create() is still seen here, because onTouchEvent reads mCallBack on each touch.
     */
    private Params params;


    public HorDrawLayoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setParams(Params params) {
        this.params = params;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The callback runs before super, and super cancels the dialog on an outside touch because
        // canCancel stays true.
        if (isOutOfBounds(getContext(), event) && params.mCallBack != null) {
            params.mCallBack.onCancel();
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the window, and slop adds a margin. With a slop of 8 and a
        // decor width of 400, x = -5 and x = 405 count as inside, while x = -9 and x = 409 count
        // as outside.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    public static class Builder {
        private final Context context;
        private final Params params;
        /**
         * Replaced on every create(). show() and dismiss() act on the dialog this Builder created
         * most recently.
         */
        private HorDrawLayoutDialog dialog;
        /**
         * addView() writes into the frame of the dialog this Builder created most recently.
         */
        private FrameLayout mContentLayout;
        private StateLayout mLoadingView;
        private OnReloadListener listener;

        public Builder setOnRefreshListener(OnReloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
            // Each Builder owns one Params, which is shared by every dialog it creates.
            params = new Params();
        }

        public Builder setOnBeanSelectedListener(OnBeanSelectedListener onDataSelectedListener) {
            this.params.mCallBack = onDataSelectedListener;
            return this;
        }

        public Builder setWidth(int mWidth) {
            this.params.mWidth = mWidth;
            return this;
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        public Builder setView(View view) {
            this.params.mView = view;
            return this;
        }

        public void show() {
            // Does nothing until create() has been called.
            if (dialog != null) {
                dialog.show();
            }
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public void addView(View view) {
            this.params.mView = view;
            // Before create(), mLoadingView is null. The exception is caught and printed, and the
            // view stays only in params for the next create().
            try {
                showContentView();
                // Replaces whatever create() or an earlier addView put in the frame.
                mContentLayout.removeAllViews();
                mContentLayout.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        public void showContentView() {
            // Hides the whole state layout. The three state methods below make it visible again in
            // another state.
            mLoadingView.setVisibility(View.GONE);
        }
        public void showSystemView() {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showSystemView(false);
        }
        public void showEmptyView() {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView(false);
        }
        public void showNetworkView() {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showNetworkView(false);
        }
        public Builder setStateLayout(boolean showStateLayout){
            this.params.showStateLayout=showStateLayout;
            return this;
        }

        @SuppressLint("RtlHardcoded")
        public HorDrawLayoutDialog create() {
            // Each call builds a new dialog and points dialog, mLoadingView and mContentLayout at
            // it.
            dialog = new HorDrawLayoutDialog(context, R.style.HorDrawLayoutDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog, null);
            TextView txTitle = (TextView) view.findViewById(R.id.tv_title);
            txTitle.setText(params.title);
            mLoadingView = (StateLayout) view.findViewById(R.id.loading);
            mContentLayout = (FrameLayout) view.findViewById(R.id.content);
            mLoadingView.setVisibility(params.showStateLayout ? View.VISIBLE : View.GONE);
            // The state layout starts in its progress state. Whether it is visible at all follows
            // showStateLayout.
            mLoadingView.showProgressView(context.getString(R.string.common_hard_loading), false);
            mLoadingView.setSystemListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so setOnRefreshListener still works
                    // after create(). The progress state is restored before onReload runs.
                    if (listener != null) {
                        mLoadingView.showProgressView(context.getString(R.string.common_hard_loading), false);
                        listener.onReload();
                    }
                }
            });
            mLoadingView.setNetworkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        mLoadingView.showProgressView(context.getString(R.string.common_hard_loading), false);
                        listener.onReload();
                    }
                }
            });
            if (params.mView != null) {
                // params.mView is attached to each new frame, so it must not still have a parent
                // from an earlier dialog.
                mContentLayout.addView(params.mView);
            }
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();

            // The cast requires the Builder's context to be a HorScreenActivity.
            WindowManager m = ((HorScreenActivity) context).getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            // A positive mWidth is passed through ConvertUtils.dip2px. Zero or a negative value
            // falls back to 35% of the display width, e.g. 672 px on a display 1920 px wide.
            if (params.mWidth > 0) {
                lp.width = ConvertUtils.dip2px(context, params.mWidth);
            } else {
                lp.width = (int) (d.getWidth() * 0.35); //设置宽度
            }

            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setAttributes(lp);
            win.setGravity(Gravity.RIGHT);
            win.setWindowAnimations(R.style.Animation_custom_dialog);
            dialog.setContentView(view);
            // canCancel keeps its true initializer, so both the back key and outside touches
            // cancel the dialog.
            dialog.setCanceledOnTouchOutside(params.canCancel);
            dialog.setCancelable(params.canCancel);
            dialog.setParams(params);
            return dialog;
        }

        public interface OnReloadListener {
            void onReload();
        }
    }

    /**
     * Settings gathered by the Builder. canCancel and showStateLayout default to true, and only
     * showStateLayout has a Builder setter.
     */
    private static final class Params {
        private String title;
        private int mWidth;
        private View mView;
        private boolean canCancel = true;
        private boolean showStateLayout = true;
        private OnBeanSelectedListener mCallBack;
    }

    /**
     * Called from onTouchEvent when a touch lands outside the window plus slop.
     */
    public interface OnBeanSelectedListener {
        void onCancel();
    }
}
