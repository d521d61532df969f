/*
 * Builds its four panels in the constructor and adds them, hidden, before any declared child
 * exists, so they come first in child order. Each show method sets the panel's message and
 * background, makes that panel the only visible child and raises it to the top. showContentView
 * undoes this by visibility alone, telling panels from content by identity. Clicks on the empty,
 * system and network panels go through fixed forwarders to whichever listener is set at that
 * moment, so listeners can be set or replaced at any time; the progress panel has no forwarder.
 */
package com.synelio.common.custom_widget.state_layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synelio.common.R;

/**
 * A layer that shows one state of a screen's data: loading, empty, system error or network error.
 * Views declared inside it are its content and show again with {@link #showContentView()}; used on
 * its own it lies over the screen and is hidden by its callers. The boolean of each show method
 * makes the state panel transparent (true) instead of covering what lies beneath it (false).
 */
public class StateLayout extends FrameLayout {

    /**
     * The only panel built with a ProgressBar above its text, and the only one without a click
     * forwarder.
     */
    private final LinearLayout mProgressView;
    private final LinearLayout mEmptyView;
    private final LinearLayout mSystemView;
    private final LinearLayout mNetworkView;
    /**
     * Read at click time by the forwarders set in the constructor; while null, clicks on that
     * panel do nothing.
     */
    private View.OnClickListener mEmptyListener;
    private View.OnClickListener mSystemListener;
    private View.OnClickListener mNetworkListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressView = makeStateView(context, true);
        mEmptyView = makeStateView(context, false);
        mSystemView = makeStateView(context, false);
        mNetworkView = makeStateView(context, false);
        // Forwarders are attached once, so replacing a listener later needs no new click handler
        // on the panel.
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyListener != null) {
                    mEmptyListener.onClick(v);
                }
            }
        });
        mSystemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSystemListener != null) {
                    mSystemListener.onClick(v);
                }
            }
        });
        mNetworkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNetworkListener != null) {
                    mNetworkListener.onClick(v);
                }
            }
        });
    }

    /**
     * Builds a hidden, centred vertical panel that fills the layout. Its TextView is always added
     * last, which show relies on to find it; passing -1 appends the panel after any child already
     * present.
     */
    private LinearLayout makeStateView(Context context, boolean progress) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        if (progress) {
            panel.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.parseColor("#96999e"));
        panel.addView(text);
        panel.setVisibility(GONE);
        super.addView(panel, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    /**
     * Identity checks, so they still hold after bringToFront has reordered the children.
     */
    private boolean isStateView(View child) {
        return child == mProgressView || child == mEmptyView || child == mSystemView || child == mNetworkView;
    }

    /**
     * The message goes to the panel's last child, which is the TextView in both panel shapes
     * because the progress panel adds its ProgressBar first.
     */
    private void show(LinearLayout panel, String msg, boolean transparent) {
        ((TextView) panel.getChildAt(panel.getChildCount() - 1)).setText(msg);
        // Transparent lets hidden-looking content show through the panel's empty space; otherwise
        // an opaque fill covers it.
        panel.setBackgroundColor(transparent ? Color.TRANSPARENT : Color.parseColor("#f5f5f5"));
        // Hides every other child, content and other panels alike, so at most one panel is visible
        // after each call.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == panel ? VISIBLE : GONE);
        }
        // Moves the panel to the end of the child list so it draws above the others.
        panel.bringToFront();
    }

    /**
     * These overloads take their default text from string resources; the String overloads use the
     * caller's text as given.
     */
    public void showProgressView(boolean transparent) {
        showProgressView(getContext().getString(R.string.common_state_loading), transparent);
    }

    public void showProgressView(String msg, boolean transparent) {
        show(mProgressView, msg, transparent);
    }

    public void showEmptyView(boolean transparent) {
        showEmptyView(getContext().getString(R.string.common_state_empty), transparent);
    }

    public void showEmptyView(String msg, boolean transparent) {
        show(mEmptyView, msg, transparent);
    }

    public void showSystemView(boolean transparent) {
        showSystemView(getContext().getString(R.string.common_state_system), transparent);
    }

    public void showSystemView(String msg, boolean transparent) {
        show(mSystemView, msg, transparent);
    }

    public void showNetworkView(boolean transparent) {
        showNetworkView(getContext().getString(R.string.common_state_network), transparent);
    }

    public void showNetworkView(String msg, boolean transparent) {
        show(mNetworkView, msg, transparent);
    }

    /** Hides the state panels and shows the views declared inside this layout. */
    public void showContentView() {
        // Visibility is the only change: child order stays as bringToFront left it, and every
        // non-panel child becomes VISIBLE, including one that was GONE before a show call.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(isStateView(child) ? GONE : VISIBLE);
        }
    }

    public void setEmptyListener(View.OnClickListener listener) {
        mEmptyListener = listener;
    }

    public void setSystemListener(View.OnClickListener listener) {
        mSystemListener = listener;
    }

    public void setNetworkListener(View.OnClickListener listener) {
        mNetworkListener = listener;
    }

    /** Insets every state panel by the given margins (px). */
    public void setAllContentViewMargin(int left, int top, int right, int bottom) {
        // The cast holds because makeStateView gave each panel FrameLayout params; setLayoutParams
        // is called again so the new margins take effect in the next layout.
        for (LinearLayout panel : new LinearLayout[]{mProgressView, mEmptyView, mSystemView, mNetworkView}) {
            LayoutParams lp = (LayoutParams) panel.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            panel.setLayoutParams(lp);
        }
    }

    /** The progress panel's layout params (FrameLayout.LayoutParams), for callers that move it. */
    public ViewGroup.LayoutParams getProgressviewLayoutparam() {
        return mProgressView.getLayoutParams();
    }
}
