/*
 * Feeds a selection list of AddressBean rows into an AdapterView. Each row shows the area name; a
 * checked bean gets a bold dark label with its icon shown, an unchecked one a normal lighter label
 * with the icon hidden. Rows are recycled through a view holder kept in the row's tag.
 */
package com.synelio.common.custom_widget.address_dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.address.AddressBean;

import java.util.List;

/**
 * 地址列表adapter
 */

public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, not copied; callers change beans or the list and then call
     * notifyDataSetChanged to redraw.
     */
    private List<AddressBean> mList;
    private LayoutInflater mLayoutInflater;

    public AddressAdapter(Context context, List<AddressBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AddressBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressBean item = mList.get(position);
        AddressViewHolder viewHolder;
        // A new row is inflated only when no recycled one is offered; otherwise the holder from
        // its tag is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_select_address, parent, false);
            viewHolder = new AddressViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }
        viewHolder.tvAddressName.setText(item.getAREA_NAME());
        // Both branches set typeface, color, fake bold and icon, because a recycled row still
        // carries the style of its last position.
        if (item.isCheck()) {
            viewHolder.tvAddressName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.tvAddressName.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            viewHolder.tvAddressName.getPaint().setFakeBoldText(true);
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvAddressName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.tvAddressName.setTextColor(mContext.getResources().getColor(R.color.common_color_c6_585d62));
            viewHolder.tvAddressName.getPaint().setFakeBoldText(false);
            viewHolder.ivIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the two child views so findViewById runs once per inflated row, not once per bind.
     */
    static class AddressViewHolder {
        TextView tvAddressName;
        ImageView ivIcon;

        public AddressViewHolder(View view) {
            tvAddressName = (TextView) view.findViewById(R.id.tv_address_name);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}
