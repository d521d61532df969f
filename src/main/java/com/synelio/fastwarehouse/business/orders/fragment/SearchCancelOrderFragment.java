/*
 * Shows a searchable, paged list of cancelled orders and lets the user select rows to delete or
 * restore them. initView wires the pull-to-refresh, load-more and button listeners, and reads the
 * filter from the arguments. onSearchKeyDown and httpPagingRequest post list requests with code 1,
 * deleteOrder posts code 2 and restoreOrder posts code 3, and onSuccess tells the three responses
 * apart by that code. The loaded rows (tagBeanList), the selected rows (selectList), the next page
 * number and the isRefresh flag are shared by all of these, so any reload first clears the
 * selection through retData.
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
import com.synelio.fastwarehouse.business.orders.event.RefreshOrderEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchCancelOrderFragment extends BaseSearchFragment {
    private View mRootView;
    private ListView mListView;
    private CustomSwipeRefreshLayout mRefreshSwipeLayout;
    private TextView mSelectCount;
    private TextView mTotalCount;
    private TextView mCancel;
    private TextView mAllot;
    private OrderAdapter adapter;
    /**
     * Pages are 1-based, and every full reload starts from this value.
     */
    private int START_PAGE = 1;
    /**
     * Holds the page the next load-more asks for; onSuccess advances it after each successful list
     * response.
     */
    private int CURRRENT_PAGE = START_PAGE;
    /**
     * When true, the next list response replaces tagBeanList instead of appending to it.
     */
    private boolean isRefresh;
    /**
     * This same list instance is handed to the adapter, so changes made here in place show up
     * after notifyDataSetChanged.
     */
    private ArrayList<OrderBean.ListBean> tagBeanList = new ArrayList<>();
    private Bundle bundle;
    private FilterRequestBean filterRequestBean;
    /**
     * Holds references to rows of tagBeanList, so it must be cleared whenever those rows are
     * replaced.
     */
    private ArrayList<OrderBean.ListBean> selectList = new ArrayList<>();
    private String searchValue;

    @Override
    public View getSearchContentView() {
        mRootView = View.inflate(mActivity, R.layout.fragment_order_list_search,null);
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
        mRefreshSwipeLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from the first page and replaces the current rows and the selection.
                retData();
                // Set after retData so that the page-1 response clears the old rows before adding
                // the new ones.
                isRefresh = true;
                CURRRENT_PAGE=1;
                httpPagingRequest(START_PAGE);
            }
        });
        mRefreshSwipeLayout.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more appends the next page to the rows already shown.
                isRefresh = false;
                httpPagingRequest(CURRRENT_PAGE);
            }
        });
        setSearchHint("输入姓名、手机号、备注搜索");
        setSaveHis(true);
        bundle = getArguments();
        if (bundle !=null){
            // Every request reads this filter, so the fragment depends on these arguments being
            // set before a list is requested.
            filterRequestBean = (FilterRequestBean) bundle.getSerializable("filterRequestBean");
        }
        mCancel.setText("恢复订单");
        mAllot.setText("删除");
        // Both action buttons stay disabled until a row is selected; iconClick and retData
        // re-evaluate this.
        mAllot.setEnabled(false);
        mCancel.setEnabled(false);
        mAllot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreOrder();
            }
        });
    }

    /**
     * Builds the same query as onSearchKeyDown, but for the given page, using the last submitted
     * search text; every page asks for 20 rows.
     */
    private void httpPagingRequest(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("search",searchValue);
        map.put("page",page);
        map.put("batchId",filterRequestBean.getBatchId());
        map.put("beginTime",filterRequestBean.getBeginTime());
        map.put("endTime",filterRequestBean.getEndTime());
        map.put("size",20);
        map.put("status",filterRequestBean.getStatus());
        map.put("timeType",filterRequestBean.getTimeType());
        httpPost("bxzwarehouse/tbOrder/show",map,1);
    }

    @Override
    public void onSearchKeyDown(String searchValue) {
        // The text is stored so that later refresh and load-more requests keep filtering by it.
        this.searchValue = searchValue;
        // A new search replaces the rows and the selection of the previous one.
        retData();
        isRefresh = true;
        CURRRENT_PAGE = START_PAGE;
        Map<String, Object> map = new HashMap<>();
        map.put("search",searchValue);
        map.put("page",1);
        map.put("batchId",filterRequestBean.getBatchId());
        map.put("beginTime",filterRequestBean.getBeginTime());
        map.put("endTime",filterRequestBean.getEndTime());
        map.put("size",20);
        map.put("status",filterRequestBean.getStatus());
        map.put("timeType",filterRequestBean.getTimeType());
        httpPost("bxzwarehouse/tbOrder/show",map,1);
    }

    @Override
    public void onSuccess(final CommonClass commonClass, int what) {
        // The spinner is stopped first, whichever of the three requests answered and whether it
        // failed or not.
        if(mRefreshSwipeLayout != null) {
            mRefreshSwipeLayout.onRefreshComplete();
        }
        if (what == 1) {
            if (TextUtils.equals("0", commonClass.getCode())) {
                // The response data is converted to a string and parsed again into the page bean.
                final OrderBean orderBean = JSON.parseObject(commonClass.getData().toString(), OrderBean.class);
                if (isRefresh) {
                    tagBeanList.clear();
                }
                // Advanced on every successful list response, even an empty one; for example, a
                // refresh asks for page 1 and leaves the counter at 2 for the next load-more.
                CURRRENT_PAGE++;
                if (orderBean != null && orderBean.getTotal() != 0) {
                    showSearchResult();
                    tagBeanList.addAll(orderBean.getList());
                    int total = orderBean.getTotal();
                    // Stops load-more once the rows gathered so far reach the server total; with a
                    // total of 45, pages of 20, 20 and 5 give sizes 20, 40 and 45, so the third
                    // page ends paging.
                    if (tagBeanList.size() == total && orderBean.getList().size() <= 20) {
                        mRefreshSwipeLayout.setNoMoreData();
                    }
                    mTotalCount.setText(MessageFormat.format("共{0}条订单",total));
                    // The adapter is created once on the shared list; later pages only notify it
                    // of the change.
                    if (adapter == null) {
                        adapter = new OrderAdapter(mActivity, tagBeanList);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The listener is set again after every page, and each time it reads the
                    // current tagBeanList by position.
                    adapter.setOnIconClickListener(new OrderAdapter.OnIconClickListener() {
                        @Override
                        public void iconClick(int position) {
                            // Flips the row's own selected flag, which the adapter displays, and
                            // keeps selectList in step by adding or removing the same row object.
                            tagBeanList.get(position).setSelect(!tagBeanList.get(position).isSelect());
                            if (selectList.contains(tagBeanList.get(position))){
                                selectList.remove(tagBeanList.get(position));
                            }else {
                                selectList.add(tagBeanList.get(position));
                            }
                            adapter.notifyDataSetChanged();
                            // The counter and both buttons follow the size of selectList, so the
                            // buttons are enabled only while at least one row is selected.
                            mSelectCount.setText(MessageFormat.format("已选{0}条",selectList.size()));
                            mAllot.setEnabled(!selectList.isEmpty());
                            mCancel.setEnabled(!selectList.isEmpty());
                            mCancel.setTextColor(Color.parseColor("#242424"));
                        }
                    });
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            OrdersDetailFragment ordersDetailFragment = new OrdersDetailFragment();
                            Bundle bundle = new Bundle();
                            // The row is passed as Serializable, so the list bean type must
                            // implement that interface, or this cast throws.
                            bundle.putSerializable("orderDetailBean", (Serializable) tagBeanList.get(position));
                            ordersDetailFragment.setArguments(bundle);
                            pushFragment(ordersDetailFragment);
                        }
                    });
                } else {
                    // Reached when the bean is missing or the total is zero; tagBeanList may
                    // already have been cleared by a refresh.
                    showEmptyResult("",false);
                }
            } else {
                toast(commonClass.getMsg());
            }
        } else if (what == 2){
            if (TextUtils.equals("0",commonClass.getCode())){
                toast("删除成功");
                // After a delete the selected rows no longer match the server, so the selection is
                // dropped and the list reloads from page 1.
                retData();
                isRefresh = true;
                CURRRENT_PAGE = START_PAGE;
                httpPagingRequest(START_PAGE);
                //刷新订单列表
                EventBus.getDefault().post(new RefreshOrderEvent());
            }else {
                toast(commonClass.getMsg());
            }
        } else if (what == 3){
            if (TextUtils.equals("0",commonClass.getCode())){
                toast("恢复成功");
                // A restore is handled like a delete: the selection is cleared, page 1 is reloaded
                // and the refresh event is posted.
                retData();
                isRefresh = true;
                CURRRENT_PAGE = START_PAGE;
                httpPagingRequest(START_PAGE);
                //刷新订单列表
                EventBus.getDefault().post(new RefreshOrderEvent());
            }else {
                toast(commonClass.getMsg());
            }
        }
    }

    /**
     * Clears the selection and resets the counter and both buttons to their empty state; it must
     * run before any reload that replaces tagBeanList.
     */
    private void retData() {
        selectList.clear();
        mSelectCount.setText(MessageFormat.format("已选{0}条",selectList.size()));
        mAllot.setEnabled(!selectList.isEmpty());
        mCancel.setEnabled(!selectList.isEmpty());
        mCancel.setTextColor(Color.parseColor("#242424"));
    }

    /**
     * Asks for confirmation, then sends the ids of all selected rows in a single request with code
     * 2; nothing is sent if the user declines.
     */
    private void deleteOrder() {
        new CustomDialog.Builder(mActivity)
                .setTitle("确认删除")
                .setContent("删除后在已取消订单中将看不到订单信息，是否确认删除")
                .setCancelBtnText("不删除")
                .setConfirmBtnText("删除")
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(CustomDialog dialog, View view) {
                dialog.dismiss();
                // The ids are collected when the user confirms, so they reflect the selection at
                // that moment.
                final ArrayList<String> orderIds = new ArrayList<String>();
                for (int i = 0; i < selectList.size(); i++) {
                    orderIds.add(selectList.get(i).getOrderId());
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderIds", orderIds);
                httpPost("bxzwarehouse/tbOrder/deleteCancelOrder", map, 2, true, "");
            }
        }).create().show();
    }

    /**
     * Asks for confirmation, then sends the ids of the selected rows with code 3; as the dialog
     * text says, the server copies them into new orders and leaves the cancelled ones unchanged.
     */
    public void restoreOrder(){
        new CustomDialog.Builder(mActivity)
                .setTitle("确认恢复订单")
                .setContent("恢复后将不改变已取消订单的状态，并复制订单信息生成新的订单，是否确认恢复订单？")
                .setCancelBtnText("不恢复")
                .setConfirmBtnText("恢复")
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(CustomDialog dialog, View view) {
                dialog.dismiss();
                final ArrayList<String> orderIds = new ArrayList<String>();
                for (int i = 0; i < selectList.size(); i++) {
                    orderIds.add(selectList.get(i).getOrderId());
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderIds", orderIds);
                // The extra arguments are the same as in the delete request; the response is
                // handled by the code-3 branch of onSuccess.
                httpPost("bxzwarehouse/tbOrder/regain",map,3,true,"");
            }
        }).create().show();
    }
}
