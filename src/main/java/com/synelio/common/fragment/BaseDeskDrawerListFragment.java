/*
 * Shows drawer entries in a list inside a swipe-refresh layout. initView looks up the list and
 * refresh views and binds an adapter to an initially empty list, so it must run before setData.
 * setData then hands new entries to that adapter.
 */
package com.synelio.common.fragment;

import android.view.View;
import android.widget.ListView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.deskdrawer.DeskDrawerAdapter;
import com.synelio.common.bean.deskdrawer.DrawerBean;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 放置二级侧滑功能的fragment（用于显示边侧栏的list的基类）
 */
public abstract class BaseDeskDrawerListFragment extends BaseTitleFragment {


    private List<DrawerBean> deskDrawerBeanList;
    private DeskDrawerAdapter deskDrawerAdapter;
    private ListView mDeskDrawerListLvBase;
    /**
     * Exposed to subclasses; this class only looks it up and sets no listener on it.
     */
    protected CustomSwipeRefreshLayout mDeskDrawerListSwipeRefreshLayoutBase;
    @Override
    public int getContentId() {
        return R.layout.base_desk_drawer_list;
    }

    @Override
    public void initView(View view) {
        deskDrawerBeanList = new ArrayList<>();
        mDeskDrawerListLvBase = (ListView) view.findViewById(R.id.base_desk_drawer_list_lv);
        mDeskDrawerListSwipeRefreshLayoutBase = (CustomSwipeRefreshLayout) view.findViewById(R.id.base_desk_drawer_list_swipe_refresh_layout);
        deskDrawerAdapter = new DeskDrawerAdapter(mActivity, deskDrawerBeanList);
        mDeskDrawerListLvBase.setAdapter(deskDrawerAdapter);
    }

    public void setData(List<DrawerBean> list) {
        // A null or empty list is ignored and the adapter keeps its previous entries, so this
        // method cannot clear the list.
        if (list != null && list.size() > 0) {
            deskDrawerAdapter.refresh(list);
        }
    }
}
