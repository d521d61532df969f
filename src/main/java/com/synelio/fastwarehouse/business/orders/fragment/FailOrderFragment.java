/*
 * Lists orders that failed to get a courier tracking number and lets the user page through them,
 * filter them, select rows, retry the number or allot them to a courier branch. requestDatas loads
 * the first page and the filter dictionary. Pull-to-refresh, load-more, the drawer and
 * RefreshFailEvent all go through the same list request. onSuccess handles each reply by its tag:
 * 0 for the list, 1 for retrieve, 3 for distribution and 4 for the dictionary. Allotting is split
 * in two steps: onClick stores the mode and origin in sp and opens ExpressInfoFragment, and the
 * TransportBrandEvent that follows is turned into the distribution request. Each reload first
 * calls restData, sets isRefresh and resets CURRRENT_PAGE, so the reply replaces the list instead
 * of being appended.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseMainActivity;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.FailOrderAdapter;
import com.synelio.fastwarehouse.business.orders.bean.DicBean;
import com.synelio.fastwarehouse.business.orders.bean.FilterRequestBean;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;
import com.synelio.fastwarehouse.business.orders.event.RefreshFailEvent;
import com.synelio.fastwarehouse.business.orders.event.RestDrawerEvent;
import com.synelio.fastwarehouse.business.orders.event.TransportBrandEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取快递单号失败
 */

public class FailOrderFragment extends BaseTitleFragment implements View.OnClickListener {

    private CustomSwipeRefreshLayout mRefreshSwipeLayout;
    private ListView mListView;
    /**
     * Footer views: the selected count, the total count and the three action buttons (batch, get
     * number, allot).
     */
    private TextView mSelectCount, mTotalCount, mBatchProcessing, mGetOrder, mAllot;

    /**
     * START_PAGE stays 1. CURRRENT_PAGE is the next page to ask for and goes up by one after each
     * successful list reply, so after page 1 loads it is 2 and load-more asks for page 2. total
     * mirrors the server's row count.
     */
    private int START_PAGE = 1, CURRRENT_PAGE = 1, total;
    /**
     * Tells the tag 0 handler whether to clear tagBeanList before appending the page.
     */
    private boolean isRefresh;

    /**
     * Every loaded row. The adapter holds this same list, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<OrderBean.ListBean> tagBeanList = new ArrayList<>();
    /**
     * Holds the same bean objects as tagBeanList that the user ticked. Their order ids feed the
     * retrieve and allot requests.
     */
    private ArrayList<OrderBean.ListBean> selectList = new ArrayList<>();

    private FailOrderAdapter adapter;
    /**
     * Null until the drawer is first confirmed. While it is null, paging sends empty reason and
     * shipping lists.
     */
    private FilterRequestBean filterRequestBean;
    private FailOrderDrawerFragment failOrderDrawerFragment;
    /**
     * Null until a tag 4 reply is parsed. filterClick uses it to choose between opening the drawer
     * and fetching the dictionary.
     */
    private DicBean dicBean;
    private String userId, beginTime, endTime, timeType;
    /**
     * batchId and status come from the arguments. expReasons and shippingNames hold the last
     * drawer choice and are null before one. All of them are passed to the batch screen, and the
     * last two also go into the distribution body.
     */
    private ArrayList<String> batchId, status, expReasons, shippingNames;

    @Override
    public int getContentId() {
        return R.layout.fragment_fail_order;
    }

    @Override
    public void initView(View view) {
        mRefreshSwipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.refesh_swipy_layout);
        mListView = (ListView) view.findViewById(R.id.list_view);
        mSelectCount = (TextView) view.findViewById(R.id.tv_selected_count);
        mTotalCount = (TextView) view.findViewById(R.id.tv_total_count);
        mBatchProcessing = (TextView) view.findViewById(R.id.tv_batch_processing);
        mGetOrder = (TextView) view.findViewById(R.id.tv_get);
        mAllot = (TextView) view.findViewById(R.id.tv_allot);
        mAllot = (TextView) view.findViewById(R.id.tv_allot);

        // Arguments are optional. Without them these fields stay null and are passed on to the
        // batch screen as null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            batchId = bundle.getStringArrayList("batchId");
            status = bundle.getStringArrayList("status");
            beginTime = bundle.getString("beginTime");
            endTime = bundle.getString("endTime");
            timeType = bundle.getString("timeType");
        }

        mRefreshSwipeLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The selection is cleared and paging is reset before requesting, so the reply
                // replaces the list rather than adding to it.
                restData();
                isRefresh = true;
                // Reset to 1 even though START_PAGE is what gets requested. The success handler
                // then moves it to 2.
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            }
        });
        mRefreshSwipeLayout.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the rows already shown and asks for the page after the last one
                // loaded.
                isRefresh = false;
                httpPagingRequest(CURRRENT_PAGE);
            }
        });

        // Shows the title bar's filter icon. Taps on it reach filterClick.
        showFilter();
        mFilter.setImageResource(R.drawable.filter_icon);

        mAllot.setOnClickListener(this);
        mGetOrder.setOnClickListener(this);
        mBatchProcessing.setOnClickListener(this);
        // Both stay disabled until a row is ticked. iconClick and restData re-evaluate them.
        mAllot.setEnabled(false);
        mGetOrder.setEnabled(false);
        setDrawer();
    }

    /**
     * The tag 4 handler writes the dictionary into failOrderDrawerFragment, so the drawer has to
     * exist before that reply arrives.
     */
    private void setDrawer() {
        failOrderDrawerFragment = FailOrderDrawerFragment.newInstance();
        ((BaseMainActivity) mActivity).setDrawerLayout(failOrderDrawerFragment);
        // On confirm the drawer's choice is kept for paging, the batch screen and distribution.
        // Then the selection is reset and page 1 of the filtered list is requested.
        failOrderDrawerFragment.setOnConfirmClickListener(new FailOrderDrawerFragment.OnConfirmClickListener() {
            @Override
            public void onClick(FilterRequestBean filterRequestBean) {
                //选择筛选内容请求接口
                FailOrderFragment.this.filterRequestBean = filterRequestBean;
                ((BaseMainActivity) mActivity).hideDrawerLayout();
                restData();
                isRefresh = true;
                CURRRENT_PAGE = 1;
                expReasons = filterRequestBean.getExpReasons();
                shippingNames = filterRequestBean.getShippingNames();

                Map<String, Object> map = new HashMap<>();
                map.put("expReasons", filterRequestBean.getExpReasons());
                map.put("expStatus", "10");
                map.put("page", 1);
                map.put("shippingNames", filterRequestBean.getShippingNames());
                // A page size of 20 here matches the page-size check in the tag 0 handler.
                map.put("size", 20);
                map.put("userId", userId);
                httpPost("bxzwarehouse/tbOrder/failOrder", map, 0);
            }
        });
    }

    @Override
    public void filterClick() {
        // Only reacts when peekFragment returns this fragment type. If the dictionary isn't loaded
        // yet, only the fetch happens; its reply doesn't open the drawer, so the user has to tap
        // again.
        if (peekFragment() instanceof FailOrderFragment) {
            if (dicBean != null) {
                ((BaseMainActivity) mActivity).showDrawerLayout();
            } else {
                httpPost("bxzwarehouse/tbOrder/dic", new HashMap(), 4);
            }
        }

    }

    /**
     * Builds the list request for any page. It uses the drawer filter when one is set and
     * otherwise empty lists, always with a page size of 20 and a tag of 0.
     */
    private void httpPagingRequest(final int currentPage) {
        if (filterRequestBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("expReasons", filterRequestBean.getExpReasons());
            map.put("expStatus", "10");
            map.put("page", currentPage);
            map.put("shippingNames", filterRequestBean.getShippingNames());
            map.put("size", 20);
            map.put("userId", userId);
            httpPost("bxzwarehouse/tbOrder/failOrder", map, 0);
        } else {
            Map<String, Object> map = new HashMap<>();
            // Empty lists rather than null, so the keys are always present in the body.
            map.put("expReasons", new ArrayList<String>());
            map.put("expStatus", "10");
            map.put("page", currentPage);
            map.put("shippingNames", new ArrayList<String>());
            map.put("size", 20);
            map.put("userId", userId);
            httpPost("bxzwarehouse/tbOrder/failOrder", map, 0);
        }
    }

    @Override
    public CharSequence getTitle() {
        return "获取快递单号失败";
    }

    @Override
    protected void onFail(String msg, int what) {
        if (mRefreshSwipeLayout != null) {
            mRefreshSwipeLayout.onRefreshComplete();
        }
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void requestDatas() {
        super.requestDatas();
        Map<String, Object> map = new HashMap<>();
        map.put("expReasons", new ArrayList<String>());
        map.put("expStatus", "10");
        map.put("page", 1);
        map.put("shippingNames", new ArrayList<String>());
        map.put("size", 20);
        map.put("userId", userId);
        httpPost("bxzwarehouse/tbOrder/failOrder", map, 0, false, "");

        // The dictionary request is posted with the same map as its body, and its reply is handled
        // under tag 4.
        httpPost("bxzwarehouse/tbOrder/dic", map, 4, false, "");
    }

    /**
     * greenrobot EventBus delivers events to this method on the main thread, by its name. Only the
     * two event types below are handled; any other object is ignored.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof TransportBrandEvent) {
            // The origin is written to sp either by this screen's allot button or by the batch
            // screen. A brand event from any other origin is ignored.
            String orderFrom = sp.getValue("orderFrom");
            if ("FailOrderFragment".equals(orderFrom)
                    || "BatchProcessingFailOrderFragment".equals(orderFrom)) {
                //分配
                HashMap<String, Object> map = new HashMap<>();
                ArrayList<String> orderIds = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    orderIds.add(selectList.get(i).getOrderId());
                }
                if (!sp.getBooleanValue("isFailBatch")) map.put("orderIds", orderIds);
                // The branch is chosen by the event's position in the brand's branch list. The
                // order ids come from the current selection; a batch allot sends none, so the
                // filter below selects the orders.
                map.put("address", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getAddress());
                map.put("branchCode", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getBranchCode());
                map.put("branchName", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getBranchName());
                map.put("city", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getCity());
                map.put("county", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getCounty());
                map.put("province", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getProvince());
                map.put("town", ((TransportBrandEvent) object).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) object).getPos()).getTown());
                // The brand id comes from the express info bean itself, not from the chosen
                // branch.
                map.put("transportBrandId", ((TransportBrandEvent) object).getExpressInfoBean().getTransportBrandId());
                // The last drawer choice. Both values are null if the drawer was never confirmed.
                map.put("expStatus", "10");
                map.put("expReasons", expReasons);
                map.put("shippingNames", shippingNames);
                httpPost("bxzwarehouse/tbOrder/distribution", map, 3, true, "");
            }
        } else if (object instanceof RefreshFailEvent) {
            // The same reset-and-reload as pull-to-refresh.
            restData();
            isRefresh = true;
            CURRRENT_PAGE = 1;
            httpPagingRequest(START_PAGE);
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int tag) {
        if (tag == 0) {
            if (mRefreshSwipeLayout != null) {
                mRefreshSwipeLayout.onRefreshComplete();
            }

            // A code of "0" is the only value treated as success in every branch.
            if (TextUtils.equals("0", commonClass.getCode())) {
                OrderBean orderBean = JSON.parseObject(commonClass.getData().toString(), OrderBean.class);
                if (isRefresh) {
                    tagBeanList.clear();
                }
                // The page is advanced before the empty check, so an empty reply still moves
                // CURRRENT_PAGE forward.
                CURRRENT_PAGE += 1;
                // When there are no rows, total, the count text and the adapter are reset before
                // returning.
                if (orderBean == null || orderBean.getTotal() == 0) {
                    // After a refresh has cleared the shared list, this notify empties the rows on
                    // screen.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    total = 0;
                    mTotalCount.setText(MessageFormat.format("共{0}条订单", total));
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showEmptyView("暂无获取单号失败的订单", false);
                    return;
                }

                mLoadingView.setVisibility(View.GONE);
                tagBeanList.addAll(orderBean.getList());
                total = orderBean.getTotal();
                // Stops load-more once every row the server counts has been loaded. For example,
                // with a total of 45, pages of 20, 20 and 5 bring the size to 45, which equals the
                // total, and the last page has 5 rows, which is at most 20.
                if (tagBeanList.size() == total && orderBean.getList().size() <= 20) {
                    mRefreshSwipeLayout.setNoMoreData();
                }
                mTotalCount.setText(MessageFormat.format("共{0}条订单", total));
                // The adapter is created on the first non-empty page and reused after that, since
                // it shares tagBeanList.
                if (adapter == null) {
                    adapter = new FailOrderAdapter(mActivity, tagBeanList);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Set again on every page. A tap flips the row's select flag and adds the bean to
                // selectList or removes it, with membership checked by contains.
                adapter.setOnIconClickListener(new FailOrderAdapter.OnIconClickListener() {
                    @Override
                    public void iconClick(int position) {
                        tagBeanList.get(position).setSelect(!tagBeanList.get(position).isSelect());
                        if (selectList.contains(tagBeanList.get(position))) {
                            selectList.remove(tagBeanList.get(position));
                        } else {
                            selectList.add(tagBeanList.get(position));
                        }
                        adapter.notifyDataSetChanged();
                        // Allot and get are enabled only while at least one row is selected. Only
                        // the get button's text colour changes.
                        mAllot.setEnabled(!selectList.isEmpty());
                        mGetOrder.setEnabled(!selectList.isEmpty());
                        mGetOrder.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
                        mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
                    }
                });

                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        OrdersDetailFragment ordersDetailFragment = new OrdersDetailFragment();
                        Bundle bundle = new Bundle();
                        // The cast needs ListBean to implement Serializable. The detail screen
                        // receives the row bean itself.
                        bundle.putSerializable("orderDetailBean", (Serializable) tagBeanList.get(position));
                        ordersDetailFragment.setArguments(bundle);
                        pushFragment(ordersDetailFragment);
                    }
                });
            }
        } else if (tag == 3) {
            // After a successful allot the selection is reset and page 1 is reloaded. Then one
            // screen is popped, or two when isFailBatch marks the batch flow.
            if (TextUtils.equals("0", commonClass.getCode())) {
                toast("分配成功");
                restData();
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
                if (sp.getBooleanValue("isFailBatch")) {
                    popFragment();
                }
                popFragment();
            } else {
                toast(commonClass.getMsg());
            }
        } else if (tag == 1) {
            // The list is not reloaded right away. It reloads only when the user confirms the
            // dialog.
            if (TextUtils.equals("0", commonClass.getCode())) {
                new CustomDialog.Builder(mActivity)
                        .setOnlyConfirmTitleText("")
                        .setOnlyConfirmContentText("已触发重新获取单号，单号获取成功后订单状态将变为待打印，请稍候刷新数据查看")
                        .setOnlyConfirmBtnText("好的")
                        .setOnlyTouchHide(false)
                        .setOnlyConfirmClickListener(new CustomDialog.OnOnlyConfirmClickListener() {
                            @Override
                            public void onOnlyConfirmClick(CustomDialog dialog, View confirmBtn) {
                                dialog.dismiss();
                                restData();
                                isRefresh = true;
                                CURRRENT_PAGE = 1;
                                httpPagingRequest(START_PAGE);
                            }
                        }).createOnlyConfirm().show();
            } else {
                toast(commonClass.getMsg());
            }
        } else if (tag == 4) {
            if (TextUtils.equals("0", commonClass.getCode())) {
                // The dictionary holds four objects, failReason, shippingName, status and
                // timeType, each mapping keys to labels. If any of them is missing, getJSONObject
                // throws, dicBean stays null and the next filter tap fetches the dictionary again.
                String json = commonClass.getData().toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject failReason = jsonObject.getJSONObject("failReason");
                    JSONObject shippingName = jsonObject.getJSONObject("shippingName");
                    JSONObject status = jsonObject.getJSONObject("status");
                    JSONObject timeType = jsonObject.getJSONObject("timeType");

                    Iterator<String> iterator = failReason.keys();
                    List<String> failReasonKey = new ArrayList<>();
                    // One map is shared by all four groups, so a key that appears in more than one
                    // group keeps the label of the last group parsed.
                    HashMap<String, String> map = new HashMap<>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Keys are kept in each group's iteration order for the drawer's lists,
                        // while the labels go into the shared map.
                        failReasonKey.add(key);
                        map.put(key, failReason.getString(key));
                    }

                    Iterator<String> iterator1 = shippingName.keys();
                    List<String> shippingNameKey = new ArrayList<>();
                    while (iterator1.hasNext()) {
                        String key1 = iterator1.next();
                        shippingNameKey.add(key1);
                        map.put(key1, shippingName.getString(key1));
                    }

                    Iterator<String> iterator2 = status.keys();
                    List<String> statusNameKey = new ArrayList<>();
                    while (iterator2.hasNext()) {
                        String key2 = iterator2.next();
                        statusNameKey.add(key2);
                        map.put(key2, status.getString(key2));
                    }

                    Iterator<String> iterator3 = timeType.keys();
                    List<String> timeTypeNameKey = new ArrayList<>();
                    while (iterator3.hasNext()) {
                        String key3 = iterator3.next();
                        timeTypeNameKey.add(key3);
                        map.put(key3, timeType.getString(key3));
                    }
                    dicBean = new DicBean();
                    dicBean.setFailReasonKey(failReasonKey);
                    dicBean.setShippingNameKey(shippingNameKey);
                    dicBean.setStatusKey(statusNameKey);
                    dicBean.setTimeTypeKey(timeTypeNameKey);
                    dicBean.setMap(map);
                    // Passes the current filter to the drawer. It is null before the first
                    // confirm.
                    dicBean.setFilterRequestBean(filterRequestBean);
                    failOrderDrawerFragment.setDicBean(dicBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                toast(commonClass.getMsg());
            }
        }
    }

    /**
     * Clears only the selection and the footer state. The loaded rows stay until a refresh reply
     * clears them.
     */
    private void restData() {
        selectList.clear();
        mAllot.setEnabled(!selectList.isEmpty());
        mGetOrder.setEnabled(!selectList.isEmpty());
        mGetOrder.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
        mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_batch_processing:
                // The batch screen gets the current total, the arguments received here and the
                // last drawer choice.
                BatchProcessingFailOrderFragment batchProcessingOrderFragment = new BatchProcessingFailOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("totalCount", total);
                bundle.putStringArrayList("batchId", batchId);
                bundle.putStringArrayList("status", status);
                bundle.putString("beginTime", beginTime);
                bundle.putString("endTime", endTime);
                bundle.putString("timeType", timeType);
                bundle.putStringArrayList("expReasons", expReasons);
                bundle.putStringArrayList("shippingNames", shippingNames);
                batchProcessingOrderFragment.setArguments(bundle);
                pushFragment(batchProcessingOrderFragment);
                break;
            case R.id.tv_get:
                // Retries the tracking number for the selected order ids, with empty filter lists.
                // The reply is handled under tag 1.
                HashMap<String, Object> map = new HashMap<>();
                ArrayList<String> orderIds = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    orderIds.add(selectList.get(i).getOrderId());
                }
                map.put("orderIds", orderIds);
                map.put("expStatus", 10);
                map.put("expReasons", new ArrayList<String>());
                map.put("shippingNames", new ArrayList<String>());
                httpPost("bxzwarehouse/tbOrder/retrieve", map, 1, true, "");
                break;
            case R.id.tv_allot:
                // Marks single-selection mode and this screen as the origin. onEventMainThread
                // reads both when the TransportBrandEvent comes back.
                sp.putBooleanValue("isFailBatch", false);
                sp.putValue("orderFrom", "FailOrderFragment");
                ExpressInfoFragment expressInfoFragment = new ExpressInfoFragment();
                pushFragment(expressInfoFragment);
                break;
        }
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        popFragment();
        EventBus.getDefault().post(new RestDrawerEvent());
    }
}
