/*
 * Shows a row of text entries in a ViewFlipper that cycles through them when there is more than
 * one. Each constructor inflates the same banner layout into this view. setTextList then rebuilds
 * the flipper's children, one inflated item per string, and decides whether flipping runs.
 */
package com.synelio.common.custom_widget.carouselbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.synelio.common.R;

import java.util.ArrayList;

/**
 * 类描述：用于显示一段文字的banner，多个item可以轮播
 */
public class CarouselBanner extends RelativeLayout {

    Context mContext;
    LayoutInflater mInflater;
    View mView;
    /**
     * 文本列表
     */
    ArrayList<String> mTextList;
    ViewFlipper mViewFlipper;

    public CarouselBanner(Context context) {
        super(context);
        init(context);
    }

    public CarouselBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarouselBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so layout_* attributes on the layout's root are ignored, and
        // addView gives it this RelativeLayout's default layout params.
        mView = mInflater.inflate(R.layout.carousel_banner_layout, null);
        addView(mView);

        mViewFlipper = (ViewFlipper)mView.findViewById(R.id.view_flipper);
    }

    /**
     * 设置文字列表
     * @param list 文本列表
     */
    public void setTextList(ArrayList<String> list) {
        mTextList = list;
        // A null or empty list is still stored, but the current items and flipping state stay as
        // they are.
        if (mTextList != null && mTextList.size() > 0) {
            // Clearing first makes each call replace the previous items rather than add to them.
            mViewFlipper.removeAllViews();
            for (int i = 0; i < mTextList.size(); i++) {
                View v = mInflater.inflate(R.layout.banner_item_layout, null);
                TextView textView = (TextView)v.findViewById(R.id.banner_text);
                textView.setText(mTextList.get(i));
                mViewFlipper.addView(v);
            }
            // 如果item数目为1，不开启轮播
            if (mTextList.size() == 1) {
                // Auto-start and flipping are switched off for a one-item list and switched back on
                // for any later multi-item list.
                mViewFlipper.setAutoStart(false);
                mViewFlipper.stopFlipping();
            } else {
                mViewFlipper.setAutoStart(true);
                mViewFlipper.startFlipping();
            }
        }
    }
}
