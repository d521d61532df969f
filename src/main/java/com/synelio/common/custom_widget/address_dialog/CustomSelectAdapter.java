/*
 * Binds CustomSelectBean items to selection rows the same way AddressAdapter binds addresses,
 * using the same item_select_address layout and view ids. The label comes from getName and the
 * style from isChecked: bold dark text with a visible icon for checked items, normal lighter text
 * with the icon gone otherwise. Row views are reused via a holder stored in the tag.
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

import java.util.List;

/**
 * 选择列表adapter
 */

public class CustomSelectAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Not copied; edits by the caller show up once notifyDataSetChanged is called.
     */
    private List<CustomSelectBean> mList;
    private LayoutInflater mLayoutInflater;

    public CustomSelectAdapter(Context context, List<CustomSelectBean> list) {
        mContext = context;
        mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CustomSelectBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomSelectBean item = mList.get(position);
        AddressViewHolder viewHolder;
        // A fresh row and holder are made only when there is nothing to recycle.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_select_address, parent, false);
            viewHolder = new AddressViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }
        viewHolder.tvAddressName.setText(item.getName());
        // Every style property is reset in the other branch so a reused row cannot keep the
        // checked look.
        if (item.isChecked()) {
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
     * Named like the address holder since it reads the same layout ids; it saves repeated lookups
     * on each bind.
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
