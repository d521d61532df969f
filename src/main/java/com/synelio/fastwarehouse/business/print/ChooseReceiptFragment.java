/*
 * Lets the user pick any number of provinces, fetched from the server, as multi-select rows, and
 * hands the picks back over EventBus. initView reads the provinces already chosen from the
 * "receiptList" argument and builds the adapter. requestDatas asks for all provinces, and
 * onSuccess turns the reply into ChooseReceiptBean rows, pre-ticking the ones named in
 * receiptList. Taps toggle a row's flag inside its bean. tv_sure posts every ticked name as a
 * ReceiptEventBus and closes the screen. onSuccess writes into the adapter created in initView, so
 * the reply must arrive after initView has run.
 */
package com.synelio.fastwarehouse.business.print;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.ReceiptEventBus;
import com.synelio.fastwarehouse.business.print.bean.ChooseReceiptBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseReceiptFragment extends BaseTitleFragment {
    private RecyclerView recyclerview;
    private BaseQuickAdapter<ChooseReceiptBean, BaseViewHolder> adapter;
    private TextView tv_sure;

    /**
     * Request code tag; requestDatas passes it with the request and onSuccess switches on it to
     * know which reply it is handling.
     */
    private final int GET_PROVINCE = 1;

    /**
     * Replaced wholesale by the parsed server reply in onSuccess; the initial empty list is only a
     * placeholder before that.
     */
    private List<String> provinceList = new ArrayList<>();
    /**
     * Names that should start ticked, matched against provinces ignoring case; stays empty when no
     * argument was passed.
     */
    private List<String> receiptList = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.fragment_choose_receipt;
    }

    @Override
    public void initView(View view) {
        // Both checks keep the empty default when the fragment is opened without arguments or
        // without this key, so nothing is pre-ticked.
        if (getArguments() != null && getArguments().getStringArrayList("receiptList") != null) {
            receiptList = getArguments().getStringArrayList("receiptList");
        }
        recyclerview = view.findViewById(R.id.recyclerview);
        tv_sure = view.findViewById(R.id.tv_sure);

        // 给 RecyclerView 设置一个布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BaseQuickAdapter<ChooseReceiptBean, BaseViewHolder>(R.layout.item_choose_receipt) {

            @Override
            protected void convert(BaseViewHolder helper, ChooseReceiptBean item) {
                // Concatenating with "" turns a null province into the text "null" instead of
                // passing null to setText.
                helper.setText(R.id.tv_name, "" + item.getProvince());

                ImageView iv = (ImageView) helper.getView(R.id.iv);
                // The radio icon is drawn purely from the bean flag, so a rebind after
                // notifyItemChanged is what makes a toggle visible.
                if (item.isSelect()) {
                    iv.setImageResource(R.drawable.radio_checked);
                } else {
                    iv.setImageResource(R.drawable.radio_normal);
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view1, int position) {
                // The selection lives in the bean inside adapter data, so it survives scrolling
                // and recycling and is what tv_sure reads later.
                ChooseReceiptBean chooseReceiptBean = (ChooseReceiptBean) adapter.getData().get(position);
                if (chooseReceiptBean.isSelect()) {
                    chooseReceiptBean.setSelect(false);
                } else {
                    chooseReceiptBean.setSelect(true);
                }
                // Rebinds only the tapped row, which reruns convert and swaps the radio icon.
                adapter.notifyItemChanged(position);
            }
        });

        // 设置适配器
        recyclerview.setAdapter(adapter);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects ticked names in list order; with nothing ticked an empty list is still
                // posted.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).isSelect()) {
                        list.add(adapter.getData().get(i).getProvince());
                    }
                }
                // Posting before popFragment delivers the result while this screen is still on the
                // stack, then closes it.
                EventBus.getDefault().post(new ReceiptEventBus(list));
                popFragment();
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.choose_receipt_title);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case GET_PROVINCE:
                // Code "0" is handled as success; any other code shows the server message and
                // leaves the list untouched.
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // The data payload is parsed as a JSON array of plain strings, one province
                    // name per entry.
                    provinceList = JSON.parseObject(commonClass.getData().toString(), new TypeReference<ArrayList<String>>() {
                    });
                    List<ChooseReceiptBean> chooseReceiptBeanList = new ArrayList<>();
                    // A null or empty list shows the empty view; the loading view is hidden only
                    // when there is something to show.
                    if (provinceList != null && provinceList.size() > 0) {
                        mLoadingView.setVisibility(View.GONE);
                        // Example: provinces ["X","Y"] with receiptList ["y"] give rows X unticked
                        // and Y ticked, because equalsIgnoreCase matches "y" to "Y".
                        if (receiptList != null && receiptList.size() > 0) {
                            for (int i = 0; i < provinceList.size(); i++) {
                                ChooseReceiptBean chooseReceiptBean = new ChooseReceiptBean();
                                chooseReceiptBean.setProvince(provinceList.get(i));
                                // The inner loop does not stop at the first match, so duplicate
                                // names in receiptList just set the same flag again.
                                for (int j = 0; j < receiptList.size(); j++) {
                                    if (receiptList.get(j).equalsIgnoreCase(provinceList.get(i))) {
                                        chooseReceiptBean.setSelect(true);
                                    }
                                }
                                chooseReceiptBeanList.add(chooseReceiptBean);
                            }
                        } else {
                            // Without earlier picks every row keeps the bean's default selection
                            // state.
                            for (int i = 0; i < provinceList.size(); i++) {
                                ChooseReceiptBean chooseReceiptBean = new ChooseReceiptBean();
                                chooseReceiptBean.setProvince(provinceList.get(i));
                                chooseReceiptBeanList.add(chooseReceiptBean);
                            }
                        }

                        // Replaces the whole adapter list, dropping any toggles made on earlier
                        // data.
                        adapter.setNewData(chooseReceiptBeanList);
                    } else {
                        showEmptyView();
                    }
                } else {
                    toast(commonClass.getMsg());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void requestDatas() {
        // The province list needs no parameters, so an empty map is sent.
        httpPost("bxzwarehouse/orderPrint/getAllProvince", new HashMap(), GET_PROVINCE, false, "");
    }

    /**
     * Enables tv_sure only while at least one row is ticked; the loop stops at the first ticked
     * row it finds.
     */
    public void buttonClick() {
        boolean isClick = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            ChooseReceiptBean chooseReceiptBean = adapter.getData().get(i);
            if (chooseReceiptBean.isSelect()) {
                isClick = true;
                break;
            }
        }

        if (isClick) {
            tv_sure.setEnabled(true);
        } else {
            tv_sure.setEnabled(false);
        }
    }
}
