/*
 * The constructor installs the library refresh listener, which forwards to the pull listener. Each
 * AbsListView added as a child gets a scroll listener that sets mLoading, refreshes the footer and
 * calls onLoad; onRefreshComplete is the only place mLoading is cleared, so after each onLoad the
 * caller must call it or no further load fires. setNoMoreData and setHaveMoreData flip mHaveMore,
 * which both gates loading and picks the footer text.
 */
package com.synelio.common.custom_widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;

/**
 * Pull-to-refresh around a list, with load-more: when the list is scrolled to its last row and more
 * data is announced, {@link OnLoadListener#onLoad()} is called once until {@link #onRefreshComplete()}.
 * A ListView gets a footer line that shows "loading" or, once there is no more data, the footer text.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnPullRefreshListener mOnPullRefreshListener;
    private OnLoadListener mOnLoadListener;
    private boolean mHaveMore = true;
    private boolean mLoading;
    private String mFooterText;
    private TextView mFooter;

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super; a later setOnRefreshListener call would replace this forwarding, so
        // callers should use setOnPullRefreshListener.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnPullRefreshListener != null) {
                    mOnPullRefreshListener.onRefresh();
                } else {
                    // With no listener nothing would stop the spinner, so it is stopped at once.
                    setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only AbsListView children are hooked; other child types get no load-more.
        if (child instanceof AbsListView) {
            attachList((AbsListView) child);
        }
    }

    private void attachList(AbsListView list) {
        if (list instanceof ListView) {
            mFooter = new TextView(getContext());
            mFooter.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mFooter.setPadding(0, pad, 0, pad);
            // Starts hidden, so an idle list shows no extra line.
            mFooter.setVisibility(GONE);
            ((ListView) list).addFooterView(mFooter, null, false);
        }
        // A list holds one scroll listener, so this replaces any set earlier and is replaced by
        // any set later.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A ListView footer counts in totalItemCount; e.g. 20 rows plus the footer give 21
                // and rows 20, and loading starts once first plus visible reaches 21.
                int rows = totalItemCount - (mFooter != null ? 1 : 0);
                // onScroll fires many times per scroll, so mLoading blocks repeat calls; rows > 0
                // keeps an empty list, where the footer alone is visible, from loading.
                if (mOnLoadListener != null && mHaveMore && !mLoading && !isRefreshing() && rows > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mLoading = true;
                    updateFooter();
                    mOnLoadListener.onLoad();
                }
            }
        });
    }

    private void updateFooter() {
        if (mFooter == null) {
            return;
        }
        // Loading wins over no-more: with mLoading true and mHaveMore false the footer still says
        // loading.
        if (mLoading) {
            mFooter.setText(R.string.common_load_more_loading);
            mFooter.setVisibility(VISIBLE);
        } else if (!mHaveMore) {
            // A null custom text falls back to the default end string.
            mFooter.setText(mFooterText != null ? mFooterText : getContext().getString(R.string.common_load_more_end));
            mFooter.setVisibility(VISIBLE);
        } else {
            mFooter.setVisibility(GONE);
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mOnPullRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** Ends a refresh and a load, whichever is running. */
    public void onRefreshComplete() {
        setRefreshing(false);
        mLoading = false;
        updateFooter();
    }

    public void setNoMoreData() {
        mHaveMore = false;
        updateFooter();
    }

    public void setHaveMoreData() {
        mHaveMore = true;
        updateFooter();
    }

    /** The line shown under the list once all data is loaded. */
    public void setFooterText(String text) {
        mFooterText = text;
        updateFooter();
    }
}
