/*
 * Shows a titled list of filter options in a drawer, where a tap leaves exactly the tapped option
 * selected. The title and the FilterBean list come from the arguments written by newInstance.
 * onActivityCreated looks up the views, builds a FilterSingleAdapter over that same list and then
 * installs the click handler. A tap updates the flags, posts DrawerSingleSelectEvent with the
 * position, refreshes the list and hides the drawer through the host activity.
 */
package com.synelio.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.adapter.filter.FilterSingleAdapter;
import com.synelio.common.bean.filter.FilterBean;
import com.synelio.common.eventbus_event.DrawerSingleSelectEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class DeskDrawerSingleFragment extends BaseFragment{

    private View mRootView;
    private TextView mTitleTxt;
    private ListView mListView;
    private String mTitle;
    private List<FilterBean> mFilterList;
    private FilterSingleAdapter mAdapter;

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_LIST = "key_list";

    public static final DeskDrawerSingleFragment newInstance(String title, List<FilterBean> filterList){
        DeskDrawerSingleFragment deskDrawerSingleFragment = new DeskDrawerSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        // The cast requires a serializable List implementation, such as ArrayList, or it throws
        // ClassCastException.
        bundle.putSerializable(KEY_LIST, (Serializable) filterList);
        deskDrawerSingleFragment.setArguments(bundle);
        return deskDrawerSingleFragment;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_desk_drawer_single, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void requestDatas() {

    }

    private void initView() {
        mTitleTxt = (TextView) findView(mRootView, R.id.tv_title);
        mListView = (ListView) findView(mRootView, R.id.lv_content);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the title and list stay null, yet the title is still set and the
        // adapter is still built with them.
        if (bundle != null){
            mTitle  = bundle.getString(KEY_TITLE);
            mFilterList = (List<FilterBean>) bundle.getSerializable(KEY_LIST);
        }
        mTitleTxt.setText(mTitle);
        // The adapter shares mFilterList, so flag changes made in the click handler appear once
        // notifyDataSetChanged runs.
        mAdapter = new FilterSingleAdapter(mActivity, mFilterList);
        mListView.setAdapter(mAdapter);

    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mFilterList directly, which relies on each ListView
                // row matching one bean in order.
                FilterBean selectFilterBean = mFilterList.get(position);
                for (FilterBean filterBean : mFilterList){
                    filterBean.setSelect(false);
                }
                // The tapped bean was just cleared by the loop, so this toggle always sets it to
                // selected; tapping an already selected item leaves it selected.
                selectFilterBean.setSelect(!selectFilterBean.isSelect());
                // The event carries only the index, and it is posted before the list refreshes and
                // the drawer is hidden.
                EventBus.getDefault().post(new DrawerSingleSelectEvent(position));
                mAdapter.notifyDataSetChanged();
                ((BaseCardDeskActivity)mActivity).hideDrawerLayout();
            }
        });
    }
}
