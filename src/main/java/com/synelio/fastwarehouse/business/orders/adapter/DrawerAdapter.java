/*
 * Backs a grid of filter chips whose selection lives in the DrawerBean objects themselves. Tapping
 * a chip flips that bean's flag and redraws, so several chips can be selected at once. The caller
 * reads the choice back from its own list.
 */
package com.synelio.fastwarehouse.business.orders.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.bean.DrawerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：抽屉筛选项，点击切换选中（可多选）
 */
public class DrawerAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Starts empty so getCount returns 0 before setData; setData must not pass null.
     */
    private List<DrawerBean> mData = new ArrayList<>();

    public DrawerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DrawerBean> data) {
        // Keeps the caller's list rather than copying it, so taps change the caller's beans
        // directly.
        mData = data;
        notifyDataSetChanged();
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
        // The position doubles as the id; ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new item view is inflated only when there is no recycled one to rebind.
            convertView = View.inflate(mContext, R.layout.item_order_drawer, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_name);
        final DrawerBean bean = mData.get(position);
        text.setText(bean.getText());
        text.setSelected(bean.isSelect());
        // Text and background colours follow the flag, so both must be set on every bind of a
        // recycled view.
        text.setTextColor(bean.isSelect() ? Color.parseColor("#FFFFFF") : Color.parseColor("#242424"));
        text.setBackgroundColor(bean.isSelect() ? Color.parseColor("#4A7DFF") : Color.parseColor("#F2F2F2"));
        // A new listener is set on each bind so it captures the bean now shown, not the recycled
        // view's previous one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(!bean.isSelect());
                // A redraw repaints the chip with its new colours.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
