/*
 * Hosts two tabbed pages, unprinted and printed orders, in a ViewPager, plus a search icon that
 * opens the order search screen. The tab titles come from one list that feeds both the tabs and
 * the adapter's page titles. No network requests are made, so the response callback does nothing.
 */
package com.synelio.fastwarehouse.business.print;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;

import java.util.ArrayList;
import java.util.List;

public class PrintAllFragment extends BaseTitleFragment {
    private ViewPager vp;
    private TabLayout tabLayout;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private ImageView iv_search;

    @Override
    public int getContentId() {
        return R.layout.fragment_print_all;
    }

    @Override
    public void initView(View view) {
        // The bar is hidden because this screen has no title; getTitle returns null.
        hideTheTitleBar();
        tabLayout = view.findViewById(R.id.tablayout);
        vp = view.findViewById(R.id.vp);
        iv_search = view.findViewById(R.id.iv_search);
        titleList.add(getString(R.string.unprint_title));
        titleList.add(getString(R.string.printed_title));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        UnprintFragment unprintFragment = new UnprintFragment();
        fragmentList.add(unprintFragment);
        PrintedFragment printedFragment = new PrintedFragment();
        fragmentList.add(printedFragment);
        // The child fragment manager keeps both pages nested inside this fragment; page order
        // follows fragmentList, unprinted first.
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
        // Linking the pager rebuilds the tabs from the adapter's page titles, so the tabs added
        // above are replaced by the same two titles.
        tabLayout.setupWithViewPager(vp);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrderPrintFragment searchOrderPrintFragment = new SearchOrderPrintFragment();
                pushFragment(searchOrderPrintFragment);
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }
}
