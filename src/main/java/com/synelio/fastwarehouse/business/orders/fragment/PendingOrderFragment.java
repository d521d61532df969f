/*
 * Lists orders with expStatus "20" from the failOrder endpoint, twenty per page, with
 * pull-to-refresh, load-more and multi-select. The list request uses code 0, and onSuccess appends
 * the rows to tagBeanList or resets it on refresh. Tapping a row opens OrdersDetailFragment. The
 * allot button records "orderFrom" in sp and pushes ExpressInfoFragment. A TransportBrandEvent
 * seen while that flag is set posts the selected order ids and chosen branch to the distribution
 * endpoint with code 3. A successful distribution clears the selection and reloads page 1.
 */
package com.synelio.fastwarehouse.business.orders.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.OrderAdapter;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;
import com.synelio.fastwarehouse.business.orders.event.TransportBrandEvent;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PendingOrderFragment extends BaseTitleFragment {

    //列表数据
    private ListView mListView;

    private CustomSwipeRefreshLayout mRefreshSwipeLayout;

    //分页开始
    private int START_PAGE = 1;

    //当前加载的页数
    private int CURRRENT_PAGE = 1;

    /**
     * The adapter is built on this exact list, so it is only cleared and appended in place, never
     * replaced; otherwise notifyDataSetChanged would not reflect the changes.
     */
    private ArrayList<OrderBean.ListBean> tagBeanList = new ArrayList<>();

    private TextView mSelectCount;

    private TextView mAllot;

    //请求刷新的标识,用以区别是刷新还是加载更多操作
    private boolean isRefresh = false;

    private OrderAdapter adapter;

    private String userId;

    /**
     * Holds the same bean objects as tagBeanList. A bean is in this list exactly when its select
     * flag was toggled on through the icon click.
     */
    private ArrayList<OrderBean.ListBean> selectList = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.fragment_pending;
    }

    @Override
    public CharSequence getTitle() {
        return "待检查发货要求";
    }

    @Override
    protected void onFail(String errorCode, int what) {
        if (mRefreshSwipeLayout != null) {
            mRefreshSwipeLayout.onRefreshComplete();
        }
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    /**
     * Same filter as requestDatas but with a caller-chosen page. Code 0 routes the reply to the
     * list branch of onSuccess.
     */
    private void httpPagingRequest(int pageData) {
        Map<String, Object> map = new HashMap<>();
        map.put("expReasons", null);
        map.put("expStatus", "20");
        map.put("page", pageData);
        map.put("shippingNames", null);
        map.put("size", 20);
        map.put("userId", userId);
        httpPost("bxzwarehouse/tbOrder/failOrder", map, 0);

    }

    @Override
    public void initView(View rootView) {
        mRefreshSwipeLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.refesh_swipy_layout);
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mSelectCount = (TextView) rootView.findViewById(R.id.tv_selected_count);
        mAllot = (TextView) rootView.findViewById(R.id.tv_allot);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
        mRefreshSwipeLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Selection is reset before reloading so no bean keeps a stale select flag and the
                // allot button is disabled. The page is reset so that a successful reply advances
                // it to 2.
                isRefresh = true;
                for (int i = 0; i < selectList.size(); i++) {
                    selectList.get(i).setSelect(false);
                }
                selectList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mAllot.setEnabled(!selectList.isEmpty());
                mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            }
        });

        mRefreshSwipeLayout.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Appends the next page. For example, after the first page loads, CURRRENT_PAGE is
                // 2 and this requests page 2.
                isRefresh = false;
                httpPagingRequest(CURRRENT_PAGE);
            }
        });
        mAllot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this fragment as the origin so that the TransportBrandEvent coming back
                // from the courier screen is handled here.
                sp.putValue("orderFrom", "PendingOrderFragment");
                ExpressInfoFragment expressInfoFragment = new ExpressInfoFragment();
                pushFragment(expressInfoFragment);

            }
        });
        // Disabled until at least one order is selected.
        mAllot.setEnabled(false);
    }

    @Override
    public void requestDatas() {
        // Initial load of page 1. It does not touch isRefresh (false), so the rows are appended to
        // the empty list, and the success handler then moves CURRRENT_PAGE from 1 to 2.
        super.requestDatas();
        Map<String, Object> map = new HashMap<>();
        map.put("expReasons", null);
        map.put("expStatus", "20");
        map.put("page", 1);
        map.put("shippingNames", null);
        map.put("size", 20);
        map.put("userId", userId);
        httpPost("bxzwarehouse/tbOrder/failOrder", map, 0, false, "");

    }

    public void onEventMainThread(Object event) {
        if (event instanceof TransportBrandEvent) {
            String orderFrom = sp.getValue("orderFrom");
            // Ignores brand events when the stored origin is anything other than this fragment.
            if ("PendingOrderFragment".equals(orderFrom)) {
                Map<String, Object> allotMap = new HashMap<>();
                ArrayList<String> orderIds = new ArrayList<>();
                // Sends the ids of every currently selected order in selection order.
                for (int i = 0; i < selectList.size(); i++) {
                    orderIds.add(selectList.get(i).getOrderId());
                }

                allotMap.put("orderIds", orderIds);
                // The branch is picked by the event's position index into the brand's branch list.
                // Every address field below comes from that same entry.
                allotMap.put("address", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getAddress());
                allotMap.put("branchCode", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getBranchCode());
                allotMap.put("branchName", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getBranchName());
                allotMap.put("city", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getCity());
                allotMap.put("county", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getCounty());
                allotMap.put("province", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getProvince());
                allotMap.put("town", ((TransportBrandEvent) event).getExpressInfoBean().getBranchInfoList().get(((TransportBrandEvent) event).getPos()).getTown());
                allotMap.put("transportBrandId", ((TransportBrandEvent) event).getExpressInfoBean().getTransportBrandId());
                // Code 3 sends the reply to the distribution branch of onSuccess.
                httpPost("bxzwarehouse/tbOrder/distribution", allotMap, 3, true, "");

            }
        }

    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        if (mRefreshSwipeLayout != null) {
            mRefreshSwipeLayout.onRefreshComplete();
        }
        if (what == 0) {
            if (TextUtils.equals("0", commonClass.getCode())) {
                OrderBean orderBean = JSON.parseObject(commonClass.getData().toString(), OrderBean.class);
                // On refresh the old rows are dropped before the new page is appended, so page 1
                // replaces rather than extends the list.
                if (isRefresh) {
                    tagBeanList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Advanced even when the result is empty.
                CURRRENT_PAGE++;
                // A null result or a total of 0 shows the empty view; the list is not added to.
                if (orderBean == null || orderBean.getTotal() == 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showEmptyView("暂无有发货要求的订单", false);
                } else {
                    tagBeanList.addAll(orderBean.getList());

                    int sum = orderBean.getTotal();

                    // Stops load-more once every row is loaded. For example, with a total of 45,
                    // pages of 20, 20 and 5 make the list size 45, and 5 ≤ 20, so no further page
                    // is requested.
                    if (tagBeanList.size() == sum && orderBean.getList().size() <= 20) {
                        mRefreshSwipeLayout.setNoMoreData();
                    }
                    if (adapter == null) {
                        adapter = new OrderAdapter(mActivity, tagBeanList);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Reinstalled after each page. Each tap flips the bean's flag and adds it to
                    // or removes it from selectList, then updates the button and the "已选N条" count.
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
                            mAllot.setEnabled(!selectList.isEmpty());
                            mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));

                        }
                    });
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            OrdersDetailFragment ordersDetailFragment = new OrdersDetailFragment();
                            Bundle bundle = new Bundle();
                            // Passes the bean under the key OrdersDetailFragment reads in
                            // initView.
                            bundle.putSerializable("orderDetailBean", (Serializable) tagBeanList.get(position));
                            ordersDetailFragment.setArguments(bundle);
                            pushFragment(ordersDetailFragment);

                        }
                    });

                }
            }
        } else if (what == 3) {
            if (TextUtils.equals("0", commonClass.getCode())) {
                toast("分配成功");
                // After a successful distribution, page 1 is reloaded as a refresh, the selection
                // and count are cleared, and the top fragment is popped. On failure only the
                // server message is shown and the selection is kept.
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
                selectList.clear();
                mAllot.setEnabled(!selectList.isEmpty());
                mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
                popFragment();

            } else {
                toast(commonClass.getMsg());
            }
        }
    }

}
