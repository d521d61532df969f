/*
 * Lists already-picked LookSignBean tags by name only, using the same item_base_add_power row as
 * the other tag adapters. getView hides both the picture and the tick, sets the tag name, and sets
 * a long-press handler. That handler passes the tag, its position and the row's LinearLayout to
 * the listener from setOnLongClickListener. The list is kept by reference, so edits to it show
 * after notifyDataSetChanged.
 */
package com.synelio.common.adapter.basesignsimple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.basesign.LookSignBean;

import java.util.List;

/**
 * The tags already picked; a long press on a row goes to the {@link onLongClickListener} with the
 * tag, its position and the row.
 */
public class SelectedSignSimpleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<LookSignBean.ListBean> mList;
    private onLongClickListener mOnLongClickListener;

    public SelectedSignSimpleAdapter(Context context, List<LookSignBean.ListBean> list) {
        mContext = context;
        mList = list;
    }

    public interface onLongClickListener {
        void longClickListener(LookSignBean.ListBean listBean, int pos, LinearLayout linearLayout);
    }

    public void setOnLongClickListener(onLongClickListener listener) {
        mOnLongClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_base_add_power, null);
        }
        final LookSignBean.ListBean bean = mList.get(position);
        final LinearLayout row = (LinearLayout) convertView.findViewById(R.id.ll);
        // Both the picture and the tick of the shared layout are hidden, leaving only the tag name
        // visible.
        convertView.findViewById(R.id.iv_pic).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_select).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTagName());
        // The handler is replaced on each bind so that a recycled row reports its current tag and
        // position, not stale ones.
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.longClickListener(bean, position, row);
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // is fired after it.
                return true;
            }
        });
        return convertView;
    }
}
