/*
 * Lists the mailing addresses returned by the address endpoint and lets the user add or edit one
 * and, in one mode, pick one. loadDatas settles pageType from the arguments. requestDatas and each
 * RefreshAddressListEvent send the same request, and onSuccess fills the adapter and toggles the
 * no-address placeholder. Adding and editing both push the fill-in fragment and are told apart by
 * a pageType argument of "add" or "editor". Picking a row or pressing back pops this page and
 * reports the choice as a SelectAddressEventBean, with a null address on back.
 */
package com.synelio.fastwarehouse.business.maintain_mailing_information.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.EmptyUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.AddressInfoBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.AllAddressInfoResponseBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event.RefreshAddressListEvent;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event.SelectAddressEventBean;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class ManageMailingAddressFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Values for the "pageType" argument. Only the other-business value lets a row tap pick an
     * address, and it is also the default when no value is given.
     */
    public static final String PAGE_TYPE_NORMAL_BUSINESS = "normalBusiness";
    public static final String PAGE_TYPE_OTHER_BUSINESS = "otherBusiness";
    private RecyclerView rcv;
    private BaseQuickAdapter<AddressInfoBean, BaseViewHolder> adapter;
    private Button addAddressBtn;
    private TextView addAddressTv;
    /**
     * Set in loadDatas and not null afterwards, since a missing or empty value is replaced by
     * PAGE_TYPE_OTHER_BUSINESS.
     */
    private String pageType;

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_maintain_mailing_address;
    }

    @Override
    public void initView(View view) {
        rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Leaves an 8dp gap under every item, converted to pixels for the current screen density.
        rcv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                outRect.bottom = ConvertUtils.dip2px(getContext(), 8);

            }
        });
        adapter = new BaseQuickAdapter<AddressInfoBean, BaseViewHolder>(R.layout.fragment_maintain_mailing_address_item) {

            @Override
            protected void convert(BaseViewHolder helper, AddressInfoBean item) {

                // An isDefault of 1 shows the default tag and any other value hides it, because
                // the boolean passed to setGone is the visibility.
                if (item.getIsDefault() == 1) {
                    helper.setGone(R.id.defaultTv, true);
                } else {
                    helper.setGone(R.id.defaultTv, false);
                }

                helper.setText(R.id.nameTv, item.getShipName());
                // Appending an empty string turns the mobile value into text whatever its type, so
                // a null shows as the word null instead of failing.
                helper.setText(R.id.phoneTv, item.getShipMobile()+"");
                helper.setText(R.id.addressTv, item.getAddress());

                // Registers the edit area so its taps go to the child-click listener below rather
                // than to the row click.
                helper.addOnClickListener(R.id.editLL);
            }
        };
        rcv.setAdapter(adapter);

        //一整行点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are selectable only in the other-business mode; in the normal mode a row
                // tap does nothing and only the edit area reacts.
                if (ManageMailingAddressFragment.PAGE_TYPE_OTHER_BUSINESS.equals(pageType)) {
                    // Pops this page first and then posts the tapped address as the chosen one.
                    ManageMailingAddressFragment.this.popFragment();
                    EventBus.getDefault().post(new SelectAddressEventBean((AddressInfoBean) adapter.getItem(position)));
                }

            }
        });
        //设置小局部的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.editLL:
                        //点击编辑按钮
                        FillInTheMailingAddressFragment fragment = new FillInTheMailingAddressFragment();
                        Bundle bundle = new Bundle();
                        // The tapped address goes to the form as a Serializable under "address",
                        // and pageType "editor" marks this as an edit, against "add" in onClick.
                        bundle.putSerializable("address", (Serializable) adapter.getItem(position));
                        bundle.putString("pageType", "editor");
                        fragment.setArguments(bundle);
                        pushFragment(fragment);
                        break;
                }
            }
        });

        addAddressBtn = (Button) view.findViewById(R.id.addAddressBtn);
        addAddressBtn.setOnClickListener(this);

        addAddressTv = (TextView) view.findViewById(R.id.addAddressTv);
        addAddressTv.setOnClickListener(this);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.manage_mailing_address);

    }

    @Override
    protected void loadDatas() {
        Bundle bundle = getArguments();

        // Arguments may be absent. For example, no bundle, or a bundle without "pageType", both
        // end with pageType set to PAGE_TYPE_OTHER_BUSINESS below.
        if (EmptyUtils.notEmpty(bundle)) {
            pageType = bundle.getString("pageType");
        }

        if (EmptyUtils.isEmpty(pageType)) {
            pageType = PAGE_TYPE_OTHER_BUSINESS;
        }
    }

    @Override
    public void requestDatas() {
        // Request code 0 is the one onSuccess checks, so the refresh handler must send the same
        // code.
        httpPost("bxzwarehouse/address/findByUserId", null, 0, false, "");
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // Only request 0 with a server code of "0" counts as success, and a null data field leaves
        // the list and placeholder as they were.
        if (what == 0 && "0".equals(commonClass.getCode())) {
            //成功返回
            if (commonClass.getData() == null) return;

            AllAddressInfoResponseBean responseBean = new AllAddressInfoResponseBean();
            // data is turned into its string form and parsed as a JSON array of AddressInfoBean.
            responseBean.data = JSON.parseArray(commonClass.getData() + "", AddressInfoBean.class);

            // The adapter always takes the new list; an empty result also shows the no-address
            // placeholder.
            adapter.setNewData(responseBean.data);
            if (EmptyUtils.notEmpty(responseBean.data)) {
                $(R.id.noAddressInclude).setVisibility(View.GONE);
            } else {
                $(R.id.noAddressInclude).setVisibility(View.VISIBLE);
            }

        }
    }

    //监听刷新请求，刷新页面
    public void onEventMainThread(RefreshAddressListEvent event) {
        // Re-sends the request made in requestDatas, so onSuccess replaces the list.
        // onEventMainThread is the EventBus naming for a handler run on the main thread.
        httpPost("bxzwarehouse/address/findByUserId", null, 0, false, "");
    }

    @Override
    public void onClick(View v) {
        // The button and the text both open an empty form with pageType "add"; any other view
        // passed here is ignored.
        if (v == addAddressBtn || v == addAddressTv) {
            //点击添加地址
            FillInTheMailingAddressFragment fragment = new FillInTheMailingAddressFragment();

            Bundle bundle = new Bundle();
            bundle.putString("pageType", "add");
            fragment.setArguments(bundle);

            pushFragment(fragment);
        }
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Back posts a selection with a null address before popping, so a receiver of
        // SelectAddressEventBean also learns when no address was picked.
        EventBus.getDefault().post(new SelectAddressEventBean(null));

        popFragment();
    }

}
