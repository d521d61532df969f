/*
 * Lists canceled orders (status "100") page by page, twenty per request, and lets the user select
 * rows to restore or delete them. requestDatas loads the first page, pull-to-refresh and
 * refreshList reload from page 1, and load-more asks for CURRRENT_PAGE. Every reply lands in
 * onSuccess, which dispatches on request code 1 (page), 2 (delete) or 3 (restore). Pages append to
 * tagBeanList, which the single OrderAdapter displays, while selectList holds the tapped rows and
 * drives whether the two bottom buttons are enabled. A successful delete or restore clears the
 * selection and reloads from page 1, with isRefresh telling onSuccess to drop the old rows first.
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
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.custom_widget.carouselbanner.CarouselBanner;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.orders.adapter.OrderAdapter;
import com.synelio.fastwarehouse.business.orders.bean.FilterRequestBean;
import com.synelio.fastwarehouse.business.orders.bean.OrderBean;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CanceledOrderFragment extends BaseTitleFragment implements View.OnClickListener {

    private View inflate;
    private CustomSwipeRefreshLayout mRefreshSwipeLayout;
    /**
     * Page requested by every reload; nothing in this class changes it.
     */
    private int START_PAGE = 1;
    /**
     * Next page to ask for on load-more; reset to 1 before each reload and advanced by one after
     * each successful page reply.
     */
    private int CURRRENT_PAGE = 1;
    private ListView mListView;
    private int total;
    /**
     * All rows fetched so far, in page order; the adapter shows this same list, so changes appear
     * after notifyDataSetChanged.
     */
    private ArrayList<OrderBean.ListBean> tagBeanList = new ArrayList<>();
    /**
     * Selected rows in tap order; the ids sent by delete and restore are taken from here.
     */
    private ArrayList<OrderBean.ListBean> selectList = new ArrayList<>();
    private TextView mTotalCount;
    private TextView mSelectCount;
    private TextView mBatchProcessing;
    private TextView mCancel;
    private TextView mAllot;
    private OrderAdapter adapter;
    private ArrayList<String> status;
    private String timeType;
    private TextView mEtSearch;
    private LinearLayout mLLFilter;
    private RelativeLayout mRelSearch;
    private RelativeLayout mRelTips;
    private CarouselBanner mTips;
    /**
     * Read in onSuccess: true makes a page reply replace tagBeanList, false appends to it.
     */
    private boolean isRefresh;
    private ArrayList<String> batchId;
    private String beginTime;
    private String endTime;
    private String currentDate;

    @Override
    public int getContentId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(View view) {
        //列表
        mListView = (ListView) view.findViewById(R.id.list_view);
        //下拉刷新
        mRefreshSwipeLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.refesh_swipy_layout);
        mRefreshSwipeLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the selection before reloading, since the rows it refers to are about to
                // be replaced.
                retData();
                // isRefresh and CURRRENT_PAGE are set before the request is sent so onSuccess sees
                // them when the reply arrives.
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);

            }
        });
        hideTheTitleBar();
        mRefreshSwipeLayout.setOnLoadListener(new CustomSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                isRefresh = false;
                // Example: after the first page succeeds CURRRENT_PAGE is 2, so the first
                // load-more asks for page 2 and its success moves the counter to 3.
                httpPagingRequest(CURRRENT_PAGE);
            }
        });

        //设置加载更多的文字
        mRefreshSwipeLayout.setFooterText("仅展示近30天内的数据");

        //订单状态：100已取消
        status = new ArrayList<>();
        // This status list is sent with every page request and handed to the search screen.
        status.add("100");

        timeType = "365";

        //获取当前时间（yyyy-MM-dd）
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);

        inflate = View.inflate(mActivity, R.layout.item_order_list_header, null);
        mRelSearch = (RelativeLayout) inflate.findViewById(R.id.rel_input);
        mRelTips = (RelativeLayout) inflate.findViewById(R.id.rel_tips);
        mEtSearch = (TextView) inflate.findViewById(R.id.idSearchEt);
        mLLFilter = (LinearLayout) inflate.findViewById(R.id.ll_filter);
        mTips = (CarouselBanner) inflate.findViewById(R.id.tv_tips);

        mTips.setVisibility(View.GONE);
        mEtSearch.setText("搜索已取消订单");
        mLLFilter.setVisibility(View.GONE);
        mRelSearch.setOnClickListener(this);
        mRelTips.setOnClickListener(this);
        mRelTips.setVisibility(View.GONE);


        mSelectCount = (TextView) view.findViewById(R.id.tv_selected_count);
        mTotalCount = (TextView) view.findViewById(R.id.tv_total_count);
        mBatchProcessing = (TextView) view.findViewById(R.id.tv_batch_processing);
        mBatchProcessing.setVisibility(View.GONE);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mAllot = (TextView) view.findViewById(R.id.tv_allot);

        // Both buttons start disabled and are enabled only while selectList is non-empty.
        mAllot.setEnabled(false);
        mCancel.setEnabled(false);


        mAllot.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBatchProcessing.setOnClickListener(this);


        mAllot.setBackgroundResource(R.drawable.new_btn_gray_red_selector);


        // tv_cancel is labelled as restore and tv_allot as delete; onClick maps them the same way.
        mCancel.setText("恢复订单");
        mAllot.setText("删除");

        // The header takes list position 0, so item positions are one higher than tagBeanList
        // indexes.
        mListView.addHeaderView(inflate);


    }


    /**
     * Page request shared by refresh, load-more and the reloads after delete or restore; it always
     * uses request code 1 and a page size of 20.
     */
    private void httpPagingRequest(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("search", null);
        map.put("page", page);
        map.put("size", 20);
        map.put("status", status);
        httpPost("bxzwarehouse/tbOrder/show", map, 1);
    }

    @Override
    protected void onFail(String errorMessage, int requestCode) {
        // Ends the refresh or load spinner on any failed request; the null check covers a call
        // before initView has run.
        if (mRefreshSwipeLayout != null) {
            mRefreshSwipeLayout.onRefreshComplete();
        }
    }


    public static CanceledOrderFragment newInstance() {
        return new CanceledOrderFragment();
    }


    @Override
    public void requestDatas() {
        // On a first load isRefresh is still false and CURRRENT_PAGE is 1, so the reply appends to
        // the empty list and moves the counter to 2.
        super.requestDatas();
        Map<String, Object> map = new HashMap<>();
        map.put("search", null);
        map.put("page", START_PAGE);
        map.put("size", 20);
        map.put("status", status);
        httpPost("bxzwarehouse/tbOrder/show", map, 1, false, "");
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
    public void onSuccess(CommonClass info, int requestCode) {
        // The spinner is stopped for every reply, whatever its request code or result.
        if (mRefreshSwipeLayout != null) {
            mRefreshSwipeLayout.onRefreshComplete();
        }

        if (requestCode == 1) {
            if (TextUtils.equals("0", info.getCode())) {
                OrderBean orderBean = JSON.parseObject(info.getData().toString(), OrderBean.class);
                if (isRefresh) {
                    // On refresh the old rows are dropped before the new page is added; each
                    // caller that sets isRefresh has already cleared the selection.
                    tagBeanList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The page counter advances even when the reply turns out to be empty.
                CURRRENT_PAGE++;

                // A total of 0 shows the empty view and leaves tagBeanList as it was, which after
                // a refresh means empty.
                if (orderBean == null || orderBean.getTotal() == 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showEmptyView("暂无已取消订单", false);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    tagBeanList.addAll(orderBean.getList());
                    total = orderBean.getTotal();

                    // Example with total 45: pages of 20, 20 and 5 give list sizes 20, 40 and 45,
                    // and only after the third does size equal total and load-more stop.
                    if (tagBeanList.size() == total) {
                        if (orderBean.getList().size() <= 20) {
                            mRefreshSwipeLayout.setNoMoreData();
                        }
                    }

                    mTotalCount.setText(MessageFormat.format("共{0}条订单", total));

                    if (adapter == null) {
                        // The adapter is created once over tagBeanList; later pages only notify it
                        // that the list grew.
                        adapter = new OrderAdapter(mActivity, tagBeanList);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    //item按钮点击
                    adapter.setOnIconClickListener(new OrderAdapter.OnIconClickListener() {
                        @Override
                        public void iconClick(int position) {

                            // Toggles the row's flag and its membership in selectList; membership
                            // is tested with contains, which relies on ListBean's equals.
                            tagBeanList.get(position).setSelect(!tagBeanList.get(position).isSelect());

                            if (selectList.contains(tagBeanList.get(position))) {
                                selectList.remove(tagBeanList.get(position));
                            } else {
                                selectList.add(tagBeanList.get(position));
                            }

                            adapter.notifyDataSetChanged();

                            mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));

                            // With at least one row selected, both buttons are enabled and the
                            // restore text is dark; with none, they are disabled and the text is
                            // grey.
                            mAllot.setEnabled(!selectList.isEmpty());
                            mCancel.setEnabled(!selectList.isEmpty());
                            mCancel.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
                        }
                    });
                    //item点击
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            OrdersDetailFragment ordersDetailFragment = new OrdersDetailFragment();
                            Bundle bundle = new Bundle();
                            // position counts the header view, so the first order has position 1
                            // and index 0.
                            bundle.putSerializable("orderDetailBean", (Serializable) tagBeanList.get(position - 1));
                            ordersDetailFragment.setArguments(bundle);

                            pushFragment(ordersDetailFragment);
                        }
                    });


                }
            } else {
                toast(info.getMsg());
            }
        } else if (requestCode == 2) {
            // Delete reply: on success the selection is cleared and the list is reloaded from page
            // 1, replacing the old rows.
            if (TextUtils.equals("0", info.getCode())){
                retData();
                toast("删除成功");
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            }else{
                toast(info.getMsg());
            }


        } else if (requestCode == 3) {
            // Restore reply: handled like delete, with its own success toast, then a reload from
            // page 1.
            if (TextUtils.equals("0", info.getCode())){
                retData();
                toast("恢复成功");
                isRefresh = true;
                CURRRENT_PAGE = 1;
                httpPagingRequest(START_PAGE);
            }else{
                toast(info.getMsg());
            }

        }
    }

    /**
     * Resets the selection and the views that depend on it; with the list empty the count reads 0
     * and both buttons are disabled.
     */
    private void retData() {
        selectList.clear();
        mSelectCount.setText(MessageFormat.format("已选{0}条", selectList.size()));
        mAllot.setEnabled(!selectList.isEmpty());
        mCancel.setEnabled(!selectList.isEmpty());
        mCancel.setTextColor(selectList.isEmpty() ? Color.parseColor("#dadada") : Color.parseColor("#242424"));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rel_input:
                //搜索
                SearchCancelOrderFragment searchCancelOrderFragment = new SearchCancelOrderFragment();
                // Only the status filter is passed to the search screen.
                FilterRequestBean filterRequestBean = new FilterRequestBean();
                filterRequestBean.setStatus(status);
                Bundle bundle = new Bundle();
                bundle.putSerializable("filterRequestBean", filterRequestBean);
                searchCancelOrderFragment.setArguments(bundle);
                pushFragment(searchCancelOrderFragment);
                break;

            case R.id.tv_cancel:
                // 恢复订单
                restoreOrder();
                break;
            case R.id.tv_allot:
                //删除

                deleteOrder();
                break;
        }


    }

    /**
     * Reloads from page 1, replacing the list and, like pull-to-refresh, clearing the selection.
     */
    public void refreshList() {
        retData();
        isRefresh = true;
        CURRRENT_PAGE = 1;
        httpPagingRequest(START_PAGE);
    }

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
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();

                        // Ids follow selection order; the button that opens this dialog is
                        // disabled while nothing is selected.
                        ArrayList<String> orderIds = new ArrayList<String>();

                        for (int i = 0; i < selectList.size(); i++) {
                            orderIds.add(selectList.get(i).getOrderId());
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("orderIds", orderIds);
                        // Request code 2 routes the reply to the delete branch of onSuccess.
                        httpPost("bxzwarehouse/tbOrder/deleteCancelOrder", map, 2, true, "");
                    }
                })
                .create()
                .show();
    }


    /**
     * Asks for confirmation, then sends the ids of all selected rows to the regain endpoint;
     * nothing is sent if the user declines.
     */
    public void restoreOrder() {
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
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View view) {
                        dialog.dismiss();


                        ArrayList<String> orderIds = new ArrayList<String>();

                        for (int i = 0; i < selectList.size(); i++) {
                            orderIds.add(selectList.get(i).getOrderId());
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderIds", orderIds);

                        // Request code 3 routes the reply to the restore branch of onSuccess.
                        httpPost("bxzwarehouse/tbOrder/regain", map, 3, true, "");
                    }
                })
                .create()
                .show();
    }
}
