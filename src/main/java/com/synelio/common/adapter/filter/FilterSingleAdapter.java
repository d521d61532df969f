/*
 * Binds FilterBean entries to single-choice rows from item_drawer_filter_single, each showing its
 * text and, when isSelect is true, a tick. The adapter only reads the flags and never clears the
 * others, so two set flags show two ticks.
 */
package com.synelio.common.adapter.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.filter.FilterBean;

import java.util.List;

/**
 * A single-choice drawer list: each row shows its text and, when selected, a tick.
 */
public class FilterSingleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FilterBean> mList;

    public FilterSingleAdapter(Context context, List<FilterBean> list) {
        mContext = context;
        mList = list;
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
            convertView = View.inflate(mContext, R.layout.item_drawer_filter_single, null);
        }
        FilterBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getText());
        // INVISIBLE rather than GONE keeps the tick's space, so the row's layout is the same
        // whether or not the tick shows.
        convertView.findViewById(R.id.iv_select).setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
