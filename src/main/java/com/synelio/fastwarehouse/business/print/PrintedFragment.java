/*
 * Shows already printed orders in a paged, pull-to-refresh list, lets the user toggle a selection
 * on each row, and opens PrintSettingFragment to print the selected orders again. page and size
 * drive paging: a page with 20 rows advances page and keeps load-more open, while a shorter page
 * ends it. A refresh resets page to 1 so the next reply replaces the list instead of appending.
 * Selection lives on the row beans themselves, and buttonClick enables the reprint button whenever
 * at least one row is selected, re-checking after each tap and each loaded page.
 */
package com.synelio.fastwarehouse.business.print;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomLoadMoreView;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.bean.PrintedOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrintedFragment extends BaseTitleFragment {
    private RecyclerView recyclerview;
    private TextView tv_again;

    private static final int GET_PRINTED_ORDER = 1;
    private BaseQuickAdapter<PrintedOrderBean.ListBean, BaseViewHolder> adapter;

    /**
     * page is the 1-based page to request next; size is both the page length sent to the server
     * and the threshold that marks the last page.
     */
    private int page = 1;
    private int size = 20;
    private SwipeRefreshLayout swipe;

    @Override
    public int getContentId() {
        return R.layout.fragment_printed;
    }

    @Override
    public void initView(View view) {
        hideTheTitleBar();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        tv_again = (TextView) view.findViewById(R.id.tv_again);
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<PrintedOrderBean.ListBean, BaseViewHolder>(R.layout.item_printed_order) {
            @Override
            protected void convert(BaseViewHolder helper, PrintedOrderBean.ListBean item) {
                // Null fields are shown as empty text rather than the string "null".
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
                // The radio icon mirrors the bean's select flag, so rebinding a row always redraws
                // the current selection.
                ImageView iv = (ImageView) helper.getView(R.id.iv);
                if (item.isSelect()) {
                    iv.setImageResource(R.drawable.radio_select);
                } else {
                    iv.setImageResource(R.drawable.radio_normal);
                }
            }
        };
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Loading more requests the current page, which onSuccess has already advanced after the
        // last full page.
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
                // The flag is flipped on the bean itself, so selection survives scrolling and
                // rebinding until the list data is replaced.
                PrintedOrderBean.ListBean listBean = (PrintedOrderBean.ListBean) adapter.getData().get(position);
                if (listBean.isSelect()) {
                    listBean.setSelect(false);
                } else {
                    listBean.setSelect(true);
                }
                adapter.notifyItemChanged(position);

                buttonClick();
            }
        });

        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the reprint arguments from selected rows in list order; example: if two
                // rows are selected, idList holds their two order ids and orderNum is 2, and
                // removePrinted is always "0".
                PrintSettingFragment printSettingFragment = new PrintSettingFragment();
                Bundle bundle = new Bundle();
                ArrayList<String> idList = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelect()) {
                        idList.add(adapter.getData().get(i).getOrderId());
                    }
                }
                bundle.putStringArrayList("idList", idList);
                bundle.putInt("orderNum", idList.size());
                bundle.putString("removePrinted", "0");
                printSettingFragment.setArguments(bundle);
                pushFragment(printSettingFragment);

            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Resetting page makes onSuccess treat the reply as a first page and replace the
                // list.
                page=1;
                getData();

            }
        });
        // Loads the first page as soon as the views are set up.
        requestDatas();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returning null supplies no custom transition animation for this fragment.
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // The refresh spinner is stopped for every reply, whether it succeeded or not.
        swipe.setRefreshing(false);
        switch (what) {
            case GET_PRINTED_ORDER:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // A successful reply with null data changes nothing beyond stopping the
                    // spinner.
                    if (commonClass.getData() != null) {
                        PrintedOrderBean printedOrderBean = JSONObject.parseObject(commonClass.getData().toString(), PrintedOrderBean.class);
                        // Page 1 replaces the list; later pages append. Example: page 1 with 20
                        // rows moves page to 2 and keeps load-more open, while 7 rows ends loading
                        // at once.
                        if (page==1){
                            if (printedOrderBean.getList() == null || printedOrderBean.getList().size() == 0) {
                                adapter.setNewData(null);
                                adapter.loadMoreEnd();
                                showEmptyView();
                                // Re-checks the reprint button, then leaves the switch early for
                                // an empty first page.
                                buttonClick();
                                break;
                            } else {

                                // Hides the base class's loading view once real rows exist.
                                mLoadingView.setVisibility(View.GONE);
                                if (printedOrderBean.getList().size() < size) {
                                    // 没有数据了
                                    adapter.setNewData(printedOrderBean.getList());
                                    adapter.loadMoreEnd(true);
                                } else {
                                    page++;
                                    adapter.loadMoreComplete();
                                    adapter.setNewData(printedOrderBean.getList());
                                }
                            }

                        }else{
                            // A later page that comes back null is treated as the end of the data.
                            if(printedOrderBean.getList()!=null){
                                if (printedOrderBean.getList().size() < size) {
                                    // 没有数据了
                                    adapter.addData(printedOrderBean.getList());
                                    adapter.loadMoreEnd();
                                } else {
                                    page++;
                                    adapter.loadMoreComplete();
                                    adapter.addData(printedOrderBean.getList());
                                }
                            }else{
                                adapter.loadMoreEnd();
                            }
                        }

                        buttonClick();
                    }
                } else {
                    // Only later pages mark load-more as failed; a failed first page just shows
                    // the server message.
                    if (page > 1) {
                        adapter.loadMoreFail();
                    }
                    toast(commonClass.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDatas() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        httpPost("bxzwarehouse/orderPrint/getAllPrintedOrder", map, GET_PRINTED_ORDER, false, "");
    }

    public void getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        httpPost("bxzwarehouse/orderPrint/getAllPrintedOrder", map, GET_PRINTED_ORDER);
    }

    /**
     * Stops at the first selected row; with no rows at all the reprint button is disabled.
     */
    public void buttonClick() {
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

}
