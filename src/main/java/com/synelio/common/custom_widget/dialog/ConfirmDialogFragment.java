/*
 * Shows a title with confirm and cancel buttons as a DialogFragment set up through chained
 * setters. setTitle and the two listener setters only store values in fields. onViewCreated later
 * copies the title into the view and wires the buttons, so the setters must run before the view is
 * created. Either button dismisses the fragment first and then calls its listener, if one is set.
 */
package com.synelio.common.custom_widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.synelio.common.R;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * 确定按钮
     */
    private Button mBtnConfirm;
    /**
     * 取消按钮
     */
    private Button mBtnCancel;
    /**
     * 标题
     */
    private CharSequence mTitle;
    private onCancelClickListener mOnCancelClickListener;
    private OnConfirmClickListener mOnConfirmClickListener;
    private TextView mTvTitle;

    /**
     * No arguments bundle is attached, so the title and listeners exist only in this instance's
     * fields.
     */
    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置标题
     */
    public ConfirmDialogFragment setTitle(CharSequence title) {
        // Read once in onViewCreated, so a later call does not change a title already on screen.
        mTitle = title;
        return this;
    }

    /**
     * 设置取消按钮事件
     *
     * @param onCancelClickListener
     * @return
     */
    public ConfirmDialogFragment setOnCancelClickListener(onCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
        return this;
    }

    /**
     * 设置确定按钮事件
     *
     * @param onConfirmClickListener
     * @return
     */
    public ConfirmDialogFragment setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //为DialogFragment定义视图布局
        View rootView = inflater.inflate(R.layout.layout_dialog_confirm, container, false);
        //设置透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //点击其他区域不能关闭
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        // A null title leaves the title view empty.
        mTvTitle.setText(mTitle);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogFragment.this.dismiss();
                if (mOnCancelClickListener != null) {
                    // The cancel listener also receives this fragment, while the confirm listener
                    // receives only the clicked view.
                    mOnCancelClickListener.onCancelClick(v, ConfirmDialogFragment.this);
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so the listener sees a fragment that is
                // already closing.
                ConfirmDialogFragment.this.dismiss();
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClick(v);
                }
            }
        });
    }

    public interface onCancelClickListener {
        void onCancelClick(View view, DialogFragment fragment);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(View view);
    }

}
