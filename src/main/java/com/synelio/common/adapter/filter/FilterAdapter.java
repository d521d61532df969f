package com.synelio.common.adapter.filter;

import android.content.Context;
import android.view.View;

import com.synelio.common.bean.filter.FilterBean;

import java.util.List;

/**
 * The grid of a drawer series: {@link FilterMultipleAdapter} with the series title first and its
 * click reported as (view, position, title, isSelected).
 */
public class FilterAdapter extends FilterMultipleAdapter {

    public interface OnDrawerItemClick {
        void onClick(View view, int position, String title, boolean isSelected);
    }

    public FilterAdapter(Context context, String title, List<FilterBean> list, boolean isSingle) {
        super(context, list, isSingle, title);
    }

    public void setOnDrawerItemClick(final OnDrawerItemClick listener) {
        super.setOnDrawerItemClick(new FilterMultipleAdapter.OnDrawerItemClick() {
            @Override
            public void onClick(int position, View view, boolean isSelect, String title) {
                listener.onClick(view, position, title, isSelect);
            }
        });
    }
}
