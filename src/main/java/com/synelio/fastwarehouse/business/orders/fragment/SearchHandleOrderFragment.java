/*
 * Shows a paged order search: the typed search text and the filters from the fragment arguments
 * are posted as a list query of 20 rows per page. Results build up in tagBeanList, which
 * OrderAdapter displays. Pull refresh and a new search start again from page 1, and load-more asks
 * for CURRRENT_PAGE, which onSuccess advances after each successful list response. Tapping a row's
 * icon toggles that row in selectList, and the selection enables the allot and cancel actions.
 * Cancel posts the selected order ids and then reloads from page 1, and a RefreshAddressEvent
 * patches the matching row in place.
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
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.OrderAdapter;
import com.synelio.fastwarehouse.business.orders.bean.FilterRequestBean;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;
import com.synelio.fastwarehouse.business.orders.event.RefreshAddressEvent;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchHandleOrderFragment extends BaseSearchFragment {
    /**
     * START_PAGE is the first page number sent to the server. CURRRENT_PAGE is the page the next
     * load-more requests: refresh, a new search and a successful cancel reset it to 1, and every
     * successful list response increments it.
     */
    private int START_PAGE = 1;
    private int CURRRENT_PAGE = 1;

    private View mRootView;
    private ListView mListView;
    private OrderAdapter adapter;
    private CustomSwipeRefreshLayout mRefreshSwipeLayout;

    private TextView mSelectCount;
    private TextView mTotalCount;
    private TextView mCancel;
    private TextView mAllot;

    private Bundle bundle;
    /**
     * When true, the next list response replaces tagBeanList instead of appending to it. Pull
     * refresh, a new search and a successful cancel set it, and load-more clears it.
     */
    private boolean isRefresh;
    /**
     * The server's total row count, compared with the rows held to decide when load-more stops.
     */
    private int total;
    private FilterRequestBean filterRequestBean;
    private String searchValue;

    /**
     * The same list instance is handed to OrderAdapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private ArrayList<OrderBean.ListBean> tagBeanList = new ArrayList<>();
    /**
     * Holds references to row objects from tagBeanList whose icon was toggled on. Its size drives
     * the count label and the enabled state of both actions.
     */
    private ArrayList<OrderBean.ListBean> selectList = new ArrayList<>();//选择的选项

    @Override
    protected void onCancelPress() {
        popFragment();
    }

    @Override
    public View getSearchContentView() {
        mRootView = View.inflate(mActivity, R.layout.fragment_order_list_search, null);
        return mRootView;
    }

    @Override
    public void initView() {
        mListView = (ListView) mRootView.findViewById(R.id.list_view);
        mRefreshSwipeLayout = (CustomSwipeRefreshLayout) mRootView.findViewById(R.id.refesh_swipy_layout);

        mSelectCount = (TextView) mRootView.findViewById(R.id.tv_selected_count);
        mTotalCount = (TextView) mRootView.findViewById(R.id.tv_total_count);
        mCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mAllot = (TextView) mRootView.findViewById(R.id.tv_allot);

        setSaveHis(true);
        setSearchHint("输入姓名、手机号、运单号、备注搜索");

        //刷新
        mRefreshSwipeLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                // Resetting to 1 means the success handler's increment leaves the counter at 2,
                // ready for the next load-more.
                CURRRENT_PAGE = 1;
                //下拉刷新
                httpPagingRequest(START_PAGE);
            }
        });

        //加载更多
        mRefreshSwipeLayout.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isRefresh = false;
                //上拉加载
                httpPagingRequest(CURRRENT_PAGE);
            }
        });

        // filterRequestBean supplies the batch, time range, status and time type used in every
        // list request.
        bundle = getArguments();
        if (bundle != null) {
            filterRequestBean = (FilterRequestBean) bundle.getSerializable("filterRequestBean");
        }

        // Both actions start disabled because nothing is selected yet. The icon toggle and retData
        // re-evaluate them.
        mAllot.setEnabled(false);
        mCancel.setEnabled(false);

        mAllot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分配
                allotOrder();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                cancelOrder();
            }
        });
    }

    /**
     * 请求数据
     */
    private void httpPagingRequest(int page) {
        // Combines the current search text, the requested page, a fixed size of 20 and the filter
        // fields. Request code 1 routes the response to the list branch of onSuccess.
        Map<String, Object> map = new HashMap<>();
        map.put("search", searchValue);
        map.put("page", page);
        map.put("batchId", filterRequestBean.getBatchId());
        map.put("beginTime", filterRequestBean.getBeginTime());
        map.put("endTime", filterRequestBean.getEndTime());
        map.put("size", 20);
        map.put("status", filterRequestBean.getStatus());
        map.put("timeType", filterRequestBean.getTimeType());
        httpPost("bxzwarehouse/tbOrder/show", map, 1);
    }

    @Override
    public void onSearchKeyDown(String searchValue) {
        this.searchValue = searchValue;
        // A new search replaces the rows and the selection of the previous one.
        retData();
        isRefresh = true;
        // The request below asks for page 1 directly, so the counter is set to START_PAGE and
        // becomes 2 once the response arrives.
        CURRRENT_PAGE = START_PAGE;

        Map<String, Object> map = new HashMap<>();
        map.put("search", searchValue);
        map.put("page", 1);
        map.put("batchId", filterRequestBean.getBatchId());
        map.put("beginTime", filterRequestBean.getBeginTime());
        map.put("endTime", filterRequestBean.getEndTime());
        map.put("size", 20);
        map.put("status", filterRequestBean.getStatus());
        map.put("timeType", filterRequestBean.getTimeType());
        httpPost("bxzwarehouse/tbOrder/show", map, 1);

    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        if (what == 1) {
            if (null != mRefreshSwipeLayout) {
                // Stops the refresh or load indicator whatever the result code is.
                mRefreshSwipeLayout.onRefreshComplete();
            }

            // A code of "0" means success. Any other code only shows the server's message, and the
            // list is left as it was.
            if (TextUtils.equals("0", commonClass.getCode())) {
                OrderBean orderBean = JSON.parseObject(commonClass.getData().toString(), OrderBean.class);

                // On refresh the old rows are dropped and the selection is cleared, so selected
                // entries never point at rows that are no longer shown.
                if (isRefresh) {
                    tagBeanList.clear();
                    retData();
                }

                // Advances on every successful response, including an empty one. Example: a
                // refresh requests page 1, the counter goes from 1 to 2, and the next load-more
                // requests page 2.
                CURRRENT_PAGE++;
                // A zero total, or a body that parsed to null, shows the empty-result view instead
                // of the list.
                if (orderBean != null && orderBean.getTotal() != 0) {
                    showSearchResult();
                    tagBeanList.addAll(orderBean.getList());

                    total = orderBean.getTotal();

                    // Example: with a total of 45, pages of 20, 20 and 5 rows bring the held count
                    // to 45, and the last page has 5 rows (≤ 20), so load-more is switched off.
                    if (tagBeanList.size() == total && orderBean.getList().size() <= 20) {
                        mRefreshSwipeLayout.setNoMoreData();
                    }

                    mTotalCount.setText(MessageFormat.format("共{0}条订单", total));
                    // The adapter is created once over tagBeanList. Later responses only notify
                    // it, because the list is shared.
                    if (adapter == null) {
                        adapter = new OrderAdapter(mActivity, tagBeanList);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Flips the row's select flag and adds or removes that same row object in
                    // selectList. It then refreshes the count label and both actions, and the
                    // cancel text turns grey when nothing is selected and dark otherwise.
                    adapter.setOnIconClickListener(new OrderAdapter.OnIconClickListener() {
                        @Override
                        public void iconClick(int position) {
                            tagBeanList.get(position).setSelect(!tagBeanList.get(position).isSelect());
                            if (selectList.contains(tagBeanList.get(position))) {
                                selectList.remove(tagBeanList.get(position));
                            } else {
                                selectList.add(tagBeanList.get(position));
                            }

                            adapter.notifyDataSetChanged();
                            mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
                            mAllot.setEnabled(!selectList.isEmpty());
                            mCancel.setEnabled(!selectList.isEmpty());
                            mCancel.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
                        }
                    });

                    // A row tap opens OrdersDetailFragment, passing the tapped row under
                    // "orderDetailBean".
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            OrdersDetailFragment ordersDetailFragment = new OrdersDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", (Serializable) tagBeanList.get(position));
                            ordersDetailFragment.setArguments(bundle);
                            pushFragment(ordersDetailFragment);
                        }
                    });
                } else {
                    showEmptyResult("", false);
                }
            } else {
                //返回错误信息
                toast(commonClass.getMsg());
            }
        } else if (what == 2) {
            // Request code 2 is the cancel response. On success the selection is cleared and the
            // list is reloaded from page 1, so the rows show their new state.
            if (TextUtils.equals("0", commonClass.getCode())) {
                toast("取消成功");
                retData();

                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            } else {
                toast(commonClass.getMsg());
            }
        }
    }

    /**
     * Empties the selection and brings the UI in line with it: the label shows 0, both actions are
     * disabled and the cancel text is grey.
     */
    private void retData() {
        selectList.clear();
        mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
        mAllot.setEnabled(!selectList.isEmpty());
        mCancel.setEnabled(!selectList.isEmpty());
        mCancel.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
    }

    /**
     * 取消订单
     */
    public void cancelOrder() {


        // Nothing is sent unless the user confirms. The dismiss button only closes the dialog.
        new CustomDialog.Builder(mActivity)
                .setTitle("确认取消")
                .setContent("取消后订单状态将变为已取消，可以到已取消订单列表中恢复或删除，是否确认取消？")
                .setCancelBtnText("不取消")
                .setConfirmBtnText("取消")
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();

                        // Collects the order id of every selected row, in selection order, into
                        // the "orderIds" list.
                        ArrayList<String> orderIds = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            orderIds.add(selectList.get(i)
                                    .getOrderId());
                        }

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("orderIds", orderIds);

                        // Request code 2 routes the result to the cancel branch of onSuccess.
                        httpPost("bxzwarehouse/tbOrder/cancel", map, 2, true, "");

                    }
                })
                .create()
                .show();
    }

    /**
     * Returns the fragment's own selection list rather than a copy, so callers see its live
     * contents.
     */
    public ArrayList<OrderBean.ListBean> getSelectList() {
        return selectList;
    }

    /**
     * 分配订单
     */
    public void allotOrder() {
        // Stores isBatch as false and orderFrom naming this screen through sp before
        // ExpressInfoFragment is pushed. No arguments are set on the new fragment.
        sp.putBooleanValue("isBatch", false);
        sp.putValue("orderFrom", "SearchHandleOrderFragment");
        ExpressInfoFragment expressInfoFragment = new ExpressInfoFragment();
        pushFragment(expressInfoFragment);
    }

    /**
     * 刷新列表中项目信息
     *
     * @param updateOrderBean 修改后的订单
     */
    public void refreshAddress(OrderBean.ListBean updateOrderBean) {
        // Patches only the first row whose order id matches, copying in the receiver name, mobile
        // and address. If no row matches, nothing changes. The adapter check covers an event that
        // arrives before any results have been shown.
        for (int i = 0; i < tagBeanList.size(); i++) {
            if (tagBeanList.get(i).getOrderId().equals(updateOrderBean.getOrderId())) {
                tagBeanList.get(i).setReceiverName(updateOrderBean.getReceiverName());
                tagBeanList.get(i).setReceiverMobile(updateOrderBean.getReceiverMobile());
                tagBeanList.get(i).setAddress(updateOrderBean.getAddress());

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
            }
        }
    }


    /**
     * Only RefreshAddressEvent is handled. Every other event type is ignored.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof RefreshAddressEvent) {
            OrderBean.ListBean updateOrderBean = ((RefreshAddressEvent) event).getOrderDetailBean();
            refreshAddress(updateOrderBean);
        }
    }
}
