/*
 * Provides a filter drawer for orders that collects status and time conditions and hands them to
 * the host as a FilterRequestBean. Views are bound in onActivityCreated, after which the host
 * fills the status grid through setDicBean and the batch list through setBatchList; both use the
 * bound views, so they must be called after that point. Two tabs switch between a creation-time
 * mode, with quick range buttons and an interval picker, and an import-time mode, with a single
 * date picker and the batch list, tracked by isSingle. The confirm button reads the shared
 * selection state to build the request passed to OnConfirmClickListener.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.custom_widget.time_pick.TimeIntervalDialog;
import com.synelio.common.custom_widget.time_pick.TimeNodesDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.DrawerAdapter;
import com.synelio.fastwarehouse.business.orders.bean.BatchBean;
import com.synelio.fastwarehouse.business.orders.bean.DicBean;
import com.synelio.fastwarehouse.business.orders.bean.DrawerBean;
import com.synelio.fastwarehouse.business.orders.bean.FilterRequestBean;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statuses and batches arrive from the host through the setters, and results leave only through
 * the two listener interfaces.
 */
public class HandleOrderDrawerFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private ListView mListView;
    private TextView mRestBtn;
    private TextView mCompleteBtn;
    private GridView mGridView;
    private RelativeLayout mRelTime;
    private TabLayout mTabLayout;
    private boolean isSingle;//是否按导入时间过滤
    private TextView mAll;
    private TextView mToday;
    private TextView mSeven;
    private TextView mTime;
    private LinearLayout mLLTime;
    /**
     * Status rows shown in the grid, ordered by numeric code in setDicBean; each row's text is a
     * key into dicBean's map, and its select flag holds the user's choice until confirm or reset
     * reads it.
     */
    private List<DrawerBean> valueList;
    private FilterRequestBean filterRequestBean;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Null until setDicBean runs; reset and confirm check it before touching valueList.
     */
    private DicBean dicBean;
    /**
     * Holds the displayed text of the active quick-range button, which confirm looks up in
     * dicBean's map to get the code to send.
     */
    private String timeType;
    /**
     * Parallel to batchId by index: row j shows the file name of batch j, so confirm can map a
     * selected row back to its id.
     */
    private List<DrawerBean> batchIdList;
    private List<BatchBean> batchId;
    /**
     * Today as yyyy-MM-dd, computed in initData and shown when the import-time tab is selected.
     */
    private String currentDate;
    /**
     * Last accepted import date, used to pre-fill the single-date picker when it is reopened.
     */
    private String importDate;
    /**
     * Set only when an interval passes the check in the creation-time picker, and used both to
     * pre-fill that picker and by confirm when the label shows a range.
     */
    private String startDate;
    private String endDate;
    private OnImportTimeClickListener onImportTimeClickListener;


    public HandleOrderDrawerFragment() {

    }

    @Override
    public void setTitle() {

    }

    @Override
    public void requestDatas() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_hander_order_drawer, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData dereferences the views it binds.
        initView();
        initData();
    }

    private void initData() {
        // Formatted in the device's default time zone, the same one the picker checks below use.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);
        // 清空TabLayout数据
        mTabLayout.removeAllTabs();
        // Tab labels double as identifiers: the listener below compares tab text to these exact
        // strings to choose the mode.
        mTabLayout.addTab(mTabLayout.newTab().setText("按创建时间"));
        mTabLayout.addTab(mTabLayout.newTab().setText("按导入时间"));
        mTime.setText("请选择");
        // tabLayout注册监听事件
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText() != null) {
                    if ("按创建时间".equals(tab.getText().toString())) {
                        mTime.setText("请选择");
                        mLLTime.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        // Leaving the import tab drops the label back to the placeholder, so
                        // confirm falls back to the quick-range type unless a new interval is
                        // picked.
                        isSingle = false;
                    } else if ("按导入时间".equals(tab.getText().toString())) {
                        // Import mode starts on today's date, hides the row holding the quick
                        // buttons and shows the batch list.
                        mTime.setText(currentDate);
                        mLLTime.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        isSingle = true;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // 点击事件
        mRelTime.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mToday.setOnClickListener(this);
        mSeven.setOnClickListener(this);
        mRestBtn.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        // Starts on the "all" quick range: selected state plus white text marks the active button,
        // #242424 text the inactive ones.
        mAll.setSelected(true);
        mAll.setTextColor(Color.parseColor("#FFFFFF"));
        mToday.setSelected(false);
        mSeven.setSelected(false);
        mLLTime.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        timeType = mAll.getText().toString();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null applies no custom transition animation to this fragment.
        return null;
    }


    private void initView() {
        mListView = findView(mRootView, R.id.lv_filter);
        mRestBtn = findView(mRootView, R.id.btn_reset);
        mCompleteBtn = findView(mRootView, R.id.btn_complete);
        mGridView = findView(mRootView, R.id.gv_status);
        mTabLayout = findView(mRootView, R.id.tb_layout);
        mAll = findView(mRootView, R.id.tv_all);
        mToday = findView(mRootView, R.id.tv_today);
        mSeven = findView(mRootView, R.id.tv_seven);
        mTime = findView(mRootView, R.id.tv_time);
        mRelTime = findView(mRootView, R.id.rel_time);
        mLLTime = findView(mRootView, R.id.ll_time);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The time row opens a single-date picker in import mode and an interval picker in
        // creation mode.
        if (i == R.id.rel_time) {
            if (isSingle) {
                new TimeNodesDialog.Builder(mActivity)
                        .setType(TimeNodesDialog.YMD)
                        .setLanguageEng(false)
                        .setTitle("导入日期")
                        .setData(importDate)
                        .setOnDateSelectedListener(new TimeNodesDialog.OnDateTimeSelectedListener() {
                            @Override
                            public void onDateTimeSelected(String data, Dialog dialog) {
                                importDate = data;
                                Long timeInMillis = Calendar.getInstance().getTimeInMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date date = sdf.parse(data);
                                    long time = date.getTime();
                                    // The lower bound is the instant 29 days ago, formatted and
                                    // re-parsed to drop its time of day, so it becomes midnight of
                                    // that calendar day. The picked date also parses to midnight,
                                    // so today passes the second test at any hour while tomorrow
                                    // fails it. Example: on day D the window runs from D-29
                                    // through D, thirty calendar days inclusive; D-30 falls to the
                                    // last branch.
                                    if (time >= sdf.parse(sdf.format(new Date(timeInMillis - 1000L * 60 * 60 * 24 * 29))).getTime() && timeInMillis - time >= 0) {
                                        if (onImportTimeClickListener != null) {
                                            // The host is told the new import date before the
                                            // label updates and the dialog closes; a rejected date
                                            // only shows a toast and leaves the dialog open.
                                            onImportTimeClickListener.onClick(data);
                                        }
                                        mTime.setText(data);
                                        dialog.dismiss();
                                    } else if (timeInMillis - time < 0) {
                                        toast("不能大于当前时间");
                                    } else {
                                        Date date1 = new Date(timeInMillis - 1000L * 60 * 60 * 24 * 29);
                                        String time1 = sdf.format(date1);
                                        toast(MessageFormat.format("开始时间不早于{0}", time1));
                                    }
                                } catch (ParseException e) {
                                    // An unparsable date only logs, leaving the dialog open and
                                    // all state unchanged.
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create().show();
            } else {
                new TimeIntervalDialog.Builder(mActivity)
                        .setType(TimeIntervalDialog.YMD)
                        .setLanguageEng(false)
                        .setTitle("创建时间")
                        .setStartData(startDate)
                        .setEndData(endDate)
                        .setOnDateSelectedListener(new TimeIntervalDialog.OnDateTimeSelectedListener() {
                            @Override
                            public void onDateTimeSelected(String startTime, String endTime, Dialog dialog) {
                                Long timeInMillis = Calendar.getInstance().getTimeInMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date date = sdf.parse(startTime);
                                    long time = date.getTime();
                                    // Same thirty-day window as the import picker, but only the
                                    // start date is tested; the end date is stored as given.
                                    if (time >= sdf.parse(sdf.format(new Date(timeInMillis - 1000L * 60 * 60 * 24 * 29))).getTime() && timeInMillis - time >= 0) {
                                        startDate = startTime;
                                        endDate = endTime;
                                        // A range in the label is what confirm uses to choose
                                        // explicit begin and end dates over the quick type, and
                                        // the quick buttons are deselected so both choices never
                                        // appear active at once.
                                        mTime.setText(MessageFormat.format("{0}  {1}", startTime, endTime));
                                        mAll.setSelected(false);
                                        mAll.setTextColor(Color.parseColor("#242424"));
                                        mToday.setTextColor(Color.parseColor("#242424"));
                                        mSeven.setTextColor(Color.parseColor("#242424"));
                                        mToday.setSelected(false);
                                        mSeven.setSelected(false);
                                        dialog.dismiss();
                                    } else if (timeInMillis - time < 0) {
                                        toast("不能大于当前时间");
                                    } else {
                                        Date date1 = new Date(timeInMillis - 1000L * 60 * 60 * 24 * 29);
                                        String time1 = sdf.format(date1);
                                        toast(MessageFormat.format("开始时间不早于{0}", time1));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create().show();
            }
        } else if (i == R.id.tv_all) {
            // Each quick button records its own text as timeType, restyles the three buttons and
            // returns the label to the placeholder, so confirm sends this quick type instead of
            // any earlier interval; startDate and endDate keep their values for pre-filling the
            // picker.
            timeType = mAll.getText().toString();
            mAll.setSelected(true);
            mAll.setTextColor(Color.parseColor("#FFFFFF"));
            mToday.setTextColor(Color.parseColor("#242424"));
            mSeven.setTextColor(Color.parseColor("#242424"));
            mToday.setSelected(false);
            mSeven.setSelected(false);
            mTime.setText("请选择");
        } else if (i == R.id.tv_today) {
            timeType = mToday.getText().toString();
            mAll.setTextColor(Color.parseColor("#242424"));
            mToday.setTextColor(Color.parseColor("#FFFFFF"));
            mSeven.setTextColor(Color.parseColor("#242424"));

            mAll.setSelected(false);
            mToday.setSelected(true);
            mSeven.setSelected(false);
            mTime.setText("请选择");
        } else if (i == R.id.tv_seven) {
            mAll.setTextColor(Color.parseColor("#242424"));
            mToday.setTextColor(Color.parseColor("#242424"));
            mSeven.setTextColor(Color.parseColor("#FFFFFF"));
            mAll.setSelected(false);
            mToday.setSelected(false);
            mSeven.setSelected(true);
            mTime.setText("请选择");
            timeType = mSeven.getText().toString();
        } else if (i == R.id.btn_reset) {
            // 重置
            initData();
            // initData has already rebuilt the tabs, label and click listeners; it does not reset
            // the today and seven text colours, which these lines restore, and nothing here clears
            // batch row selections or the stored dates.
            timeType = mAll.getText().toString();
            mAll.setSelected(true);
            mAll.setTextColor(Color.parseColor("#FFFFFF"));
            mToday.setTextColor(Color.parseColor("#242424"));
            mSeven.setTextColor(Color.parseColor("#242424"));
            mToday.setSelected(false);
            mSeven.setSelected(false);
            // Clears status selections and sets a fresh adapter so the grid redraws. Before
            // setDicBean has filled valueList there is no status grid to clear.
            if (dicBean == null) {
                return;
            }
            for (int j = 0; j < valueList.size(); j++) {
                valueList.get(j).setSelect(false);
            }
            DrawerAdapter drawerAdapter = new DrawerAdapter(mActivity);
            drawerAdapter.setData(valueList);
            mGridView.setAdapter(drawerAdapter);
        } else if (i == R.id.btn_complete) {
            // 确定，汇总所选状态和时间条件
            FilterRequestBean filterRequestBean = new FilterRequestBean();
            // Each selected status name is turned into its code through dicBean's map; with no
            // dictionary the list stays empty and is still set on the request.
            ArrayList<String> status = new ArrayList<>();
            if (dicBean != null) {
                HashMap<String, String> map = dicBean.getMap();
                for (int j = 0; j < valueList.size(); j++) {
                    if (valueList.get(j).isSelect()) {
                        status.add(map.get(valueList.get(j).getText()));
                    }
                }
                // 未选状态时取全部状态
                if (status.isEmpty()) {
                    for (int j = 0; j < valueList.size(); j++) {
                        status.add(map.get(valueList.get(j).getText()));
                    }
                }
            }
            filterRequestBean.setStatus(status);
            if (isSingle) {
                // 按导入时间：按所选批次过滤，未选时取全部批次
                ArrayList<String> batchId = new ArrayList<>();
                // This branch relies on setBatchList having run; batchIdList and this.batchId are
                // read by the same index j, which lines up because setBatchList builds one row per
                // batch in order.
                for (int j = 0; j < batchIdList.size(); j++) {
                    if (batchIdList.get(j).isSelect()) {
                        // The local list shadows the field, so the source batches are reached
                        // through this.batchId.
                        batchId.add(this.batchId.get(j).getBatchId());
                    }
                }
                if (batchId.isEmpty()) {
                    for (int j = 0; j < this.batchId.size(); j++) {
                        batchId.add(this.batchId.get(j).getBatchId());
                    }
                }
                filterRequestBean.setBatchId(batchId);
            } else {
                // 按创建时间
                if ("请选择".equals(mTime.getText().toString())) {
                    // 未选时间区间，按快捷时间类型过滤
                    if (dicBean != null) {
                        HashMap<String, String> map = dicBean.getMap();
                        // The text of the active quick button is the map key, so tapping today
                        // makes its label the key and the mapped code is sent; without a
                        // dictionary no time type is set.
                        filterRequestBean.setTimeType(map.get(timeType));
                    }
                } else {
                    // 按所选时间区间过滤
                    filterRequestBean.setBeginTime(startDate);
                    filterRequestBean.setEndTime(endDate);
                    // The fixed code "100" accompanies an explicit range; the label shows a range
                    // only after an interval was accepted, which is also when startDate and
                    // endDate were stored.
                    filterRequestBean.setTimeType("100");
                }
            }
            if (onConfirmClickListener != null) {
                // With no listener registered the built request is simply dropped.
                onConfirmClickListener.onClick(filterRequestBean);
            }
        }
    }

    /**
     * Optional; when unset, accepted import dates still update the label and close the picker.
     */
    public void setOnImportTimeClickListener(OnImportTimeClickListener onImportTimeClickListener) {
        this.onImportTimeClickListener = onImportTimeClickListener;
    }

    /**
     * Called with the yyyy-MM-dd text of an import date that passed the thirty-day window check.
     */
    public interface OnImportTimeClickListener {
        void onClick(String data);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Replaces the batch rows with one unselected row per batch labelled by its file name,
     * discarding earlier selections. It uses mListView, so call it after onActivityCreated; the
     * passed list is kept as the field and read again on confirm.
     */
    public void setBatchList(List<BatchBean> batchId) {
        this.batchId = batchId;
        DrawerAdapter drawerAdapter = new DrawerAdapter(mActivity);
        batchIdList = new ArrayList<>();
        for (int i = 0; i < batchId.size(); i++) {
            DrawerBean drawerBean = new DrawerBean(batchId.get(i).getFileName(), false);
            batchIdList.add(drawerBean);
        }
        drawerAdapter.setData(batchIdList);
        mListView.setAdapter(drawerAdapter);
    }

    /**
     * Rebuilds the status grid with every status unselected, clearing earlier choices; like
     * setBatchList it needs the views already bound.
     */
    public void setDicBean(DicBean dicBean) {
        this.dicBean = dicBean;
        DrawerAdapter drawerAdapter = new DrawerAdapter(mActivity);
        List<String> statusKey = dicBean.getStatusKey();
        ArrayList<Integer> statusValue = new ArrayList<>();
        valueList = new ArrayList<>();
        HashMap<String, String> map = dicBean.getMap();
        for (int i = 0; i < statusKey.size(); i++) {
            // Every value reached through statusKey must be an integer string, or parseInt throws
            // NumberFormatException and the grid is not rebuilt.
            statusValue.add(Integer.parseInt(map.get(statusKey.get(i))));
        }
        // 按状态值排序后生成状态列表
        Collections.sort(statusValue);
        // For each sorted code, every map entry whose value equals that code's decimal text is
        // added. Example: map {"Done":"3","New":"1"} gives codes [1,3] and rows New, Done. A value
        // like "01" parses to 1 but never equals "1", so its name is dropped; two names sharing
        // one value give that code twice, so each name appears twice.
        for (int i = 0; i < statusValue.size(); i++) {
            String s = String.valueOf(statusValue.get(i));
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (s.equals(entry.getValue())) {
                    DrawerBean drawerBean = new DrawerBean(entry.getKey() + "", false);
                    valueList.add(drawerBean);
                }
            }
        }
        drawerAdapter.setData(valueList);
        mGridView.setAdapter(drawerAdapter);
    }

    /**
     * Called only from the confirm button, each time with a newly built request.
     */
    public interface OnConfirmClickListener {
        void onClick(FilterRequestBean bean);
    }
}
