/*
 * Lists brands, each drawn as a header with name and icon above one inflated child view per
 * branch. Selection is kept in the branch beans, not in the views. Tapping a child clears the flag
 * on every branch of every brand, sets it on the tapped branch, redraws the list and then reports
 * the brand and branch index to the listener. After any tap, exactly one branch across the whole
 * list is marked.
 */
package com.synelio.fastwarehouse.business.express_rule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;

import java.util.List;

/**
 * 物流品牌详细信息列表，根据brand进行分组
 */
public class ExpressDetailsAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ExpressInfoBean> mExpressInfoList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds only the holder of the row most recently bound; getView reassigns it on every call.
     */
    private ViewHolder mViewHolder;

    public ExpressDetailsAdapter(Context context, List<ExpressInfoBean> expressInfoList) {
        this.mContext = context;
        this.mExpressInfoList = expressInfoList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mExpressInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mExpressInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.fragment_express_header, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        //设置物流品牌
        mViewHolder.mName.setText(mExpressInfoList.get(position).getTransportBrandName());
        //设置物流icon
        ImageloaderUtils.displayImg(mExpressInfoList.get(position).getTransportBrandIconUrl(), mViewHolder.mIcon);
        //设置物流详情
        mViewHolder.mContainer.removeAllViews();
        // The container is emptied first because a recycled row still holds the previous brand's
        // children; children are inflated anew on every bind.
        for (int i = 0; i < mExpressInfoList.get(position).getBranchInfoList().size(); i++) {
            View childView = View.inflate(mContext, R.layout.fragment_express_item, null);
            TextView childName = (TextView) childView.findViewById(R.id.tv_name);
            ImageView singleSelect = (ImageView) childView.findViewById(R.id.iv_single_select);
            childName.setText(mExpressInfoList.get(position).getBranchInfoList().get(i).getBranchName());
            singleSelect.setVisibility(mExpressInfoList.get(position).getBranchInfoList().get(i).isSelect() ? View.VISIBLE : View.GONE);
            // The branch index is captured in a final local so the click handler sees this child's
            // index rather than the loop variable.
            final int pos = i;
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //将其他的选中设置为false
                    for (int i = 0; i < mExpressInfoList.size(); i++) {
                        for (int j = 0; j < mExpressInfoList.get(i).getBranchInfoList().size(); j++) {
                            mExpressInfoList.get(i).getBranchInfoList().get(j).setSelect(false);
                        }
                    }
                    //设置当前选中为true
                    mExpressInfoList.get(position).getBranchInfoList().get(pos).setSelect(true);
                    // Redrawing rebuilds every row's children, which hides the mark on the old
                    // choice and shows it on the new one.
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        // The listener gets the brand bean and the branch's index inside that
                        // brand's branch list, not the list position.
                        mOnItemClickListener.onItemClick(mExpressInfoList.get(position), pos);
                    }
                }
            });
            mViewHolder.mContainer.addView(childView);
        }

        return convertView;
    }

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

    public interface OnItemClickListener {
        /**
         * position is an index into bean.getBranchInfoList().
         */
        void onItemClick(ExpressInfoBean bean, int position);
    }
}
