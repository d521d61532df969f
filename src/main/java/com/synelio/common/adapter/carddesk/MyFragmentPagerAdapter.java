/*
 * Feeds a fixed list of fragments to a ViewPager, with optional page titles. Each fragment is
 * created by the caller beforehand and returned by index. Returning POSITION_NONE makes the pager
 * rebuild every page after each data change.
 */
package com.synelio.common.adapter.carddesk;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mTabContents;
    /**
     * Optional titles; when absent or empty, the base class title is used.
     */
    private ArrayList<String> mPageTitle;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mTabContents) {
        super(fm);
        this.mTabContents = mTabContents;

    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mTabContents, ArrayList<String> pageTitle) {
        super(fm);
        this.mTabContents = mTabContents;
        this.mPageTitle = pageTitle;

    }

    @Override
    public int getCount() {
        return mTabContents.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mTabContents.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager every page has changed, so each notifyDataSetChanged re-fetches all
        // pages from the list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so a non-empty title list needs an entry
        // for every page.
        if (mPageTitle == null || mPageTitle.size() <= 0)
            return super.getPageTitle(position);
        return mPageTitle.get(position);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }
}
