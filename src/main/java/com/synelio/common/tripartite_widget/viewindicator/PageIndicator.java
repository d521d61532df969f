/*
 * Contract for an indicator bound to a CustomViewPagerInternal: it is itself that pager's
 * page-change listener and can take an initial position, another listener, data refreshes and a
 * current item.
 */
package com.synelio.common.tripartite_widget.viewindicator;

import com.synelio.common.custom_widget.CustomViewPagerInternal;

public interface PageIndicator extends CustomViewPagerInternal.OnPageChangeListener{

    void setViewPager(CustomViewPagerInternal view);
    
    void setViewPager(CustomViewPagerInternal view, int initialPosition);
   
    void setOnPageChangeListener(CustomViewPagerInternal.OnPageChangeListener listener);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

}
