/*
 * Adapts a list of order beans for a ListView, filling each row with the express company and logo,
 * quantity, receiver, address, remark and a select icon. Rows with an expReason are drawn as
 * failed orders, showing the reason and no waybill number. The adapter only shows selection: the
 * icon reflects isSelect, and a tap on it reports the position to an optional OnIconClickListener
 * without changing the flag here.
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

public class FailOrderAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference and read by position on each getView, so changes the caller makes show
     * after the list is refreshed.
     */
    private final List<OrderBean.ListBean> mData;

    public FailOrderAdapter(Context context, List<OrderBean.ListBean> data) {
        mContext = context;
        mData = data;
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
        return position;
    }

    /**
     * A single field reused by each getView call; it holds only the holder of the row being bound
     * at that moment.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Joins the shipping company and code with a space and turns nulls into empty text. For
        // example, shipping "A" with a null code gives "A ". The failed-order branch below may
        // overwrite this.
        viewHolder.mExpress.setText(MessageFormat.format("{0} {1}", mData.get(position).getShipping()==null?"":mData.get(position).getShipping(), mData.get(position).getShippingCode()==null?"":mData.get(position).getShippingCode()));

        // With no logo URL, any pending load for this recycled image view is cancelled and the
        // image cleared, so an earlier row's logo cannot arrive late; the placeholder background
        // shows instead.
        if (mData.get(position).getLogoUrl() == null) {
            ImageloaderUtils.getImageLoader().cancelDisplayTask(viewHolder.mIvExpress);
            viewHolder.mIvExpress.setImageDrawable(null);
            viewHolder.mIvExpress.setBackgroundResource(R.drawable.picture_bg);
        } else {
            ImageloaderUtils.displayImg(mData.get(position).getLogoUrl(), viewHolder.mIvExpress);
        }
        // Only the exact string "0" hides the quantity; any other value, null included, shows the
        // quantity row with that text.
        if ("0".equals(mData.get(position).getQty())) {
            viewHolder.mRelQty.setVisibility(View.GONE);
        } else {
            viewHolder.mRelQty.setVisibility(View.VISIBLE);
            viewHolder.mQty.setText(mData.get(position).getQty());
        }
        viewHolder.mMobile.setText(mData.get(position).getReceiverMobile());
        viewHolder.mShipInfo.setText(mData.get(position).getShipInfo());
        viewHolder.mName.setText(mData.get(position).getReceiverName());
        // Only a null remark hides the row; an empty remark still shows the label with nothing
        // after it.
        if (mData.get(position).getRemark() == null) {
            viewHolder.mRelRemake.setVisibility(View.GONE);
        } else {
            viewHolder.mRelRemake.setVisibility(View.VISIBLE);
            viewHolder.mRemake.setText(MessageFormat.format("备注：{0}", mData.get(position).getRemark()));
        }
        viewHolder.mAddress.setText(mData.get(position).getAddress());
        // A non-null expReason marks a failed order. Its reason is shown in red, and the express line
        // is rewritten to "未获取运单号" in place of the code set above.
        if (mData.get(position).getExpReason() != null) {
            // The state icon is hidden, so the state row shows only the reason text.
            viewHolder.mLLState.setVisibility(View.VISIBLE);
            viewHolder.mStateIcon.setVisibility(View.GONE);
            viewHolder.mState.setText(mData.get(position).getExpReason());
            viewHolder.mState.setTextColor(Color.parseColor("#FE564B"));
            viewHolder.mExpress.setText(MessageFormat.format("{0} {1}", mData.get(position).getShipping()==null?"":mData.get(position).getShipping(),"未获取运单号"));
            if (mData.get(position).getLogoUrl() == null) {
                viewHolder.mIvExpress.setBackgroundResource(R.drawable.picture_bg);
            } else {
                ImageloaderUtils.displayImg(mData.get(position).getLogoUrl(), viewHolder.mIvExpress);
            }
        } else {
            // Other rows hide the whole state row.
            viewHolder.mLLState.setVisibility(View.GONE);
        }
        // Set both ways on every bind because a recycled view still carries the previous row's
        // icon.
        if (mData.get(position).isSelect()) {
            viewHolder.mSelect.setImageResource(R.drawable.select_icon);
        } else {
            viewHolder.mSelect.setImageResource(R.drawable.unselect_icon);
        }
        // A new listener on each bind keeps the captured position matched to the row now shown; a
        // tap does nothing if no listener was set.
        viewHolder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIconClickListener != null) {
                    onIconClickListener.iconClick(position);
                }
            }
        });
        return convertView;
    }
    /**
     * Optional, and may be set at any time, since the null check runs on each tap.
     */
    public void setOnIconClickListener(OnIconClickListener onIconClickListener){
        this.onIconClickListener=onIconClickListener;
    }
    private OnIconClickListener onIconClickListener;
    /**
     * Receives the adapter position of a tapped select icon.
     */
    public interface OnIconClickListener{
        void iconClick(int position);
    }
    /**
     * Caches the row's child views once per inflated row so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private LinearLayout mLLexpress;
        public CircleImageView mIvExpress;
        private TextView mExpress;
        private TextView mQty;
        private TextView mMobile;
        private TextView mShipInfo;
        private TextView mRemake;
        private TextView mAddress;
        private TextView mState;
        private ImageView mSelect;
        private TextView mName;
        private RelativeLayout mRelQty;
        private RelativeLayout mRelRemake;
        private LinearLayout mLLState;
        private ImageView mStateIcon;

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
