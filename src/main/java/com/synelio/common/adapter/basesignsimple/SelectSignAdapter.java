/*
 * Shows LookSignBean tags as a pick list, reusing the item_base_add_power row. Each bind hides the
 * picture, draws the selected or unselected drawable from the tag's isSelected flag, and sets the
 * tag name. A tap on the row's LinearLayout hands the tag to the listener from
 * setOnItemSelectedClickListener. The adapter never changes the flag itself, so the tick only
 * moves once the flag is changed and the list is redrawn.
 */
package com.synelio.common.adapter.basesignsimple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.basesign.LookSignBean;

import java.util.List;

/**
 * Tags to pick from: a tick shows the tag's selected flag; a tap on a row goes to the
 * {@link onItemSelectedClickListener}, which changes the flag and refreshes the list.
 */
public class SelectSignAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<LookSignBean.ListBean> mList;
    private onItemSelectedClickListener mListener;

    public SelectSignAdapter(Context context, List<LookSignBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    public interface onItemSelectedClickListener {
        void itemSelectedClickListener(LookSignBean.ListBean listBean);
    }

    public void setOnItemSelectedClickListener(onItemSelectedClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_base_add_power, null);
        }
        final LookSignBean.ListBean bean = mList.get(position);
        // The picture slot of the shared layout is not used in this list, and it is hidden on
        // every bind because a recycled row may come from anywhere.
        convertView.findViewById(R.id.iv_pic).setVisibility(View.GONE);
        ((ImageView) convertView.findViewById(R.id.iv_select))
                .setImageResource(bean.isSelected() ? R.drawable.selected : R.drawable.unselected);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTagName());
        // A fresh click handler on each bind captures the current tag, so a recycled row reports
        // the right one; with no listener set, a tap does nothing.
        convertView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemSelectedClickListener(bean);
                }
            }
        });
        return convertView;
    }
}
