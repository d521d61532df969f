package com.synelio.common.custom_widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The library's view pager, with its own page-change listener type for the page indicators.
 */
public class CustomViewPagerInternal extends ViewPager {

    /** A ViewPager page-change listener under the name the indicators use. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public CustomViewPagerInternal(Context context) {
        super(context);
    }

    public CustomViewPagerInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
