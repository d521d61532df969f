/*
 * Shows a paged list of orders that can be processed and lets the user select rows to cancel or to
 * assign an express branch to. It also opens a filter drawer, a search screen, a tips screen and a
 * batch-processing screen. Requests go out through httpPost with a request code, and onSuccess
 * branches on that code: 0 is the batch list, 1 a page of orders, 2 a cancel, 3 a distribution and
 * 4 the filter dictionary. The filter fields, filterRequestBean, the loaded rows (tagBeanList),
 * the checked rows (selectList), CURRRENT_PAGE and isRefresh are shared by all of these paths. Any
 * reload clears the selection, sets isRefresh and resets CURRRENT_PAGE to 1 before asking for page
 * 1, so the next page response replaces the rows instead of appending to them.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.custom_widget.carouselbanner.CarouselBanner;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.OrderAdapter;
import com.synelio.fastwarehouse.business.orders.bean.BatchBean;
import com.synelio.fastwarehouse.business.orders.bean.DicBean;
import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;
import com.synelio.fastwarehouse.business.orders.bean.FilterRequestBean;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the processable-order list; it also handles every click on its search bars, filter
 * buttons, tips bar and bottom bar.
 */
public class HandleOrderFragment extends BaseTitleFragment implements View.OnClickListener {
    private ListView mListView;
    private OrderAdapter adapter;
    private RelativeLayout mRelSearch;
    private RelativeLayout mRelTips;
    private CarouselBanner mTips;
    private TextView mEtSearch;
    private LinearLayout mLLFilter;

    private LinearLayout mthisLLFilter, mthisEmpty;
    private RelativeLayout mthisRelSearch;
    private TextView mthisEtSearch, mTotalCount, mSelectCount, mBatchProcessing, mCancel, mAllot;
    private LinearLayout mLLBottomBar;

    private CustomSwipeRefreshLayout mRefreshSwipeLayout;
    private HandleOrderDrawerFragment handleOrderDrawerFragment;

    /**
     * status holds the status codes sent as the "status" parameter. It starts as 10, 20, 30 and
     * 40, and a confirmed filter refills this same list object in place. batchId stays null until
     * a filter is confirmed.
     */
    private ArrayList<String> status, batchId;//订单状态
    /**
     * timeType starts as "365". beginTime and endTime are only set from a confirmed filter, so
     * they are null before one.
     */
    private String timeType, beginTime, endTime;//列表的时间类型
    private View inflate;
    /**
     * Backing list of the adapter: each page response appends its rows, and a refresh response
     * clears it first.
     */
    private ArrayList<OrderBean.ListBean> tagBeanList = new ArrayList<>();
    /**
     * Holds the same row objects as tagBeanList that the user has toggled through the row icon;
     * retData empties it.
     */
    private ArrayList<OrderBean.ListBean> selectList = new ArrayList<>();

    /**
     * Total taken from the latest non-empty page response; it feeds the count text, the
     * no-more-data check and the batch-processing screen.
     */
    private int total;
    /**
     * Becomes true on the first filter confirm and is never reset; it only decides which
     * empty-state layout an empty page shows.
     */
    boolean isFilter = false;
    /**
     * START_PAGE is always 1. CURRRENT_PAGE is the next page to ask for: a refresh that loads page
     * 1 leaves it at 2, so the next load-more asks for page 2.
     */
    private int START_PAGE = 1;
    private int CURRRENT_PAGE = 1;//页码
    /**
     * When true, the next order-page response clears the old rows before adding the new ones.
     */
    private boolean isRefresh;
    private DicBean dicBean;
    /**
     * Null until the drawer confirms a filter or a search bar is tapped; once set, paging takes
     * its fields instead of the default status and timeType.
     */
    private FilterRequestBean filterRequestBean;
    /**
     * Count strings from the order response; they are parsed as ints to build the tips messages
     * and are passed to the tips screen.
     */
    private String failCount, requirCount;
    private String userId;
    /**
     * Today's date as yyyy-MM-dd, fixed when the view is set up; it is used as createTime for the
     * first batch-list request.
     */
    private String currentDate;

    public static HandleOrderFragment newInstance() {
        return new HandleOrderFragment();
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list_view);
        mRefreshSwipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.refesh_swipy_layout);


        // Pull-to-refresh clears the selection, marks the next response as a replacement, resets
        // the page counter and asks for page 1.
        mRefreshSwipeLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                retData();
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            }
        });
        // Load-more appends rows; CURRRENT_PAGE already points at the page after the last one
        // loaded, because each successful response advances it.
        mRefreshSwipeLayout.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isRefresh = false;
                httpPagingRequest(CURRRENT_PAGE);
            }
        });
        mRefreshSwipeLayout.setFooterText("仅展示近30天内的数据");


        // Default status filter used by requestDatas and by paging before any filter exists.
        status = new ArrayList<>();

        status.add("10");
        status.add("20");
        status.add("30");
        status.add("40");
        timeType = "365";

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);

        // The header holds a search bar, a filter button and the tips bar, and it scrolls with the
        // list. The fragment layout has a second search bar and filter button (the mthis fields),
        // which share the same click handling.
        inflate = View.inflate(mActivity, R.layout.item_order_list_header, null);
        mRelSearch = (RelativeLayout) inflate.findViewById(R.id.rel_input);
        mRelTips = (RelativeLayout) inflate.findViewById(R.id.rel_tips);
        mEtSearch = (TextView) inflate.findViewById(R.id.idSearchEt);
        mLLFilter = (LinearLayout) inflate.findViewById(R.id.ll_filter);
        mTips = (CarouselBanner) inflate.findViewById(R.id.tv_tips);

        mthisRelSearch = (RelativeLayout) view.findViewById(R.id.rel_input_this);
        mthisEtSearch = (TextView) view.findViewById(R.id.idSearchEt);
        mthisLLFilter = (LinearLayout) view.findViewById(R.id.ll_filter_this);
        mthisEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        mLLBottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_bar);
        mSelectCount = (TextView) view.findViewById(R.id.tv_selected_count);
        mTotalCount = (TextView) view.findViewById(R.id.tv_total_count);
        mBatchProcessing = (TextView) view.findViewById(R.id.tv_batch_processing);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mAllot = (TextView) view.findViewById(R.id.tv_allot);
        // Allot and cancel stay disabled until at least one row is selected; the icon listener and
        // retData keep them in step with selectList.
        mAllot.setEnabled(false);
        mCancel.setEnabled(false);

        mthisRelSearch.setOnClickListener(this);
        mthisLLFilter.setOnClickListener(this);
        mAllot.setOnClickListener(this);
        mCancel.setOnClickListener(this);


        mLLFilter.setOnClickListener(this);
        mBatchProcessing.setOnClickListener(this);
        hideTheTitleBar();
        mEtSearch.setText("搜索可处理订单");
        mthisEtSearch.setText("搜索可处理订单");
        mRelSearch.setOnClickListener(this);
        mRelTips.setOnClickListener(this);
        // Because the header is added as a list header, list position 0 is the header and row n of
        // tagBeanList is at position n + 1.
        mListView.addHeaderView(inflate);

        // The user id is read once here and only passed on to the tips screen.
        userId = sp.getValue("sp_user_id");
        setDrawer();
    }

    /**
     * Creates the filter drawer, installs it in the host activity and wires its two callbacks back
     * into this fragment.
     */
    private void setDrawer() {
        handleOrderDrawerFragment = new HandleOrderDrawerFragment();
        ((BaseMainActivity) mActivity).setDrawerLayout(handleOrderDrawerFragment);
        // Picking an import date requests that day's batch list; the response comes back as
        // request code 0 and is handed to the drawer.
        handleOrderDrawerFragment.setOnImportTimeClickListener(new HandleOrderDrawerFragment.OnImportTimeClickListener() {
            @Override
            public void onClick(final String time) {
                Map<String, Object> parameterBatch = new HashMap<>();
                parameterBatch.put("createTime", time);
                httpPost("bxzwarehouse/import/getBatchList", parameterBatch, 0, false, "");
            }
        });
        // Confirming a filter stores it and copies its fields into the single fields used by the
        // tips, batch-processing and batch-distribution paths. It then reloads from page 1; the
        // response advances CURRRENT_PAGE to 2.
        handleOrderDrawerFragment.setOnConfirmClickListener(new HandleOrderDrawerFragment.OnConfirmClickListener() {
            @Override
            public void onClick(FilterRequestBean filterRequestBean) {
                isFilter = true;
                ((BaseMainActivity) mActivity).hideDrawerLayout();
                HandleOrderFragment.this.filterRequestBean = filterRequestBean;
                // dicBean is null until the dictionary response has been parsed; the null check
                // skips recording the filter on it before then.
                if (dicBean != null) {
                    dicBean.setFilterRequestBean(filterRequestBean);
                }
                beginTime = filterRequestBean.getBeginTime();
                timeType = filterRequestBean.getTimeType();
                // The status list is refilled in place rather than replaced, so every holder of
                // this list object sees the new codes.
                status.clear();
                status.addAll(filterRequestBean.getStatus());

                endTime = filterRequestBean.getEndTime();
                retData();
                isRefresh = true;
                CURRRENT_PAGE = 1;
                batchId = filterRequestBean.getBatchId();
                Map<String, Object> parameter = new HashMap<>();
                parameter.put("search", null);
                parameter.put("page", 1);
                parameter.put("batchId", filterRequestBean.getBatchId());
                parameter.put("beginTime", filterRequestBean.getBeginTime());
                parameter.put("endTime", filterRequestBean.getEndTime());
                parameter.put("size", 20);
                parameter.put("status", status);
                parameter.put("timeType", filterRequestBean.getTimeType());
                httpPost("bxzwarehouse/tbOrder/show", parameter, 1);
            }
        });
    }

    /**
     * 分页请求
     *
     * @param page
     */
    private void httpPagingRequest(int page) {
        // Both branches ask for 20 rows of the given page. A search tap that created
        // filterRequestBean with only status and timeType also takes the first branch, sending a
        // null batchId and null times.
        if (filterRequestBean != null) {
            Map<String, Object> parameter = new HashMap<>();
            parameter.put("search", null);
            parameter.put("page", page);
            parameter.put("batchId", filterRequestBean.getBatchId());
            parameter.put("beginTime", filterRequestBean.getBeginTime());
            parameter.put("endTime", filterRequestBean.getEndTime());
            parameter.put("size", 20);
            parameter.put("status", filterRequestBean.getStatus());
            parameter.put("timeType", filterRequestBean.getTimeType());
            httpPost("bxzwarehouse/tbOrder/show", parameter, 1);
        } else {
            Map<String, Object> parameter = new HashMap<>();
            parameter.put("search", null);
            parameter.put("page", page);
            parameter.put("size", 20);

            parameter.put("status", status);
            parameter.put("timeType", timeType);
            httpPost("bxzwarehouse/tbOrder/show", parameter, 1);
        }
    }

    @Override
    protected void onFail(String result, int requestCode) {
        // Only ends the refresh or load spinner. CURRRENT_PAGE is not advanced, so a retried
        // load-more asks for the same page again.
        if (mRefreshSwipeLayout != null) {
            //关闭刷新和加载
            mRefreshSwipeLayout.onRefreshComplete();
        }
    }

    @Override
    public void requestDatas() {
        // First load: page 1 of orders and the filter dictionary are both requested with the same
        // parameter map. isRefresh is still false, but tagBeanList is empty, so the rows are
        // simply appended.
        super.requestDatas();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("search", null);
        parameter.put("page", 1);
        parameter.put("size", 20);
        parameter.put("status", status);
        parameter.put("timeType", timeType);
        httpPost("bxzwarehouse/tbOrder/show", parameter, 1, false, "");
        httpPost("bxzwarehouse/tbOrder/dic", parameter, 4);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass result, int requestCode) {
        // The spinner is ended first for every request code, before the result is handled.
        if (mRefreshSwipeLayout != null) {
            //关闭刷新和加载
            mRefreshSwipeLayout.onRefreshComplete();
        }
        if (requestCode == 0) {
            if (TextUtils.equals("0", result.getCode())) {
                // Request code 0: the batch list is parsed from the data string and passed to the
                // drawer; a non-zero code shows the server message.
                List<BatchBean> batchList = JSON.parseArray(result.getData().toString(), BatchBean.class);
                if (batchList != null) {
                    handleOrderDrawerFragment.setBatchList(batchList);
                }
            } else {
                toast(result.getMsg());
            }
        } else if (requestCode == 1) {
            // create adapter

            if (TextUtils.equals("0", result.getCode())) {
                OrderBean orderBean = JSON.parseObject(result.getData().toString(), OrderBean.class);
                // On refresh the old rows are dropped and the adapter is notified before the new
                // page is appended.
                if (isRefresh) {
                    tagBeanList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Advanced on every successful page response, including an empty one.
                CURRRENT_PAGE++;
                if (orderBean != null && orderBean.getTotal() != 0) {
                    mLoadingView.setVisibility(View.GONE);
                    mthisEmpty.setVisibility(View.GONE);
                    mRefreshSwipeLayout.setVisibility(View.VISIBLE);
                    mLLBottomBar.setVisibility(View.VISIBLE);
                    tagBeanList.addAll(orderBean.getList());


                    total = orderBean.getTotal();

                    failCount = orderBean.getFailCount();
                    requirCount = orderBean.getRequirCount();

                    // The tips bar is hidden when both counts are "0" or both are null, and shown
                    // otherwise. For example, failCount "2" with requirCount "0" shows the bar
                    // with one message about two orders whose express numbers failed.
                    mRelTips.setVisibility(TextUtils.equals("0", failCount) && TextUtils.equals("0", requirCount) ? View.GONE : View.VISIBLE);
                    if (failCount == null && requirCount == null) {
                        mRelTips.setVisibility(View.GONE);
                    }
                    // A message is built only for a count above zero. The banner text is replaced
                    // only when at least one message exists, so with both counts at zero the bar
                    // is hidden and the banner keeps its old text.
                    ArrayList<String> objects = new ArrayList<>();
                    if (!(failCount == null) && Integer.parseInt(failCount) > 0) {
                        objects.add("有" + failCount + "条订单获取快递单号失败");
                    }
                    if (!(requirCount == null) && Integer.parseInt(requirCount) > 0) {
                        objects.add("有" + requirCount + "条订单有发货要求");
                    }
                    if (objects.size() > 0) {
                        mTips.setTextList(objects);
                    }

                    // With a total of 45, pages arrive as 20, 20 and 5 rows; after the third one
                    // 45 equals the total, so load-more is switched off.
                    if (tagBeanList.size() == total && orderBean.getList().size() <= 20) {
                        mRefreshSwipeLayout.setNoMoreData();
                    }
                    mTotalCount.setText(MessageFormat.format("共{0}条订单", total));
                    // The adapter is created once over tagBeanList; later pages change that same
                    // list and only notify the adapter.
                    if (adapter == null) {
                        adapter = new OrderAdapter(mActivity, tagBeanList);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Tapping a row icon flips its isSelect flag and adds the row to selectList or
                    // removes it, matched through contains and remove. It then updates the "已选n条"
                    // text and enables allot and cancel only while the selection is non-empty,
                    // greying the cancel text when it is empty.
                    adapter.setOnIconClickListener(new OrderAdapter.OnIconClickListener() {
                        @Override
                        public void iconClick(int pos) {

                            tagBeanList.get(pos).setSelect(!tagBeanList.get(pos).isSelect());
                            if (selectList.contains(tagBeanList.get(pos))) {
                                selectList.remove(tagBeanList.get(pos));
                            } else {
                                selectList.add(tagBeanList.get(pos));
                            }
                            adapter.notifyDataSetChanged();
                            mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
                            mAllot.setEnabled(!selectList.isEmpty());
                            mCancel.setEnabled(!selectList.isEmpty() ? true : false);
                            mCancel.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
                        }
                    });
                    // A tapped row opens the detail screen, with that row's bean passed under
                    // "orderDetailBean"; the header position is subtracted to find the row.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // 位置 0 是列表头
                            if (i < 1) {
                                return;
                            }
                            OrdersDetailFragment fragment = new OrdersDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", (Serializable) tagBeanList.get(i - 1));
                            fragment.setArguments(bundle);
                            pushFragment(fragment);
                        }
                    });
                } else if (isFilter) {
                    // A filtered query with no results hides the list and the bottom bar and shows
                    // the empty layout.
                    mLoadingView.setVisibility(View.GONE);
                    mthisEmpty.setVisibility(View.VISIBLE);
                    mLLBottomBar.setVisibility(View.GONE);
                    mRefreshSwipeLayout.setVisibility(View.GONE);
                    mLoadingView.showEmptyView("暂无可处理订单", false);
                } else {
                    // An unfiltered empty result shows the loading view's empty message and keeps
                    // the swipe layout visible.
                    mthisEmpty.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mRefreshSwipeLayout.setVisibility(View.VISIBLE);
                    mLoadingView.showEmptyView("暂无可处理订单", false);
                }
            } else {
                toast(result.getMsg());
            }
        } else if (requestCode == 2) {
            if (TextUtils.equals("0", result.getCode())) {
                // After a successful cancel the list reloads from page 1 with the selection
                // cleared, the same steps as refreshList.
                toast("取消成功");
                //刷新界面
                retData();
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            } else {
                toast(result.getMsg());
            }
        } else if (requestCode == 3) {
            if (TextUtils.equals("0", result.getCode())) {
                // After a successful distribution the list reloads, then one screen is popped, or
                // two when the "isBatch" preference is true. allotOrder stores false there, so its
                // path pops one.
                retData();
                toast("分配成功");
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
                if (sp.getBooleanValue("isBatch")) {

                    popFragment();
                }
                popFragment();
            } else {
                toast(result.getMsg());
            }

        } else if (requestCode == 4) {
            if (TextUtils.equals("0", result.getCode())) {
                String data = result.getData().toString();
                try {
                    // Request code 4 reads four dictionary objects: failReason, shippingName,
                    // status and timeType. The keys of each go into their own list in iteration
                    // order, while every key-to-label pair goes into one shared map. A key found
                    // in two categories therefore keeps the label from the later one.
                    JSONObject object = new JSONObject(data);
                    JSONObject failReasonJson = object.getJSONObject("failReason");
                    JSONObject shippingNameJson = object.getJSONObject("shippingName");
                    JSONObject statusJson = object.getJSONObject("status");
                    JSONObject timeTypeJson = object.getJSONObject("timeType");
                    Iterator failReason = failReasonJson.keys();
                    List<String> failReasonKey = new ArrayList<>();
                    HashMap<String, String> map = new HashMap<>();
                    while (failReason.hasNext()) {
                        String key = (String) failReason.next();
                        failReasonKey.add(key);
                        map.put(key, failReasonJson.getString(key));
                    }
                    Iterator shippingName = shippingNameJson.keys();
                    List<String> shippingNameKey = new ArrayList<>();
                    while (shippingName.hasNext()) {
                        String key = (String) shippingName.next();
                        shippingNameKey.add(key);
                        map.put(key, shippingNameJson.getString(key));
                    }
                    Iterator status = statusJson.keys();
                    List<String> statusNameKey = new ArrayList<>();
                    while (status.hasNext()) {
                        String key = (String) status.next();
                        statusNameKey.add(key);
                        map.put(key, statusJson.getString(key));
                    }
                    Iterator timeType = timeTypeJson.keys();
                    List<String> timeTypeNameKey = new ArrayList<>();
                    while (timeType.hasNext()) {
                        String key = (String) timeType.next();
                        timeTypeNameKey.add(key);
                        map.put(key, timeTypeJson.getString(key));
                    }
                    // If any of the four objects is missing, the JSONException skips this block
                    // and dicBean keeps its earlier value, which is null on the first load.
                    dicBean = new DicBean();
                    dicBean.setFailReasonKey(failReasonKey);
                    dicBean.setShippingNameKey(shippingNameKey);
                    dicBean.setStatusKey(statusNameKey);
                    dicBean.setTimeTypeKey(timeTypeNameKey);
                    dicBean.setMap(map);
                    // Only before any filter exists is the drawer given the dictionary and today's
                    // batch list requested. Later dictionary responses replace dicBean without
                    // updating the drawer.
                    if (filterRequestBean == null) {
                        handleOrderDrawerFragment.setDicBean(dicBean);
                        Map<String, Object> parameterBatch = new HashMap<>();
                        parameterBatch.put("createTime", currentDate);
                        httpPost("bxzwarehouse/import/getBatchList", parameterBatch, 0);
                    }



                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                toast(result.getMsg());
            }

        }
    }

    /**
     * Empties the selection, resets the count text to zero, disables allot and cancel and greys
     * the cancel text. Every reload path calls it before requesting page 1.
     */
    private void retData() {
        selectList.clear();
        mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
        mAllot.setEnabled(!selectList.isEmpty());
        mCancel.setEnabled(!selectList.isEmpty());
        mCancel.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // When no filter exists, one is created from the current status and timeType and kept.
        // After that, paging goes through the filterRequestBean branch of httpPagingRequest.
        if (id == R.id.rel_input || id == R.id.rel_input_this) {
            SearchHandleOrderFragment searchHandleOrderFragment = new SearchHandleOrderFragment();
            if (filterRequestBean == null) {
                filterRequestBean = new FilterRequestBean();
                filterRequestBean.setStatus(status);
                filterRequestBean.setTimeType(timeType);
            }
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("filterRequestBean", filterRequestBean);

            searchHandleOrderFragment.setArguments(bundle1);
            pushFragment(searchHandleOrderFragment);
        } else if (id == R.id.rel_tips) {
            // The tips screen receives both counts, the user id and the current filter fields;
            // batchId, beginTime and endTime are null until a filter is confirmed.
            UntreatedOrderFragment pendingOrderFragment = new UntreatedOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("failCount", failCount);
            bundle.putString("requirCount", requirCount);
            bundle.putString("userId", userId);
            bundle.putStringArrayList("batchId", batchId);
            bundle.putStringArrayList("status", status);
            bundle.putString("beginTime", beginTime);
            bundle.putString("endTime", endTime);
            bundle.putString("timeType", timeType);
            pendingOrderFragment.setArguments(bundle);
            pushFragment(pendingOrderFragment);
        } else if (id == R.id.ll_filter || id == R.id.ll_filter_this) {
            //打开过一次就不发了
            if (dicBean != null) {
                ((BaseMainActivity) mActivity).showDrawerLayout();
            } else {
                HashMap<String, Object> parameterDic = new HashMap<>();
                httpPost("bxzwarehouse/tbOrder/dic", parameterDic, 4);
            }
        } else if (id == R.id.tv_batch_processing) {
            batchProcessingOrder();
        } else if (id == R.id.tv_cancel) {
            cancelOrder();
        } else if (id == R.id.tv_allot) {
            allotOrder();
        }
    }


    /**
     * Asks for confirmation, then sends the order ids of selectList in selection order as request
     * code 2. The cancel button is disabled while the selection is empty.
     */
    public void cancelOrder() {

        new CustomDialog.Builder(mActivity)
                .setTitle("确认取消")
                .setContent("取消后订单状态将变为已取消，可以到已取消订单列表中恢复或删除，是否确认取消？")
                .setCancelBtnText("不取消")
                .setConfirmBtnText("取消")
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                        ArrayList<String> orderIds = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            orderIds.add(selectList.get(i).getOrderId());
                        }
                        HashMap<String, Object> parameter = new HashMap<>();
                        parameter.put("orderIds", orderIds);
                        httpPost("bxzwarehouse/tbOrder/cancel", parameter, 2, true, "");
                    }
                })
                .create()
                .show();
    }

    /**
     * 批量处理
     */
    public void batchProcessingOrder() {
        // Passes the current total and the filter fields to the batch screen; the filter fields
        // here are the single fields, not filterRequestBean.
        BatchProcessingOrderFragment batchProcessingOrderFragment = new BatchProcessingOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("totalCount", total);
        bundle.putStringArrayList("batchId", batchId);
        bundle.putStringArrayList("status", status);
        bundle.putString("beginTime", beginTime);
        bundle.putString("endTime", endTime);
        bundle.putString("timeType", timeType);
        batchProcessingOrderFragment.setArguments(bundle);
        pushFragment(batchProcessingOrderFragment);
    }

    /**
     * 分配单号
     */
    public void allotOrder() {
        // Stores "isBatch" as false and marks this fragment as the origin before opening the
        // express-info screen. The code 3 success branch reads "isBatch" to decide how many
        // screens to pop.
        sp.putBooleanValue("isBatch", false);
        sp.putValue("orderFrom", "HandleOrderFragment");
        ExpressInfoFragment expressInfoFragment = new ExpressInfoFragment();
        pushFragment(expressInfoFragment);
    }

    /**
     * This restarts from page 1 and replaces the list, clearing the selection like a pull refresh.
     */
    public void refreshList() {
        retData();
        isRefresh = true;
        CURRRENT_PAGE = 1;
        httpPagingRequest(START_PAGE);
    }

    /**
     * Finds the first loaded row with the same orderId, copies the receiver name, mobile and
     * address onto it and redraws the list. Nothing changes when no row matches. selectList holds
     * the same objects, so a selected row shows the new address there too.
     */
    public void refreshAddress(OrderBean.ListBean listBean) {

        for (int i = 0; i < tagBeanList.size(); i++) {
            if (tagBeanList.get(i).getOrderId().equals(listBean.getOrderId())) {
                tagBeanList.get(i).setReceiverName(listBean.getReceiverName());
                tagBeanList.get(i).setReceiverMobile(listBean.getReceiverMobile());
                tagBeanList.get(i).setAddress(listBean.getAddress());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 分配快递网点，isBatch 为 true 时按当前筛选条件批量分配，否则分配已选订单
     */
    public void distributionTransportBrand(ExpressInfoBean expressInfoBean, int clickPosition, boolean isBatch) {
        // Uses this fragment's own selectList as the rows to assign.
        distributionTransportBrand(expressInfoBean, clickPosition, isBatch, selectList);
    }

    /**
     * In batch mode the current filter fields describe the orders; otherwise the order ids of the
     * given list are sent. clickPosition must be a valid index into getBranchInfoList(), since
     * each branch field is read from that entry. The post uses request code 3, which reloads the
     * list on success.
     */
    public void distributionTransportBrand(ExpressInfoBean expressInfoBean, int clickPosition, boolean isBatch, List<OrderBean.ListBean> selectList) {
        HashMap<String, Object> parameter = new HashMap<>();
        if (isBatch) {
            parameter.put("batchId", batchId);
            parameter.put("beginTime", beginTime);
            parameter.put("endTime", endTime);
            parameter.put("status", status);
            parameter.put("timeType", timeType);
        } else {
            ArrayList<String> orderIds = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                orderIds.add(selectList.get(i).getOrderId());
            }

            parameter.put("orderIds", orderIds);
        }
        parameter.put("address", expressInfoBean.getBranchInfoList().get(clickPosition).getAddress());
        parameter.put("branchCode", expressInfoBean.getBranchInfoList().get(clickPosition).getBranchCode());
        parameter.put("branchName", expressInfoBean.getBranchInfoList().get(clickPosition).getBranchName());
        parameter.put("city", expressInfoBean.getBranchInfoList().get(clickPosition).getCity());
        parameter.put("county", expressInfoBean.getBranchInfoList().get(clickPosition).getCounty());
        parameter.put("province", expressInfoBean.getBranchInfoList().get(clickPosition).getProvince());
        parameter.put("town", expressInfoBean.getBranchInfoList().get(clickPosition).getTown());
        parameter.put("transportBrandId", expressInfoBean.getTransportBrandId());
        httpPost("bxzwarehouse/tbOrder/distribution", parameter, 3, true, "");
    }

    /**
     * Pops the top drawer fragment from the host activity.
     */
    public void restDrawer() {
        ((BaseMainActivity) mActivity).popDrawerFragment();
    }
}
