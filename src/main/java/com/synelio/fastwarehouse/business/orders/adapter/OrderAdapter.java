/*
 * Binds a list of order items to rows of a list view. Each row shows the courier name and tracking
 * code with a logo, the quantity, the receiver's name, mobile and address, an optional remark, a
 * status line and a selection icon. getView inflates or reuses a row, keeps its child views in a
 * ViewHolder stored as the row's tag, and then fills every part from the item at that position.
 * Because rows are reused, every call explicitly shows or hides each part. Taps on the selection
 * icon go only to the registered OnIconClickListener with the row position, and the adapter never
 * changes an item's selection itself.
 */
package com.synelio.fastwarehouse.business.orders.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.custom_widget.CircleImageView;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;

import java.text.MessageFormat;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Holder of the row being bound. It is reassigned at the start of each getView call, so it is
     * only meaningful during that call.
     */
    private ViewHolder viewHolder;
    /**
     * Backing list held by reference. Count and items are read from it on every call, so changes
     * to it appear once the list view refreshes.
     */
    private final List<OrderBean.ListBean> mData;


    public OrderAdapter(Context context, List<OrderBean.ListBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder attached as the tag. Otherwise the tag is read back, which relies on every row
        // having been made in this branch.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null shipping name or code is printed as empty; for example, shipping "ABC" with a
        // null code gives "ABC ". Status 20 and the exception-reason case overwrite this text
        // below.
        viewHolder.mExpress.setText(MessageFormat.format("{0} {1}",
                mData.get(position).getShipping() == null ? "" : mData.get(position).getShipping(),
                mData.get(position).getShippingCode() == null ? "" : mData.get(position).getShippingCode()));
        if (mData.get(position).getLogoUrl() != null) {
            ImageloaderUtils.displayImg(mData.get(position).getLogoUrl(),
                    viewHolder.mIvExpress);
        } else {
            // With no logo, any pending load into this view is cancelled and the image cleared, so
            // a reused row neither keeps nor later receives another order's logo.
            ImageloaderUtils.getImageLoader().cancelDisplayTask(viewHolder.mIvExpress);
            viewHolder.mIvExpress.setImageDrawable(null);
        }
        // Quantity is compared with the string "0". Only an exact match hides the quantity row;
        // any other value, null included, shows it.
        if ("0".equals(mData.get(position).getQty())) {
            viewHolder.mRelQty.setVisibility(View.GONE);
        } else {
            viewHolder.mRelQty.setVisibility(View.VISIBLE);
            viewHolder.mQty.setText(mData.get(position).getQty());
        }
        viewHolder.mMobile.setText(mData.get(position).getReceiverMobile());
        viewHolder.mShipInfo.setText(mData.get(position).getShipInfo());
        viewHolder.mName.setText(mData.get(position).getReceiverName());
        // Only a null remark hides the remark row. An empty string still shows the row, with just
        // the label prefix.
        if (mData.get(position).getRemark() == null) {
            viewHolder.mRelRemake.setVisibility(View.GONE);
        } else {
            viewHolder.mRelRemake.setVisibility(View.VISIBLE);
            viewHolder.mRemake.setText(MessageFormat.format("备注：{0}", mData.get(position).getRemark()));
        }
        viewHolder.mAddress.setText(mData.get(position).getAddress());
        // Status takes precedence over an exception reason. The reason is shown only when status
        // is null, and when both are null the whole state block is hidden.
        if (mData.get(position).getStatus() != null) {
            viewHolder.mLLState.setVisibility(View.VISIBLE);
            // Status 10 shows its label with the assign icon and hides the express row entirely.
            if ("10".equals(mData.get(position).getStatus())) {
                viewHolder.mStateIcon.setVisibility(View.VISIBLE);
                viewHolder.mState.setText("待分配快递");
                viewHolder.mStateIcon.setImageResource(R.drawable.assign_icon);
                viewHolder.mLLexpress.setVisibility(View.GONE);
                viewHolder.mState.setTextColor(Color.parseColor("#4a7dff"));
            } else if ("20".equals(mData.get(position).getStatus())) {
                viewHolder.mState.setText("待获取单号");
                viewHolder.mStateIcon.setImageResource(R.drawable.telephone_icon);
                viewHolder.mState.setTextColor(Color.parseColor("#FE564B"));
                viewHolder.mStateIcon.setVisibility(View.VISIBLE);
                viewHolder.mLLexpress.setVisibility(View.VISIBLE);
                // No tracking number exists yet, so the code part is replaced by a fixed
                // not-obtained label. The logo is loaded only when a URL exists, since the null
                // case was already cleared above.
                viewHolder.mExpress.setText(MessageFormat.format("{0} {1}", mData.get(position).getShipping() == null ? "" : mData.get(position).getShipping(), "未获取运单号"));
                if (mData.get(position).getLogoUrl() != null) {
                    ImageloaderUtils.displayImg(mData.get(position).getLogoUrl(), viewHolder.mIvExpress);
                }
            } else if ("30".equals(mData.get(position).getStatus())) {
                // Statuses 30 and 40 differ only in their label. Both hide the state icon and show
                // the express row with the shipping name and code set above.
                viewHolder.mState.setText("待打印");
                viewHolder.mStateIcon.setVisibility(View.GONE);
                viewHolder.mState.setTextColor(Color.parseColor("#4a7dff"));
                viewHolder.mLLexpress.setVisibility(View.VISIBLE);
            } else if ("40".equals(mData.get(position).getStatus())) {
                viewHolder.mState.setText("已打印");
                viewHolder.mLLexpress.setVisibility(View.VISIBLE);
                viewHolder.mStateIcon.setVisibility(View.GONE);
                viewHolder.mState.setTextColor(Color.parseColor("#4a7dff"));
            } else if ("100".equals(mData.get(position).getStatus())) {
                // Status 100 greys the label and hides both the icon and the express row.
                viewHolder.mState.setText("已取消");
                viewHolder.mStateIcon.setVisibility(View.GONE);
                viewHolder.mLLexpress.setVisibility(View.GONE);
                viewHolder.mState.setTextColor(Color.parseColor("#858585"));
            }
        } else if (mData.get(position).getExpReason() != null) {
            // Exception-reason rows show the reason text in the same alert colour as status 20,
            // with no icon, and the same not-obtained express label.
            viewHolder.mLLState.setVisibility(View.VISIBLE);
            viewHolder.mStateIcon.setVisibility(View.GONE);
            viewHolder.mState.setText(mData.get(position).getExpReason());
            viewHolder.mState.setTextColor(Color.parseColor("#FE564B"));
            viewHolder.mLLexpress.setVisibility(View.VISIBLE);
            viewHolder.mExpress.setText(MessageFormat.format("{0} {1}", mData.get(position).getShipping() == null ? "" : mData.get(position).getShipping(), "未获取运单号"));
            if (mData.get(position).getLogoUrl() != null) {
                ImageloaderUtils.displayImg(mData.get(position).getLogoUrl(), viewHolder.mIvExpress);
            }
        } else {
            viewHolder.mLLState.setVisibility(View.GONE);
        }
        // The icon only reflects isSelect. It changes when whoever handles iconClick updates the
        // bean and the list is redrawn.
        if (mData.get(position).isSelect()) {
            viewHolder.mSelect.setImageResource(R.drawable.select_icon);
        } else {
            viewHolder.mSelect.setImageResource(R.drawable.unselect_icon);
        }
        // A new listener is set on every bind, so the captured position matches the row's current
        // item after reuse.
        viewHolder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, the tap is ignored.
                if (onIconClickListener != null) {
                    onIconClickListener.iconClick(position);
                }
            }
        });
        return convertView;
    }

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    /**
     * Single receiver for selection-icon taps. It stays null until setOnIconClickListener is
     * called.
     */
    private OnIconClickListener onIconClickListener;

    public interface OnIconClickListener {
        void iconClick(int pos);
    }

    /**
     * Child views of one inflated row, looked up once so that rebinding skips findViewById.
     */
    private class ViewHolder {
        private final TextView mExpress;
        private final TextView mQty;
        private final TextView mMobile;
        private final TextView mShipInfo;
        private final TextView mRemake;
        private final TextView mAddress;
        private final TextView mState;
        private final ImageView mSelect;
        private final LinearLayout mLLState;
        private final RelativeLayout mRelRemake;
        private final ImageView mStateIcon;
        private final LinearLayout mLLexpress;
        private final CircleImageView mIvExpress;
        private final TextView mName;
        private final RelativeLayout mRelQty;


        /**
         * Each cast must match the widget type in item_order_list, or a ClassCastException is
         * thrown when the first row is built.
         */
        public ViewHolder(View view) {
            mLLexpress = (LinearLayout) view.findViewById(R.id.ll_express);
            mIvExpress = (CircleImageView) view.findViewById(R.id.iv_express);
            mExpress = (TextView) view.findViewById(R.id.tv_express);
            mQty = (TextView) view.findViewById(R.id.tv_qty);
            mMobile = (TextView) view.findViewById(R.id.tv_mobile);
            mShipInfo = (TextView) view.findViewById(R.id.tv_attribute);
            mRemake = (TextView) view.findViewById(R.id.tv_remake);
            mAddress = (TextView) view.findViewById(R.id.tv_address);
            mState = (TextView) view.findViewById(R.id.tv_state);
            mSelect = (ImageView) view.findViewById(R.id.iv_select_icon);
            mStateIcon = (ImageView) view.findViewById(R.id.lv_state_icon);
            mLLState = (LinearLayout) view.findViewById(R.id.ll_state);
            mRelRemake = (RelativeLayout) view.findViewById(R.id.rel_remark);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mRelQty = (RelativeLayout) view.findViewById(R.id.rel_qty);
        }

    }
}
