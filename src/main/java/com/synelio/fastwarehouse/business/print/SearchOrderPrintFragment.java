/*
 * Lets the user look up print orders by a typed value, select rows from the result and pass the
 * selection on to a PrintSettingFragment. A search goes from onSearchKeyDown, which picks a query
 * field by input length, to searchOrder, which posts it under the SEARCH_PRINTER_ORDER request
 * code. onSuccess parses the reply into a SearchOrderBean and fills either the per-order list or
 * the per-batch list while hiding the other. Both lists share the ListBean row type and its select
 * flag. The print button reads whichever list is visible and packs either order ids or print
 * times, plus an order count, into the bundle it hands on.
 */
package com.synelio.fastwarehouse.business.print;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.bean.SearchOrderBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchOrderPrintFragment extends BaseSearchFragment {
    /**
     * Request code handed to httpPost and matched in onSuccess to route the search reply.
     */
    private static final int SEARCH_PRINTER_ORDER = 1;
    private View mRootView;
    /**
     * Last submitted search value; the batch branch of the print click sends it as printBatch.
     */
    private String searchText;

    private RecyclerView recyclerview_batch, recyclerview_phone;
    private BaseQuickAdapter<SearchOrderBean.ListBean, BaseViewHolder> adapter_phone, adapter_batch;
    private TextView tv_print;
    /**
     * Summed count of the selected batch rows, rebuilt from zero on every print click.
     */
    private int orderNum = 0;

    @Override
    public View getSearchContentView() {
        // initView finds its child views through mRootView, so this view must be inflated before
        // initView runs.
        mRootView = View.inflate(mActivity, R.layout.fragment_search_order_print, null);
        return mRootView;
    }

    @Override
    public void initView() {
        setSearchHint(getString(R.string.search_order_print_hint));
        setSaveHis(true);

        recyclerview_phone = mRootView.findViewById(R.id.recyclerview_phone);
        recyclerview_batch = mRootView.findViewById(R.id.recyclerview_batch);
        tv_print = mRootView.findViewById(R.id.tv_print);
        recyclerview_phone.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview_batch.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter_phone = new BaseQuickAdapter<SearchOrderBean.ListBean, BaseViewHolder>(R.layout.item_printed_order) {
            @Override
            protected void convert(BaseViewHolder helper, SearchOrderBean.ListBean item) {
                // textOf shows a null field as blank text rather than the word null.
                helper.setText(R.id.tv_name, textOf(item.getName()));
                helper.setText(R.id.tv_phone, textOf(item.getMobile()));
                helper.setText(R.id.tv_address, textOf(item.getAddress()));
                helper.setText(R.id.tv_order, textOf(item.getOrderChannel()));
                ImageView iv = helper.getView(R.id.iv);
                if (item.isSelect()) {
                    iv.setImageResource(R.drawable.radio_select);
                } else {
                    iv.setImageResource(R.drawable.radio_normal);
                }
            }
        };
        adapter_batch = new BaseQuickAdapter<SearchOrderBean.ListBean, BaseViewHolder>(R.layout.item_printed_batch) {
            @Override
            protected void convert(BaseViewHolder helper, SearchOrderBean.ListBean item) {
                // These values become text by concatenation, so a null field here would read as
                // "null", not as the blank that textOf gives the order rows.
                helper.setText(R.id.tv_name, item.getPrintBatch() + "");
                helper.setText(R.id.tv_num, item.getCount() + "");
                helper.setText(R.id.tv_time, item.getPrintTime() + "");
                ImageView iv = helper.getView(R.id.iv);
                if (item.isSelect()) {
                    iv.setImageResource(R.drawable.radio_select);
                } else {
                    iv.setImageResource(R.drawable.radio_normal);
                }
            }
        };
        recyclerview_phone.setAdapter(adapter_phone);
        recyclerview_batch.setAdapter(adapter_batch);
        adapter_phone.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row flips its select flag, and only that row is redrawn.
                SearchOrderBean.ListBean listBean = (SearchOrderBean.ListBean) adapter.getData().get(position);
                if (listBean.isSelect()) {
                    listBean.setSelect(false);
                } else {
                    listBean.setSelect(true);
                }
                adapter.notifyItemChanged(position);
                // Printing is disabled first and then re-enabled if any row in this list is still
                // selected. With two rows selected, deselecting one leaves the button enabled.
                tv_print.setEnabled(false);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (((SearchOrderBean.ListBean) adapter.getData().get(i)).isSelect()) {
                        tv_print.setEnabled(true);
                        break;
                    }
                }
            }
        });
        // Same toggle-and-rescan rule for the batch list, with this adapter's data only.
        adapter_batch.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchOrderBean.ListBean listBean = (SearchOrderBean.ListBean) adapter.getData().get(position);
                if (listBean.isSelect()) {
                    listBean.setSelect(false);
                } else {
                    listBean.setSelect(true);
                }
                adapter.notifyItemChanged(position);
                tv_print.setEnabled(false);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (((SearchOrderBean.ListBean) adapter.getData().get(i)).isSelect()) {
                        tv_print.setEnabled(true);
                        break;
                    }
                }
            }
        });
        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintSettingFragment printSettingFragment = new PrintSettingFragment();
                Bundle bundle = new Bundle();
                // onSuccess leaves exactly one list visible after a non-empty result, so
                // visibility decides which selection gets printed.
                if (recyclerview_phone.getVisibility() == View.VISIBLE) {
                    ArrayList<String> idList = new ArrayList<>();
                    for (int i = 0; i < adapter_phone.getData().size(); i++) {
                        if (adapter_phone.getData().get(i).isSelect()) {
                            idList.add(adapter_phone.getData().get(i).getOrderId());
                        }
                    }
                    bundle.putStringArrayList("idList", idList);
                    // One id per selected order, so the count equals the list size.
                    bundle.putInt("orderNum", idList.size());
                    bundle.putString("removePrinted", "0");
                } else {
                    bundle.putString("printBatch", searchText);
                    ArrayList<String> timeList = new ArrayList<>();
                    // Because orderNum is a field, it would keep growing across clicks without
                    // this reset. Selected batches with counts 3 and 5 give orderNum 8 and two
                    // entries in timeList.
                    orderNum = 0;
                    for (int i = 0; i < adapter_batch.getData().size(); i++) {
                        if (adapter_batch.getData().get(i).isSelect()) {
                            orderNum += adapter_batch.getData().get(i).getCount();
                            timeList.add(adapter_batch.getData().get(i).getPrintTime());
                        }
                    }
                    bundle.putString("removePrinted", "0");
                    bundle.putInt("orderNum", orderNum);
                    bundle.putStringArrayList("searchPrintTimes", timeList);
                }

                printSettingFragment.setArguments(bundle);
                pushFragment(printSettingFragment);
            }
        });
    }

    @Override
    public void onSearchKeyDown(String searchValue) {
        searchText = searchValue;
        // Up to 5 chars: print batch, 11 chars: mobile number, otherwise: shipping code
        if (searchValue.length() <= 5) {
            searchOrder(2, searchValue);
        } else if (searchValue.length() == 11) {
            searchOrder(1, searchValue);
        } else {
            searchOrder(3, searchValue);
        }
        // Each new search disables printing until a row is selected; the click listeners below
        // enable it only while a row is selected.
        tv_print.setEnabled(false);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case SEARCH_PRINTER_ORDER:
                // A code of "0" marks success, and any other code takes the error branch.
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // No data clears both lists and shows the empty state without changing which
                    // list is visible.
                    if (commonClass.getData() == null) {
                        showEmptyResult("", false);
                        adapter_phone.setNewData(null);
                        adapter_batch.setNewData(null);
                    } else {
                        // getData is turned back into JSON text and parsed into a SearchOrderBean.
                        SearchOrderBean searchOrderBean = JSON.parseObject(commonClass.getData().toString(), SearchOrderBean.class);
                        showSearchResult();
                        int type = searchOrderBean.getType();
                        if (searchOrderBean.getList() != null && searchOrderBean.getList().size() > 0) {
                            // Type 0 goes to the order list and any other type to the batch list;
                            // the unused list is hidden, not cleared.
                            if (type == 0) {
                                recyclerview_phone.setVisibility(View.VISIBLE);
                                recyclerview_batch.setVisibility(View.GONE);
                                adapter_phone.setNewData(searchOrderBean.getList());
                            } else {
                                recyclerview_phone.setVisibility(View.GONE);
                                recyclerview_batch.setVisibility(View.VISIBLE);
                                adapter_batch.setNewData(searchOrderBean.getList());
                            }
                        } else {
                            // An empty or missing list shows the empty state but keeps whatever
                            // the adapters held before.
                            showEmptyResult("", false);
                        }
                    }
                } else {
                    // On a failure code both lists are cleared and the server message is shown as
                    // a toast.
                    adapter_phone.setNewData(null);
                    adapter_batch.setNewData(null);
                    toast(commonClass.getMsg());
                }
                break;
        }
    }

    /**
     * type 1 sends the value as mobile, 2 as printBatch and any other value as shippingCode.
     * Exactly one key is posted per request.
     */
    public void searchOrder(int type, String searchValue) {
        HashMap<String, String> map = new HashMap<>();
        if (type == 1) {
            map.put("mobile", searchValue);
        } else if (type == 2) {
            map.put("printBatch", searchValue);
        } else {
            map.put("shippingCode", searchValue);
        }
        httpPost("bxzwarehouse/orderPrint/searchOrder", map, SEARCH_PRINTER_ORDER);
    }

    /**
     * Turns null into an empty string and formats any other value with String.valueOf.
     */
    private static String textOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
