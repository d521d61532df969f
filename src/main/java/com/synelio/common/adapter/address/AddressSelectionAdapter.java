/*
 * Shows a list of address beans as list rows, each with the receiver name, phone and address text.
 * A row shows the default badge when its isDefault value is exactly "1". In manager mode the check
 * layout is hidden on every row; otherwise it is shown only on rows whose bean is marked selected.
 * Rows are reused through a ViewHolder kept in the view tag, so each bind sets every visibility
 * and text again.
 */
package com.synelio.common.adapter.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.address.AddressSelectionBean;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择适配器
 */

public class AddressSelectionAdapter extends BaseAdapter {
    private onMoreClickListener moreClickListener;
    /**
     * The constructor replaces this empty list with the caller's list reference, so rows always
     * read the caller's current contents.
     */
    private List<AddressSelectionBean.ListBean> list = new ArrayList<>();
    private int selectPosition = -1;
    private Context mContext;
    /**
     * When true, the check layout is hidden on every row whatever each bean's selected flag says.
     */
    private boolean isManager;

    public interface onMoreClickListener {
        void onMore(View view, int position);
    }

    public void setOnMoreClickListner(onMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public AddressSelectionAdapter(List<AddressSelectionBean.ListBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Takes effect only on the next getView, so visible rows change after the caller calls
     * notifyDataSetChanged.
     */
    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row, then rebinds badge, check layout and texts from the bean at
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; the holder stored in the tag
        // spares the findViewById lookups on later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_address_selection_layout, null);
            viewHolder.mDefaultTv = (TextView) convertView.findViewById(R.id.default_tv);
            viewHolder.mLinkManTv = (TextView) convertView.findViewById(R.id.link_man_tv);
            viewHolder.mPhoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
            viewHolder.mAddressTv = (TextView) convertView.findViewById(R.id.address_tv);
            viewHolder.mCheckLayout = (LinearLayout) convertView.findViewById(R.id.check_layout);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_checkbox);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The non-empty check runs first, so equals is never called on a null value; null, empty
        // or any value other than "1" hides the badge.
        if (StringUtils.isNoneNullString(list.get(position).getIsDefault()) && list.get(position).getIsDefault().equals("1")) {
            viewHolder.mDefaultTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mDefaultTv.setVisibility(View.GONE);
        }
        // Both branches set visibility explicitly because a recycled row may still show the
        // previous row's state.
        if (isManager) {
            viewHolder.mCheckLayout.setVisibility(View.GONE);
        }else {
            if (list.get(position).isSelected()) {
                viewHolder.mCheckLayout.setVisibility(View.VISIBLE);

            } else {
                viewHolder.mCheckLayout.setVisibility(View.GONE);

            }
        }

        if (list.size() > 0) {
            // Each field is written only when its value is non-empty. An empty or null value
            // clears the TextView.
            if (StringUtils.isNoneNullString(list.get(position).getAddress())) {
                viewHolder.mAddressTv.setText(list.get(position).getAddress());

            } else {
                viewHolder.mAddressTv.setText("");
            }
            if (StringUtils.isNoneNullString(list.get(position).getMobilePhone())){
                viewHolder.mPhoneTv.setText(list.get(position).getMobilePhone());

            } else {
                viewHolder.mPhoneTv.setText("");
            }
            if (StringUtils.isNoneNullString(list.get(position).getReceiveName())){
                viewHolder.mLinkManTv.setText(list.get(position).getReceiveName());

            } else {
                viewHolder.mLinkManTv.setText("");
            }
        }
        return convertView;
    }

    /**
     * Holds the views found once at inflation time so they can be rebound without searching the
     * layout again.
     */
    public class ViewHolder {
        private TextView mDefaultTv, mLinkManTv, mPhoneTv, mAddressTv;
        private LinearLayout mCheckLayout;
        private ImageView imageView;

    }
}
