/*
 * Builds a dialog anchored to the bottom of the screen that shows BottomDialogViewBean items as a
 * grid of icons with labels. The Builder keeps its options in a helper and a BottomDialogAdapter;
 * setData creates that adapter, so it must come before updateAll, update, setOnClickListener and
 * create. create inflates the layout, attaches the adapter, sizes the window to the full screen
 * width and the content's height, sends a broadcast, shows the dialog and sends another broadcast
 * on dismiss. Tapping an enabled icon dismisses the dialog and then reports the position to the
 * listener.
 */
package com.synelio.common.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.BottomDialogViewBean;
import com.synelio.common.custom_widget.CustomGridView;

import java.util.List;

/**
 * 描述: 底部 dialog 的创建
 * <p>
 * 使用方法
 * CustomBottomDialog dialog = new CustomBottomDialog.Builder(mContext)
 * .isTouchHide(true)
 * .setData(beans)
 * .create();
 */

public class CustomBottomDialog extends Dialog {

    public CustomBottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * setDataList and setUpdateAllList write the same updateAllList field, and getDataList returns
     * that field.
     */
    private static class CustomBottomDialogHelper {
        private boolean isHide;
        private List<BottomDialogViewBean> dataList;
        private List<BottomDialogViewBean> updateList;
        private List<BottomDialogViewBean> updateAllList;

        public List<BottomDialogViewBean> getUpdateList() {
            return updateList;
        }

        public void setUpdateList(List<BottomDialogViewBean> updateList) {
            this.updateList = updateList;
        }

        public boolean isHide() {
            return isHide;
        }

        public void setHide(boolean hide) {
            isHide = hide;
        }

        public List<BottomDialogViewBean> getUpdateAllList() {
            return updateAllList;
        }

        public void setUpdateAllList(List<BottomDialogViewBean> updateAllList) {
            this.updateAllList = updateAllList;
        }

        public List<BottomDialogViewBean> getDataList() {
            return updateAllList;
        }

        public void setDataList(List<BottomDialogViewBean> updateList) {
            this.updateAllList = updateList;
        }
    }

    public static class Builder {
        private Context mContext;
        private BottomDialogAdapter mAdapter;
        private OnViewClickListener mListener;
        private CustomBottomDialogHelper helper;

        public Builder(Context context) {
            this.mContext = context;
            helper = new CustomBottomDialogHelper();
        }

        /**
         * 设置点击外部是否关闭
         *
         * @param isHide 是否隐藏
         * @return this
         */
        public Builder isTouchHide(boolean isHide) {
            // Read in create as setCanceledOnTouchOutside.
            helper.setHide(isHide);
            return this;
        }

        /**
         * 设置初始化数据
         *
         * @param dataList 初始化数据
         * @return this
         */
        public Builder setData(List<BottomDialogViewBean> dataList) {
            helper.setDataList(dataList);
            // The adapter keeps the same list object the caller passed, not a copy.
            mAdapter = new BottomDialogAdapter(helper.getDataList(), mContext);
            return this;
        }

        /**
         * 刷新列表
         *
         * @param updateList 刷新的货品集合
         * @return this
         */
        public Builder updateAll(List<BottomDialogViewBean> updateList) {
            helper.setUpdateAllList(updateList);
            // Replaces the adapter's list with the new one, which the dialog shows from then on.
            mAdapter.updateAll(updateList);
            return this;
        }

        /**
         * 刷新列表
         *
         * @param updateList 刷新的货品集合
         * @return this
         */
        public Builder update(List<BottomDialogViewBean> updateList) {
            helper.setUpdateList(updateList);
            // The adapter appends to its current list, which after setData is the caller's own
            // list, so that list grows too.
            mAdapter.update(updateList);
            return this;
        }

        /**
         * 设置事件监听
         *
         * @param listener 监听器
         * @return this
         */
        public Builder setOnClickListener(OnViewClickListener listener) {
            this.mListener = listener;
            mAdapter.setOnClickListener(this.mListener);
            return this;
        }

        public CustomBottomDialog create() {
            CustomBottomDialog dialog = new CustomBottomDialog(mContext, R.style.BottomDialog);
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_bottom_dialog_view_hor, null);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(helper.isHide);

            CustomGridView mGvContent = (CustomGridView) rootView.findViewById(R.id.gv_contentView);
            // The adapter needs the dialog so that a click can dismiss it.
            mAdapter.setCustomBottomDialog(dialog);
            mGvContent.setAdapter(mAdapter);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                lp.y = 0;
                lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
                // Measuring with 0 for both specs lets the content take its natural height, which
                // sets the window height.
                rootView.measure(0, 0);
                lp.height = rootView.getMeasuredHeight();
                lp.alpha = 9f;
                dialogWindow.setAttributes(lp);

                // This broadcast, the show call and the dismiss listener all run only when the
                // dialog has a window.
                Intent it = new Intent("hor_keep_light_screen");
                mContext.sendBroadcast(it);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Sent each time the dialog is dismissed, paired with the broadcast sent
                        // before show.
                        Intent it = new Intent("hor_recovery_timer");
                        mContext.sendBroadcast(it);
                    }
                });
            }
            return dialog;
        }
    }

    public static class BottomDialogAdapter extends BaseAdapter {
        private Context mContext;
        //底部弹框的数据
        private List<BottomDialogViewBean> mBeans;
        private ViewHolder holder;
        private CustomBottomDialog mDialog;
        private OnViewClickListener mListener;

        BottomDialogAdapter(List<BottomDialogViewBean> beans, Context context) {
            this.mBeans = beans;
            mContext = context;
        }

        public void setCustomBottomDialog(CustomBottomDialog dialog) {
            mDialog = dialog;
        }

        public void setOnClickListener(OnViewClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public int getCount() {
            return mBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Rows are reused: a new view stores its holder in its tag, and a reused view reads
            // the holder back.
            if (view == null) {
                view = View.inflate(mContext, R.layout.adapter_bottom_dialog_view_hor, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final BottomDialogViewBean bean = mBeans.get(i);
            holder.mTvIconDesc.setText(bean.getIconDesc());
            // A non-zero drawableBg wins over the icon as the background.
            holder.mIvIcon.setBackgroundResource(bean.getDrawableBg() != 0 ? bean.getDrawableBg() : bean.getIcon());
            holder.mIvIcon.setSelected(bean.isEnable());
            holder.mTvIconDesc.setSelected(bean.isEnable());
            // A disabled icon gets no click events, so its item cannot fire the listener.
            holder.mIvIcon.setEnabled(bean.isEnable());
            holder.mIvIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, a tap does nothing and the dialog stays open; with one,
                    // the dialog is dismissed before the callback runs.
                    if (BottomDialogAdapter.this.mListener != null) {
                        mDialog.dismiss();
                        BottomDialogAdapter.this.mListener.clickListener(i, mDialog, view);
                    }
                }
            });
            return view;
        }

        /**
         * 刷新适配器数据
         *
         * @param updateList 更新的数据
         */
        public void updateAll(List<BottomDialogViewBean> updateList) {
            mBeans = updateList;
            notifyDataSetChanged();
        }

        /**
         * 刷新适配器数据
         *
         * @param updateList 更新的数据
         */
        public void update(List<BottomDialogViewBean> updateList) {
            // Appends to the current list rather than replacing it, so repeated calls add
            // duplicates of any items sent twice.
            mBeans.addAll(updateList);
            notifyDataSetChanged();
        }

        /**
         * view holder
         */
        class ViewHolder {
            RelativeLayout mRlItem;
            TextView mTvIconDesc;
            ImageView mIvIcon;

            ViewHolder(View view) {
                mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
                mTvIconDesc = (TextView) view.findViewById(R.id.tv_icon);
                mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
            }
        }
    }


    /**
     * 设置 item 的事件监听
     */
    public interface OnViewClickListener {
        /**
         * 将监听暴露出去
         *
         * @param position 点击的位置
         */
        void clickListener(int position, Dialog dialog, View view);
    }
}
