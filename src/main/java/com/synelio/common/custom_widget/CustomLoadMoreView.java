package com.synelio.common.custom_widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.synelio.common.R;

/**
 * The footer of the app's paged lists: "loading…", "load failed" or "no more data".
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.common_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
