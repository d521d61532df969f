/*
 * Shows one titled grid of FilterBean items in a drawer for multiple selection, and reports
 * results through EventBus. The title, list and column count come from the arguments, and
 * FilterMultipleAdapter displays them. Reset clears every item's select flag and posts a reset
 * event. The complete button only hides the drawer. The actual result is posted when a
 * "drawerClosed" broadcast arrives, at most once per open. It carries the indices of the selected
 * items along with the list.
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
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.adapter.filter.FilterMultipleAdapter;
import com.synelio.common.bean.filter.FilterBean;
import com.synelio.common.eventbus_event.DrawerMultipleCompleteEvent;
import com.synelio.common.eventbus_event.DrawerMultipleResetEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MultipleSeries抽屉Fragment
 * <p>
 * <ol>
 * <li>创建实例，传入数据</li>
 * <li>监听事件获得结果</li>
 * </ol>
 */
public class DeskDrawerMultipleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_LIST = "key_list";
    private static final String KEY_COLUMNS = "key_columns";
    /**
     * Set after the first close is handled and cleared on open, so a close event is posted only
     * once per open cycle.
     */
    private boolean mOnce = false;
    private View mRootView;
    private TextView mTitleTxt;
    private GridView mGridView;
    private Button mRestBtn;
    private Button mCompleteBtn;
    private String mTitle;
    private List<FilterBean> mFilterList;
    private int mColumns;
    // 当前所选项
    private Set<Integer> mSelectedPositionSet;
    private FilterMultipleAdapter mAdapter;
    private DrawerBroadcastReceiver mReceiver;

    public static final DeskDrawerMultipleFragment newInstance(String title, List<FilterBean> filterList, int columns) {
        DeskDrawerMultipleFragment deskDrawerMultipleFragment = new DeskDrawerMultipleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putSerializable(KEY_LIST, (Serializable) filterList);
        bundle.putInt(KEY_COLUMNS, columns);
        deskDrawerMultipleFragment.setArguments(bundle);
        return deskDrawerMultipleFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // One receiver instance is registered for both drawer actions. onDetach unregisters it.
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
        mRootView = inflater.inflate(R.layout.fragment_desk_drawer_multiple, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it creates the selection set and finds the views that initData
        // fills.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }


    private void initView() {
        mTitleTxt = (TextView) findView(mRootView, R.id.tv_title);
        mGridView = (GridView) findView(mRootView, R.id.gv_content);
        mRestBtn = (Button) findView(mRootView, R.id.btn_reset);
        mCompleteBtn = (Button) findView(mRootView, R.id.btn_complete);
        mSelectedPositionSet = new HashSet<>();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments, the adapter and list stay null.
        if (bundle != null) {
            mTitle = bundle.getString(KEY_TITLE);
            mFilterList = (List<FilterBean>) bundle.getSerializable(KEY_LIST);
            mColumns = bundle.getInt(KEY_COLUMNS);
            mTitleTxt.setText(mTitle);
            mGridView.setNumColumns(mColumns);
            mAdapter = new FilterMultipleAdapter(mActivity, mFilterList);
            mGridView.setAdapter(mAdapter);
        }
    }

    private void initEvent() {
        mRestBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_reset) {
            // The set is emptied and every flag is cleared, so the reset event carries an empty
            // set.
            mSelectedPositionSet.clear();
            for (FilterBean bean : mFilterList) {
                bean.setSelect(false);
            }
            mAdapter.notifyDataSetChanged();
            // 发送Event回去
            EventBus.getDefault().post(new DrawerMultipleResetEvent(mSelectedPositionSet));
        } else if (id == R.id.btn_complete) {
            ((BaseCardDeskActivity) mActivity).hideDrawerLayout();
        }
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void requestDatas() {

    }


    /**
     * 抽屉状态监听
     * <ol>
     * <li>监听打开状态，进行标记</li>
     * <li>监听关闭状态，当发现打开了的时候，进行该方法采样，发送Event</li>
     * </ol>
     */
    private class DrawerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("drawerOpened".equals(action)) {
                mOnce = false;
            } else if ("drawerClosed".equals(action)) {
                // The set is rebuilt from the select flags. With flags [true, false, true], it
                // becomes {0, 2}.
                if (!mOnce) {
                    // 发送Event回去
                    mSelectedPositionSet.clear();
                    for (int i = 0; i < mFilterList.size(); i++) {
                        FilterBean bean = mFilterList.get(i);
                        if (bean.isSelect()) {
                            mSelectedPositionSet.add(i);
                        }
                    }
                    // The event gets this fragment's own set and list, including the current
                    // select flags.
                    EventBus.getDefault().post(new DrawerMultipleCompleteEvent(mSelectedPositionSet, mFilterList));
                }
                mOnce = true;
            }
        }
    }

}
