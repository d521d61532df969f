/*
 * Adapts a list of express brands for a ListView, each row showing the brand name and icon above a
 * nested list of its branches. getView rebuilds the branch views on every call and gives each one
 * a click handler. A tap clears the selection across the whole list, marks that one branch and
 * asks for confirmation in a dialog. Confirming posts a TransportBrandEvent with the brand and the
 * branch index; cancelling leaves the mark in place.
 */
package com.synelio.fastwarehouse.business.orders.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;
import com.synelio.fastwarehouse.business.orders.event.TransportBrandEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ExpressInfoAdatpter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference, so the select flags written by the click handler are changed in the
     * caller's beans.
     */
    private final List<ExpressInfoBean> mData;

    public ExpressInfoAdatpter(Context context, List<ExpressInfoBean> data) {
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
            convertView = View.inflate(mContext, R.layout.fragment_express_header, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mName.setText(mData.get(position).getTransportBrandName());

        ImageloaderUtils.displayImg(mData.get(position).getTransportBrandIconUrl(),viewHolder.mIcon);

        // Cleared first because a recycled row still holds the branch views of the brand it showed
        // before.
        viewHolder.mContainer.removeAllViews();

        // One child view per branch: a brand with three branches gets three children, and an empty
        // branch list leaves the container empty.
        for (int i = 0; i < mData.get(position).getBranchInfoList().size(); i++) {
            View view = View.inflate(mContext, R.layout.fragment_express_item, null);
            final TextView mName = (TextView) view.findViewById(R.id.tv_name);
            final ImageView mSingleSelect = (ImageView) view.findViewById(R.id.iv_single_select);

            mName.setText(mData.get(position).getBranchInfoList().get(i).getBranchName());
            mSingleSelect.setVisibility(mData.get(position).getBranchInfoList().get(i).isSelect()?View.VISIBLE: View.GONE);
            // Final copies of the branch index and the row position let the click handler know
            // which branch it was built for.
            final int pos=i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unmarks every branch of every brand, so after the tap only the tapped branch
                    // is marked, then redraws the list.
                    for (int j = 0; j < mData.size(); j++) {
                        for (int k = 0; k < mData.get(j).getBranchInfoList().size(); k++) {
                            mData.get(j).getBranchInfoList().get(k).setSelect(false);
                        }
                    }
                    mData.get(position).getBranchInfoList().get(pos).setSelect(true);
                    ExpressInfoAdatpter.this.notifyDataSetChanged();
                    // The dialog follows the selection. Cancelling only dismisses it, so the
                    // tapped branch stays marked.
                    new CustomDialog.Builder(mContext).setTitle("确认分配").setContent("确认后，所选订单将被分配所选快递，已分配所选快递的订单将不做改变，是否确认分配？")
                            .setCancelBtnText("不分配").setConfirmBtnText("分配").setOnlyTouchHide(false).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClick(CustomDialog customDialog, View v) {
                            customDialog.dismiss();
                        }
                    }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(CustomDialog customDialog, View v) {
                            customDialog.dismiss();
                            // Posts the whole brand bean together with the index of the branch
                            // inside it, not the branch bean itself.
                            EventBus.getDefault().post(new TransportBrandEvent(mData.get(position),pos));
                        }
                    }).create().show();
                }
            });
            viewHolder.mContainer.addView(view);
        }
        return convertView;
    }

    /**
     * Caches the header's child views once per inflated row so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private LinearLayout mContainer;
        private TextView mName;
        private ImageView mIcon;

        public ViewHolder(View view) {
            mContainer = (LinearLayout) view.findViewById(R.id.ll_container);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mIcon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
