/*
 * Builds a drawer panel that stacks several filter series in one ListView through a MergeAdapter,
 * each series shown as a title row followed by a grid of options. The series list arrives through
 * the fragment arguments, and one FilterMultipleAdapter is kept per series at the same index as
 * the list, so reset and notifyDataChanged can reach each grid by position. Option taps go to an
 * optional listener. Reset clears every selection and posts DrawerSeriesCompleteEvent with true,
 * while a broadcast receiver posts the same event with false once per drawer close.
 */
package com.synelio.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.adapter.filter.FilterMultipleAdapter;
import com.synelio.common.bean.filter.FilterBean;
import com.synelio.common.bean.filter.SeriesBean;
import com.synelio.common.eventbus_event.DrawerSeriesCompleteEvent;
import com.synelio.common.tripartite_widget.mergeadapter.MergeAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public class DeskDrawerSeriesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Arguments key under which newInstance stores the series list and initData reads it back.
     */
    private static final String KEY_LIST = "key_list";

    private View mRootView;
    private ListView mListView;
    private Button mRestBtn, mCompleteBtn;
    private MergeAdapter mMergeAdapter;
    /**
     * One adapter per series, at the same index as in mSeriesList.
     */
    private FilterMultipleAdapter[] mFilterMultipleAdapterArray;
    private List<SeriesBean> mSeriesList;
    private DrawerBroadcastReceiver mReceiver;
    /**
     * Records whether the current drawer session's close has already posted its event;
     * "drawerOpened" clears it and "drawerClosed" sets it.
     */
    private boolean mOnce = false;

    public void setOnDeskDrawerItemClickListener(OnDeskDrawerItemClickListener onDeskDrawerItemClickListener) {
        mOnDeskDrawerItemClickListener = onDeskDrawerItemClickListener;
    }

    private OnDeskDrawerItemClickListener mOnDeskDrawerItemClickListener;

    /**
     * The list is cast to Serializable, so callers must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static final DeskDrawerSeriesFragment newInstance(List<SeriesBean> seriesList){
        DeskDrawerSeriesFragment deskDrawerSeriesFragment = new DeskDrawerSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIST, (Serializable) seriesList);
        deskDrawerSeriesFragment.setArguments(bundle);
        return deskDrawerSeriesFragment;
    }

    /**
     * Returning null supplies no animation of its own for this fragment's transitions.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // One receiver instance handles both drawer actions and is unregistered again in onDetach.
        mReceiver = new DrawerBroadcastReceiver();
        mActivity.registerReceiver(mReceiver, new IntentFilter("drawerOpened"));
        mActivity.registerReceiver(mReceiver, new IntentFilter("drawerClosed"));
    }



    @Override
    public void onDetach() {
        super.onDetach();
        mActivity.unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_desk_drawer_series, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData sets the adapter on the ListView and initEvent
        // attaches listeners to the buttons that it looks up.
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
        mListView = (ListView) findView(mRootView, R.id.lv_content);
        mRestBtn = (Button) findView(mRootView, R.id.btn_reset);
        mCompleteBtn = (Button) findView(mRootView, R.id.btn_complete);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is built and the ListView gets no adapter.
        if (bundle == null) return;
        mSeriesList = (List<SeriesBean>) bundle.getSerializable(KEY_LIST);
        mFilterMultipleAdapterArray = new FilterMultipleAdapter[mSeriesList.size()];
        mMergeAdapter = new MergeAdapter();
        for (int i = 0; i < mSeriesList.size(); i++) {
            // Each series adds a title row and then a grid row, inflated without a parent, so two
            // series give four rows plus the trailing blank row, five in all.
            TextView titleView = (TextView) View.inflate(mActivity, R.layout.item_drawer_filter_series_title, null);
            GridView gridView = (GridView) View.inflate(mActivity, R.layout.item_drawer_filter_series_content, null);
            SeriesBean seriesBean = mSeriesList.get(i);
            titleView.setText(seriesBean.getTitle());
            // The adapter gets the series' options, its single-choice flag and its title, and it
            // hands the title back in click callbacks so the listener can tell which series was
            // tapped.
            mFilterMultipleAdapterArray[i] = new FilterMultipleAdapter(mActivity, seriesBean.getList(), seriesBean.isSingle(),seriesBean.getTitle());
            // The column count comes from the series bean itself.
            gridView.setNumColumns(seriesBean.getCount());
            gridView.setAdapter(mFilterMultipleAdapterArray[i]);
            //当点击item时
            mFilterMultipleAdapterArray[i].setOnDrawerItemClick(new FilterMultipleAdapter.OnDrawerItemClick() {
                @Override
                public void onClick(int pos, View view, boolean isSelected,String seviesTitle) {
                    // The listener is optional, and taps are dropped while none is set.
                    if (mOnDeskDrawerItemClickListener != null) {
                        mOnDeskDrawerItemClickListener.onDeskItemClick(pos, view, isSelected,seviesTitle);
                    }
                }
            });
            mMergeAdapter.addView(titleView);
            mMergeAdapter.addView(gridView);
        }
        //底部留白
        TextView blankView = (TextView) View.inflate(mActivity, R.layout.item_drawer_filter_series_blank, null);
        mMergeAdapter.addView(blankView);
        mListView.setAdapter(mMergeAdapter);
    }

    private void initEvent() {
        mRestBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reset) {
            // Reset clears every option in every series and refreshes each grid through the
            // adapter at the same index. It then posts the whole list with true, whereas the
            // receiver posts it with false on a drawer close.
            for (int i = 0; i < mSeriesList.size(); i++) {
                SeriesBean seriesBean = mSeriesList.get(i);
                List<FilterBean> filterList = seriesBean.getList();
                for (FilterBean bean : filterList) {
                    bean.setSelect(false);
                }
                mFilterMultipleAdapterArray[i].notifyDataSetChanged();
            }
            EventBus.getDefault().post(new DrawerSeriesCompleteEvent(mSeriesList, true));
        } else if (id == R.id.btn_complete) {
            ((BaseCardDeskActivity)mActivity).hideDrawerLayout();
        }
    }

    /**
     * pos is an index into the series list, and positions at or beyond the series count are
     * ignored; for example, with three series pos 3 does nothing.
     */
    public void notifyDataChanged(int pos) {
        if (pos < mFilterMultipleAdapterArray.length) {
            FilterMultipleAdapter adapter = mFilterMultipleAdapterArray[pos];
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the tapped option's position within its grid, its view, the selection flag reported
     * by the adapter and the series title.
     */
    public interface OnDeskDrawerItemClickListener {
        void onDeskItemClick(int pos, View view, boolean isSelected,String seriesTitle);
    }

    /**
     * Posts the series list at most once per open/close cycle: open, close, close posts one event,
     * and the next open re-arms it.
     */
    private class DrawerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("drawerOpened".equals(action)) {
                mOnce = false;
            } else if ("drawerClosed".equals(action)) {
                if (!mOnce) {
                    EventBus.getDefault().post(new DrawerSeriesCompleteEvent(mSeriesList, false));
                }
                mOnce = true;
            }
        }
    }
}
