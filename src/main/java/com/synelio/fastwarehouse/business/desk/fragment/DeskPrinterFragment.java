/*
 * Shows the desk's print screen as two tabs, unprinted and printed, over a ViewPager, plus a
 * search icon that pushes SearchOrderPrintFragment. Everything is built inside onCreateView:
 * titles and pages are appended to the two field lists, and an anonymous FragmentPagerAdapter
 * serves them by position, so index 0 of each list must describe the same page, and likewise index
 * 1.
 */
package com.synelio.fastwarehouse.business.desk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.synelio.common.activity.base.BaseFragment;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.PrintedFragment;
import com.synelio.fastwarehouse.business.print.SearchOrderPrintFragment;
import com.synelio.fastwarehouse.business.print.UnprintFragment;

import java.util.ArrayList;
import java.util.List;

public class DeskPrinterFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private ImageView iv_search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_desk_printer, container, false);

        tabLayout = (TabLayout) mRootView.findViewById(R.id.tablayout);
        vp = (ViewPager) mRootView.findViewById(R.id.vp);
        iv_search = (ImageView) mRootView.findViewById(R.id.iv_search);
        titleList.add(getString(R.string.unprint_title));
        titleList.add(getString(R.string.printed_title));
        // These tabs are replaced when setupWithViewPager runs, since it recreates tabs from the
        // adapter's getPageTitle; the labels still agree because both read titleList.
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));

        UnprintFragment fragment = new UnprintFragment();
        fragmentList.add(fragment);
        PrintedFragment fragment1 = new PrintedFragment();
        fragmentList.add(fragment1);

        // The child fragment manager nests the pages under this fragment; FragmentPagerAdapter
        // detaches pages that leave view rather than destroying them.
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });

        tabLayout.setupWithViewPager(vp);

        // The search screen is pushed as a separate screen rather than added as a page of the
        // pager.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchOrderPrintFragment searchOrderPrintFragment = new SearchOrderPrintFragment();
                pushFragment(searchOrderPrintFragment);
            }
        });

        return mRootView;
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void requestDatas() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }
}
