/*
 * Shows a drawer of filter sections built from a list of SeriesBean, and reports the user's
 * choices back through listener interfaces. The series list comes from the fragment arguments.
 * initData turns each series into a title row, then one of three content rows (an arrow row, a
 * triangle row or a grid backed by a FilterAdapter), then a separator, and stacks them all in one
 * ListView through a MergeAdapter. Grid adapters share the series' FilterBean objects, so taps
 * change mSeriesList directly. Reset copies selection flags back from a snapshot of the original
 * list. A broadcast receiver watches drawer open and close events and calls completeClick once per
 * close. The fragment also keeps its own stack of child fragments shown in the drawer.
 */
package com.synelio.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.adapter.filter.FilterAdapter;
import com.synelio.common.bean.filter.FilterBean;
import com.synelio.common.bean.filter.SeriesBean;
import com.synelio.common.tools.rsa.StringUtils;
import com.synelio.common.tripartite_widget.mergeadapter.MergeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 自定义桌面嵌套筛选页面，抽屉类型
 * <ol>
 * <li>使用 {@link #newInstance(List)} 或 {@link #newInstance(List, List)} 创建实例</li>
 * <li>设置 setXXXXListener</li>
 * </ol>
 */
public class CustomDeskDrawerSeriesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys. The origin list is optional; when it is absent, initData builds its own copy.
     */
    private static final String KEY_ORIGIN_SERIES_LIST = "key_origin_series_list";
    private static final String KEY_SERIES_LIST = "key_series_list";
    /**
     * Whether completeClick has already fired since the last "drawerOpened". It starts false, so
     * the first close fires even without an open broadcast.
     */
    private boolean mOnce = false;
    private View mRootView;
    private ListView mListView;
    private Button mRestBtn;
    private Button mCompleteBtn;
    /**
     * Indexed by series position. Slots for arrow (type 2) and triangle (type 3) series stay null
     * because those rows have no adapter.
     */
    private FilterAdapter[] mFilterAdapters;
    private MergeAdapter mMergeAdapter;
    private DrawerBroadcastReceiver mReceiver;
    private List<SeriesBean> mSeriesList;
    /**
     * Snapshot of selection state used by reset. It is matched to mSeriesList by index, both per
     * series and per FilterBean.
     */
    private List<SeriesBean> mOriginSeriesList;
    /**
     * Mirrors the fragments added through pushFragment, so popFragment can remove the exact
     * instance that pushFragment added.
     */
    private Stack<Fragment> mBackStack;
    private OnDeskDrawerItemClickListener mOnDeskDrawerItemClickListener;
    private OnDeskDrawerArrowClickListener mOnDeskDrawerArrowClickListener;
    private OnDeskDrawerTriangleClickListener mOnDeskDrawerTriangleClickListener;
    private OnDeskDrawerActionClickListener mOnDeskDrawerActionClickListener;
    /**
     * Name TextViews in the order their arrow or triangle rows were built. Listeners and
     * setSubTitle index into these lists, not into the series list.
     */
    private List<TextView> mArrowNameTxtList;
    private List<TextView> mTriangleNameTxtList;

    /**
     * 设置FilterItem点击监听
     */
    public void setOnDeskDrawerItemClickListener(OnDeskDrawerItemClickListener onDeskDrawerItemClickListener) {
        mOnDeskDrawerItemClickListener = onDeskDrawerItemClickListener;
    }

    /**
     * 设置Arrow点击监听
     */
    public void setOnDeskDrawerArrowClickListener(OnDeskDrawerArrowClickListener onDeskDrawerArrowClickListener) {
        mOnDeskDrawerArrowClickListener = onDeskDrawerArrowClickListener;
    }

    /**
     * 设置Triangle点击监听
     */
    public void setOnDeskDrawerTriangleClickListener(OnDeskDrawerTriangleClickListener onDeskDrawerTriangleClickListener) {
        mOnDeskDrawerTriangleClickListener = onDeskDrawerTriangleClickListener;
    }

    /**
     * 设置重置/完成按钮点击监听
     */
    public void setOnDeskDrawerActionClickListener(OnDeskDrawerActionClickListener onDeskDrawerActionClickListener) {
        mOnDeskDrawerActionClickListener = onDeskDrawerActionClickListener;
    }

    /**
     * 传入筛选类
     */
    public static CustomDeskDrawerSeriesFragment newInstance(List<SeriesBean> seriesList) {
        // The cast requires the runtime list to be Serializable, such as an ArrayList. Otherwise
        // it throws ClassCastException.
        CustomDeskDrawerSeriesFragment customDeskDrawerSeriesFragment = new CustomDeskDrawerSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SERIES_LIST, (Serializable) seriesList);
        customDeskDrawerSeriesFragment.setArguments(bundle);
        return customDeskDrawerSeriesFragment;
    }

    /**
     * 传入筛选类，原始筛选类（主要用于重置时，还原数据）
     */
    public static CustomDeskDrawerSeriesFragment newInstance(List<SeriesBean> seriesList, List<SeriesBean> originSeriesList) {
        CustomDeskDrawerSeriesFragment customDeskDrawerSeriesFragment = new CustomDeskDrawerSeriesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SERIES_LIST, (Serializable) seriesList);
        bundle.putSerializable(KEY_ORIGIN_SERIES_LIST, (Serializable) originSeriesList);
        customDeskDrawerSeriesFragment.setArguments(bundle);
        return customDeskDrawerSeriesFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered on the host activity for the whole attached lifetime and
        // removed in onDetach. Broadcasts still arrive while the view is not built.
        mReceiver = new DrawerBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("drawerOpened");
        intentFilter.addAction("drawerClosed");
        getActivity().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_custom_desk_drawer_series, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. initView creates the TextView lists that initData fills and finds the
        // ListView it sets. initStack must run before any push or pop, and initEvent wires the
        // buttons last.
        initView();
        initStack();
        initData();
        initEvent();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    private void initView() {
        mListView = (ListView) findView(mRootView, R.id.lv_filter);
        mRestBtn = (Button) findView(mRootView, R.id.btn_reset);
        mCompleteBtn = (Button) findView(mRootView, R.id.btn_complete);
        mArrowNameTxtList = new ArrayList<>();
        mTriangleNameTxtList = new ArrayList<>();
    }

    private void initStack() {
        mBackStack = new Stack<>();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments or a series list, nothing is built and mFilterAdapters stays null.
        if (bundle == null) return;
        mSeriesList = (List<SeriesBean>) bundle.getSerializable(KEY_SERIES_LIST);
        mOriginSeriesList = (List<SeriesBean>) bundle.getSerializable(KEY_ORIGIN_SERIES_LIST);
        if (mSeriesList == null) return;
        // Round-tripping through fastjson creates new SeriesBean and FilterBean objects. Later
        // taps that change mSeriesList therefore leave this snapshot untouched.
        if (mOriginSeriesList == null) {
            String jsonString = JSON.toJSONString(mSeriesList);
            mOriginSeriesList = JSON.parseArray(jsonString, SeriesBean.class);
            if (mOriginSeriesList == null) return;
        }
        // Sized to the number of series, so index j below lines up with
        // notifyDataChanged(position).
        mFilterAdapters = new FilterAdapter[mSeriesList.size()];
        mMergeAdapter = new MergeAdapter();
        for (int j = 0; j < mSeriesList.size(); j++) {
            SeriesBean seriesBean = mSeriesList.get(j);
            // title
            TextView titleView = (TextView) View.inflate(getActivity(), R.layout.item_drawer_filter_series_title, null);
            // A series whose title fails StringUtils.isNoneNullString gets no title row, but its
            // content row is still added.
            if (StringUtils.isNoneNullString(seriesBean.getTitle())) {
                titleView.setText(seriesBean.getTitle());
                mMergeAdapter.addView(titleView);
            }
            // content
            int type = seriesBean.getType();
            // An arrow row uses only the first FilterBean. Its text becomes the row title, and its
            // data decides which position the click reports.
            if (type == 2) {
                View arrowView = View.inflate(getActivity(), R.layout.item_drawer_filter_series_arrow, null);
                TextView titleTxt = (TextView) arrowView.findViewById(R.id.tv_title);
                if (seriesBean.getList() != null && seriesBean.getList().size() > 0) {
                    final FilterBean filterBean = seriesBean.getList().get(0);
                    final Object filterData = filterBean.getData();
                    titleTxt.setText(filterBean.getText());
                    TextView nameTxt = (TextView) arrowView.findViewById(R.id.tv_name);
                    // Each arrow row appends one name TextView, so the first arrow row is index 0,
                    // the second is index 1, and so on.
                    mArrowNameTxtList.add(nameTxt);
                    try {
                        arrowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnDeskDrawerArrowClickListener != null) {
                                    // If data is Integer 1, the click passes
                                    // mArrowNameTxtList.get(1) with position 1. Any other data,
                                    // including null, passes the first arrow TextView with
                                    // position -1.
                                    if (filterData != null && filterData instanceof Integer) {
                                        int position = (int) filterData;
                                        mOnDeskDrawerArrowClickListener.onDeskArrowClick(mArrowNameTxtList.get(position), position);
                                    } else {
                                        mOnDeskDrawerArrowClickListener.onDeskArrowClick(mArrowNameTxtList.get(0), -1);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        toast("Must start with 0");
                    }
                    mMergeAdapter.addView(arrowView);
                } else {
                    // An empty or null list shows a toast and adds no content row. A separator may
                    // still follow.
                    toast("Must be more than 0 and equals 1");
                }
            } else if (type == 3) {
                // Same as the arrow branch, but it uses the triangle layout, mTriangleNameTxtList
                // and the triangle listener.
                View triangleView = View.inflate(getActivity(), R.layout.item_drawer_filter_series_triangle, null);
                TextView titleTxt = (TextView) triangleView.findViewById(R.id.tv_title);
                if (seriesBean.getList() != null && seriesBean.getList().size() > 0) {
                    final FilterBean filterBean = seriesBean.getList().get(0);
                    final Object filterData = filterBean.getData();
                    titleTxt.setText(filterBean.getText());
                    TextView nameTxt = (TextView) triangleView.findViewById(R.id.tv_name);
                    mTriangleNameTxtList.add(nameTxt);
                    try {
                        triangleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnDeskDrawerTriangleClickListener != null) {
                                    if (filterData != null && filterData instanceof Integer) {
                                        int position = (int) filterData;
                                        mOnDeskDrawerTriangleClickListener.onDeskTriangleClick(mTriangleNameTxtList.get(position), position);
                                    } else {
                                        mOnDeskDrawerTriangleClickListener.onDeskTriangleClick(mTriangleNameTxtList.get(0), -1);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        toast("Must start with 0");
                    }
                    mMergeAdapter.addView(triangleView);
                } else {
                    toast("Must be more than 0 and equals 1");
                }
            } else {
                // Any type other than 2 or 3 becomes a grid. The adapter gets the series' own
                // list, so selection changes land in mSeriesList.
                GridView gridView = (GridView) View.inflate(getActivity(), R.layout.item_drawer_filter_series_content, null);
                // 注意，传入的是直接的引用
                mFilterAdapters[j] = new FilterAdapter(getActivity(), seriesBean.getTitle(), seriesBean.getList(), seriesBean.isSingle());
                // The column count comes from the series itself.
                gridView.setNumColumns(seriesBean.getCount());
                gridView.setAdapter(mFilterAdapters[j]);
                // Grid taps are forwarded unchanged to the item listener, if one is set.
                mFilterAdapters[j].setOnDrawerItemClick(new FilterAdapter.OnDrawerItemClick() {
                    @Override
                    public void onClick(View view, int position, String title, boolean isSelected) {
                        if (mOnDeskDrawerItemClickListener != null) {
                            mOnDeskDrawerItemClickListener.onDeskItemClick(view, position, title, isSelected);
                        }
                    }
                });
                mMergeAdapter.addView(gridView);
            }
            // separator
            if (j < mSeriesList.size() - 1) {
                if (type == 2 || type == 3) {
                    View separatorView = View.inflate(getActivity(), R.layout.item_drawer_filter_series_separator_no_margin, null);
                    mMergeAdapter.addView(separatorView);
                } else {
                    View separatorView = View.inflate(getActivity(), R.layout.item_drawer_filter_series_separator_with_margin, null);
                    mMergeAdapter.addView(separatorView);
                }
            }
        }
        // A blank row always ends the list, after the last series.
        View blankView = View.inflate(getActivity(), R.layout.item_drawer_filter_series_blank, null);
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
        // 重置
        if (id == R.id.btn_reset) {
            // 筛选中的文本
            for (TextView nameTxt : mArrowNameTxtList) {
                // Reset puts every arrow and triangle name back to the default select text,
                // whatever setSubTitle wrote there.
                nameTxt.setText(mActivity.getString(R.string.default_title_select_text));
            }
            for (TextView nameTxt : mTriangleNameTxtList) {
                nameTxt.setText(mActivity.getString(R.string.default_title_select_text));
            }
            // Selection is restored only where both lists have an entry at the same index. Extra
            // current series or items keep their state.
            for (int i = 0; i < mSeriesList.size(); i++) {
                SeriesBean seriesBean = mSeriesList.get(i);
                if (mOriginSeriesList.size() > i) {
                    SeriesBean originSeriesBean = mOriginSeriesList.get(i);
                    List<FilterBean> filterList = seriesBean.getList();
                    List<FilterBean> originFilterList = originSeriesBean.getList();
                    // If the origin flags are [true, false] and the current flags are [false,
                    // true, true], the result is [true, false, true].
                    for (int j = 0; j < filterList.size(); j++) {
                        if (originFilterList.size() > j) {
                            filterList.get(j).setSelect(originFilterList.get(j).isSelect());
                        }
                    }
                    // Only grid series have adapters to refresh. The arrow and triangle slots are
                    // null.
                    if (mFilterAdapters[i] != null) {
                        mFilterAdapters[i].notifyDataSetChanged();
                    }
                }
            }
            if (mOnDeskDrawerActionClickListener != null) {
                // resetClick is called after the data is restored, so the listener sees the reset
                // state.
                mOnDeskDrawerActionClickListener.resetClick();
            }
        }
        // 关闭抽屉
        else if (id == R.id.btn_complete) {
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
     * 传入新的数据
     */
    public void setSeriesList(List<SeriesBean> seriesList) {
        // Rebuilding from scratch: initView makes new name TextView lists, and initData replaces
        // the adapters and the MergeAdapter. The origin snapshot comes from the arguments again,
        // and if there is no origin key, a copy of the new list is used.
        this.mSeriesList = seriesList;
        // initData reads the list from the arguments, so the new list goes there too.
        getArguments().putSerializable(KEY_SERIES_LIST, (Serializable) seriesList);
        initView();
        initData();
        initEvent();
    }

    /**
     * 刷新adapter
     */
    public void notifyDataChanged(int position) {
        // position is a series index. Values at or beyond the series count are ignored, and arrow
        // or triangle positions do nothing.
        if (position < mFilterAdapters.length) {
            FilterAdapter adapter = mFilterAdapters[position];
            // Arrow/Triangle 类型没有adapter
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 将具体的筛选名称设置给TextView
     *
     * @param type     类型 2:Arrow 3:Triangle
     */
    public void setSubTitle(int type, int position, String text) {
        // position indexes the arrow list when type is 2 or the triangle list when type is 3. Any
        // other type, or an out-of-range position, changes nothing.
        if (mArrowNameTxtList != null && mArrowNameTxtList.size() > position && type == 2) {
            mArrowNameTxtList.get(position).setText(text);
        } else if (mTriangleNameTxtList != null && mTriangleNameTxtList.size() > position && type == 3) {
            mTriangleNameTxtList.get(position).setText(text);
        }
    }


    @Override
    public void pushFragment(Fragment fragment) {
        // The child is added over rl_container and recorded under one back-stack name.
        // commitAllowingStateLoss lets this run even after the activity state is saved.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.rl_container, fragment);
        fragmentTransaction.addToBackStack("drawerBackStack");
        fragmentTransaction.commitAllowingStateLoss();
        mBackStack.push(fragment);
    }

    @Override
    public void popFragment() {
        // Does nothing when no fragment was pushed. Otherwise it pops the manager's back stack,
        // then explicitly removes the tracked instance from the top of mBackStack.
        if (mBackStack.size() != 0) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            try {
                fragmentManager.popBackStackImmediate();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Fragment fragment = mBackStack.pop();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public Fragment peekFragment() {
        // Returns null instead of throwing when the stack is empty.
        return mBackStack.size() > 0 ? mBackStack.peek() : null;
    }

    /**
     * Returns the live stack itself, so changes made by callers affect push and pop.
     */
    public Stack<Fragment> getBackStack() {
        return mBackStack;
    }

    /**
     * 抽屉状态监听
     * <ol>
     * <li>监听打开状态，进行标记。</li>
     * <li>监听关闭状态，当发现打开了时候，进行该方法抽样，执行一次{@link CustomDeskDrawerSeriesFragment.OnDeskDrawerActionClickListener#completeClick(List)}</li>
     * </ol>
     */
    private class DrawerBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 打开
            if ("drawerOpened".equals(action)) {
                mOnce = false;
            }
            // 关闭
            else if ("drawerClosed".equals(action)) {
                // Repeated "drawerClosed" broadcasts without a "drawerOpened" between them call
                // completeClick only once. The listener receives mSeriesList with the current
                // selections.
                if (!mOnce) {
                    if (mOnDeskDrawerActionClickListener != null) {
                        mOnDeskDrawerActionClickListener.completeClick(mSeriesList);
                    }
                }
                mOnce = true;
            }
        }
    }

    /**
     * Called for each grid tap, with the values from FilterAdapter.
     */
    public interface OnDeskDrawerItemClickListener {
        void onDeskItemClick(View view, int position, String name, boolean isSelect);
    }

    /**
     * nameTxt is the arrow row's name view, and position is its Integer data or -1. The same
     * applies to the triangle listener.
     */
    public interface OnDeskDrawerArrowClickListener {
        void onDeskArrowClick(TextView nameTxt, int position);
    }

    public interface OnDeskDrawerTriangleClickListener {
        void onDeskTriangleClick(TextView nameTxt, int position);
    }

    public interface OnDeskDrawerActionClickListener {
        /**
         * resetClick fires after reset. completeClick fires on the first drawer close after an
         * open, not on the complete button.
         */
        void resetClick();

        void completeClick(List<SeriesBean> seriesBeenList);
    }


}
