/*
 * Shows a paged, selectable list of orders that match a filter template, loaded from the
 * order-print detail endpoint, and hands the chosen order ids to a print settings screen. initView
 * reads the template id from the arguments, builds the adapter and wires up load-more, row
 * toggling and the reprint button. requestDatas and getData both post the shared page and size
 * fields, and onSuccess parses each reply, replaces or appends rows, and advances page only after
 * a full page arrives. Each row's bean holds its own selection flag, and buttonClick enables the
 * reprint button while at least one row is selected. A refresh event resets page to 1 and reloads.
 */
package com.synelio.fastwarehouse.business.print;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomLoadMoreView;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.PrintRefreshEvent;
import com.synelio.fastwarehouse.business.print.bean.PrintedOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterResultDetailFragment extends BaseTitleFragment {

    /**
     * Request code passed to httpPost and matched in onSuccess to route the reply.
     */
    private static final int GET_FILTER_RESULT_DETAIL = 1;
    private RecyclerView recyclerview;
    private String filterTemplateId;
    /**
     * One-based page to request next: raised only after a full page arrives, and reset to 1 on
     * refresh.
     */
    private int page = 1;
    /**
     * Sent with every request and compared with the returned row count to decide whether more
     * pages remain.
     */
    private int size = 20;
    private BaseQuickAdapter<PrintedOrderBean.ListBean, BaseViewHolder> adapter;
    private TextView tv_again;


    @Override
    public int getContentId() {
        return R.layout.fragment_filter_result_detail;
    }

    @Override
    public void initView(View view) {

        // If no id is supplied, filterTemplateId stays null and requests send null for it.
        if (getArguments() != null) {
            if (getArguments().getString("filterTemplateId") != null) {
                filterTemplateId = getArguments().getString("filterTemplateId");
            }
        }
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        tv_again = (TextView) view.findViewById(R.id.tv_again);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each field is null-checked, because concatenating a null with "" would show the text
        // "null".
        adapter = new BaseQuickAdapter<PrintedOrderBean.ListBean, BaseViewHolder>(R.layout.item_printed_order) {
            @Override
            protected void convert(BaseViewHolder helper, PrintedOrderBean.ListBean item) {
                if (item.getName() != null) {
                    helper.setText(R.id.tv_name, "" + item.getName());
                } else {
                    helper.setText(R.id.tv_name, "");
                }
                if (item.getMobile() != null) {
                    helper.setText(R.id.tv_phone, "" + item.getMobile());
                } else {
                    helper.setText(R.id.tv_phone, "");
                }
                if (item.getAddress() != null) {
                    helper.setText(R.id.tv_address, "" + item.getAddress());
                } else {
                    helper.setText(R.id.tv_address, "");
                }
                if (item.getOrderChannel() != null) {
                    helper.setText(R.id.tv_order, "" + item.getOrderChannel());
                } else {
                    helper.setText(R.id.tv_order, "");
                }
                ImageView iv = (ImageView) helper.getView(R.id.iv);
                // The radio icon mirrors the bean's select flag, which the item click handler
                // toggles.
                if (item.isSelect()) {
                    iv.setImageResource(R.drawable.radio_select);
                } else {
                    iv.setImageResource(R.drawable.radio_normal);
                }

            }
        };
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more calls getData with the current page, which onSuccess has already advanced past
        // the last full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData();
            }
        }, recyclerview);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PrintedOrderBean.ListBean listBean = (PrintedOrderBean.ListBean) adapter.getData().get(position);
                if (listBean.isSelect()) {
                    listBean.setSelect(false);
                } else {
                    listBean.setSelect(true);
                }
                // Only the tapped row is redrawn, and then the button state is recomputed from all
                // rows.
                adapter.notifyItemChanged(position);
                buttonClick();
            }
        });

        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the order ids of the selected rows in list order, so orderNum always
                // equals the number of ids.
                PrintSettingFragment printSettingFragment = new PrintSettingFragment();
                Bundle bundle = new Bundle();
                ArrayList<String> idList = new ArrayList();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelect()) {
                        idList.add(adapter.getData().get(i).getOrderId());
                    }
                }
                bundle.putStringArrayList("idList", idList);
                bundle.putInt("orderNum", idList.size());
                bundle.putString("removePrinted", "1");
                printSettingFragment.setArguments(bundle);
                pushFragment(printSettingFragment);

            }
        });

    }

    @Override
    public CharSequence getTitle() {
        // The title starts with a count of 0, and onSuccess replaces it with the server's total.
        return getString(R.string.filter_result_detail_title) + "(0)";
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case GET_FILTER_RESULT_DETAIL:
                // Only code "0", in any case, counts as success. Any other code shows the message,
                // and on later pages marks load-more as failed so it can be retried. A failed
                // first page only shows the message.
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    if (commonClass.getData() != null) {
                        PrintedOrderBean printedOrderBean = JSONObject.parseObject(commonClass.getData().toString(), PrintedOrderBean.class);
                        mTitleText.setText(getString(R.string.filter_result_detail_title) + "(" + printedOrderBean.getTotal() + ")");
                        // The first page replaces the list. An empty or missing list clears the
                        // rows, ends load-more and shows the empty view.
                        if (page == 1) {
                            if (printedOrderBean.getList() == null || printedOrderBean.getList().size() == 0) {
                                adapter.setNewData(null);
                                adapter.loadMoreEnd();
                                showEmptyView();
                            } else {
                                mLoadingView.setVisibility(View.GONE);

                                // With size 20, a reply of 13 rows means there is no next page, so
                                // page is not raised and loadMoreEnd(true) hides the footer. A
                                // reply of 20 rows moves page from 1 to 2 and keeps load-more
                                // active.
                                if (printedOrderBean.getList().size() < size) {
                                    adapter.setNewData(printedOrderBean.getList());
                                    adapter.loadMoreEnd(true);
                                } else {
                                    page++;
                                    adapter.loadMoreComplete();
                                    adapter.setNewData(printedOrderBean.getList());
                                }
                            }
                            // Recomputes the button state against the freshly replaced rows.
                            buttonClick();
                        } else {
                            // Later pages are appended. A missing list or a short page ends
                            // loading, so no further requests are made.
                            if (printedOrderBean.getList() != null) {
                                if (printedOrderBean.getList().size() < size) {
                                    adapter.addData(printedOrderBean.getList());
                                    adapter.loadMoreEnd();
                                } else {
                                    page++;
                                    adapter.loadMoreComplete();
                                    adapter.addData(printedOrderBean.getList());
                                }
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                } else {
                    toast(commonClass.getMsg());
                    if (page > 1) {
                        adapter.loadMoreFail();
                    }
                }
                break;
        }
    }

    @Override
    public void requestDatas() {
        Map<String, Object> map = new HashMap<>();
        map.put("filterTemplateId", filterTemplateId);
        map.put("page", page);
        map.put("size", size);
        httpPost("bxzwarehouse/orderPrint/getOrderDetail", map, GET_FILTER_RESULT_DETAIL, false, "");
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("filterTemplateId", filterTemplateId);
        map.put("page", page);
        map.put("size", size);
        httpPost("bxzwarehouse/orderPrint/getOrderDetail", map, GET_FILTER_RESULT_DETAIL);
    }

    public void buttonClick() {
        // Stops at the first selected row. An empty list leaves isClick false, which disables the
        // button.
        boolean isClick = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            PrintedOrderBean.ListBean listBean = adapter.getData().get(i);
            if (listBean.isSelect()) {
                isClick = true;
                break;
            }
        }
        if (isClick) {
            tv_again.setEnabled(true);
        } else {
            tv_again.setEnabled(false);
        }
    }

    public void onEventMainThread(PrintRefreshEvent event) {
        // Only messages starting with "refresh" reload. Resetting page to 1 makes onSuccess
        // replace the list instead of appending.
        if (event.getMsg().startsWith("refresh")) {
            page = 1;
            requestDatas();
        }
    }
}
