/*
 * Splits a list into pages and shows one child fragment per page in a pager, or shows an
 * empty-state panel instead. initView must run first, since it binds every view field the other
 * methods use. SetFragmentAndPage works out the page count from a total and a page size and
 * creates the page fragments by class name. It then installs them through MyFragmentPagerAdapter
 * and picks a dot indicator or a slide bar by page count. The ShowEmpty methods hide the pager,
 * and cancelClick shows it again.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.adapter.carddesk.MyFragmentPagerAdapter;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomViewPagerInternal;
import com.synelio.common.custom_widget.ElasticScrollView;
import com.synelio.common.custom_widget.SlideBarView;
import com.synelio.common.custom_widget.button.StateButton;
import com.synelio.common.tripartite_widget.viewindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MyBaseViewPagerFragment extends MyBaseFragment implements ElasticScrollView.OnPullListener {
    public CustomViewPagerInternal mCustomPager;
    public CirclePageIndicator mPagerInternal;
    public SlideBarView mSlideBarView;
    public LinearLayout mEmptyLayout;
    public TextView mEmptyTxt;
    public LinearLayout mEmptyCardView;
    public TextView mEmptyCardTxt;
    public StateButton mStateButton;
    public ElasticScrollView mCustomScroll;
    public Button mConfirmBtn;
    public MyFragmentPagerAdapter mPagerAdapter;
    /**
     * Page count from the latest SetFragmentAndPage call; it is reset to 1 at the start of each
     * call.
     */
    public int count = 1;
    public ArrayList<Fragment> fragmentList;

    @Override
    protected int getContentId() {
        return R.layout.common_base_viewpager_fragment;
    }

    @Override
    protected void initView(View view) {
        mEmptyCardView = findView(view, R.id.ll_empty_card);
        mEmptyCardTxt = findView(view, R.id.tv_empty_card);
        mEmptyLayout = findView(view, R.id.ll_empty);
        mEmptyTxt = findView(view, R.id.tv_empty);
        mCustomPager = (CustomViewPagerInternal) view.findViewById(R.id.vp_content);
        mPagerInternal = (CirclePageIndicator) view.findViewById(R.id.pager_indicator);
        mCustomScroll = (ElasticScrollView) view.findViewById(R.id.ecl_custom);
        mConfirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        mSlideBarView = findView(view, R.id.sbv_slide);
        mStateButton = (StateButton) view.findViewById(R.id.btn_state);
        // Pull events from the scroll view come back to this fragment, but onDownPull and onUpPull
        // here do nothing, so a subclass must override them to react.
        mCustomScroll.setOnPullListener(MyBaseViewPagerFragment.this);
    }

    public void ShowEmptyView() {
        mCustomPager.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTxt.setText(R.string.invite_search_no_result);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one falls back to the default
     * no-result string.
     */
    public void ShowEmptyView(CharSequence content) {
        mCustomPager.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyTxt.setText(TextUtils.isEmpty(content)
                ? getResources().getString(R.string.invite_search_no_result) : content);
    }

    /**
     * Unlike ShowEmptyView, this also hides both page indicators so none stays visible over the
     * card placeholder.
     */
    public void ShowEmptyCardView() {
        mCustomPager.setVisibility(View.GONE);
        mEmptyCardView.setVisibility(View.VISIBLE);
        mPagerInternal.setVisibility(View.GONE);
        mSlideBarView.setVisibility(View.GONE);
        mEmptyCardTxt.setText(R.string.invite_search_no_result);
    }

    public void ShowEmptyCardView(CharSequence content) {
        mCustomPager.setVisibility(View.GONE);
        mEmptyCardView.setVisibility(View.VISIBLE);
        mPagerInternal.setVisibility(View.GONE);
        mSlideBarView.setVisibility(View.GONE);
        mEmptyCardTxt.setText(TextUtils.isEmpty(content)
                ? getResources().getString(R.string.invite_search_no_result) : content);
    }

    @Override
    public void onDownPull() {

    }

    @Override
    public void onUpPull() {

    }

    @Override
    public void setTitle() {

    }

    @Override
    public void cancelClick() {
        // Only the pager and the two empty panels are restored; indicators hidden by
        // ShowEmptyCardView stay hidden until SetFragmentAndPage runs again.
        mCustomPager.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mEmptyCardView.setVisibility(View.GONE);
    }

    @Override
    public void onReLoad(int what) {

    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    /**
     * total is the item count, mNum the items per page, fname the class name of the page fragment,
     * and mBundle extra arguments copied into every page.
     */
    public void SetFragmentAndPage(int total, int mNum, String fname, Bundle mBundle) {
        mEmptyCardView.setVisibility(View.GONE);
        mConfirmBtn.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mCustomPager.setVisibility(View.VISIBLE);
        count = 1;
        fragmentList = new ArrayList<Fragment>();
        // 按每页 mNum 条计算总页数
        if (total > mNum) {
            // This is ceiling division: total 25 with mNum 10 gives 15 % 10 = 5, so count = 1 + 2
            // = 3, while total 20 gives 10 % 10 = 0, so count = 1 + 1 = 2. An mNum of 0 with a
            // positive total throws ArithmeticException here. A total at or below mNum, including
            // 0, gives a single page.
            if ((total - mNum) % mNum == 0) {
                count = (total - mNum) / mNum + 1;
            } else {
                count = (total - mNum) / mNum + 2;
            }
        } else {
            count = 1;
        }
        for (int i = 1; i <= count; i++) {
            // 初始化Fragment
            Bundle bundle = new Bundle();
            // Page positions are 1-based, running from 1 to count.
            bundle.putInt("pos", i);// 顺序标志
            bundle.putInt("count", count);// 翻页的界面总数
            bundle.putInt("num", mNum);// 传入每一页的列表参数
            if (mBundle != null) {
                // putAll runs after the fixed keys, so a caller key named pos, count or num
                // replaces the value set above.
                bundle.putAll(mBundle);
            }
            // fname must name a Fragment subclass that the framework can build through its
            // no-argument constructor; otherwise instantiate throws a runtime exception.
            Fragment viewPager = Fragment.instantiate(mActivity, fname);
            viewPager.setArguments(bundle);
            fragmentList.add(viewPager);
        }

        // 初始化Adapter
        if (isAdded()) {
            mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
                    fragmentList);
            mCustomPager.setAdapter(mPagerAdapter);
        }
        // Two to six pages use the dot indicator, a single page shows no indicator, and seven or
        // more switch to the slide bar.
        if (count <= 6) {
            if (count > 1) {
                mPagerInternal.setVisibility(View.VISIBLE);
                mSlideBarView.setVisibility(View.GONE);
                mPagerInternal.setViewPager(mCustomPager, 0);
            } else {
                mPagerInternal.setVisibility(View.GONE);
                mSlideBarView.setVisibility(View.GONE);
            }
        } else {
            mPagerInternal.setVisibility(View.GONE);
            mSlideBarView.setVisibility(View.VISIBLE);
            mSlideBarView.setTotalPage(count);
            mSlideBarView.setCurrPage(0);
            mSlideBarView
                    .setOnSlideChange(new SlideBarView.OnSlideChange() {
                        @Override
                        public void onSlideChange(int pos) {
                            // Passing false jumps straight to the chosen page without a smooth
                            // scroll.
                            mCustomPager.setCurrentItem(pos, false);
                        }
                    });
            // The slide bar is linked only when the pager has an adapter, which may be missing if
            // the fragment was not added.
            if (mCustomPager.getAdapter() != null) {
                mSlideBarView.setViewPagerInternal(mCustomPager);
            }
        }
    }
}
