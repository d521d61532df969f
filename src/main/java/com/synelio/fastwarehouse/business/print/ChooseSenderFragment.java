/*
 * Shows the user's saved mailing addresses and returns the one tapped, as a SenderEventBus, to
 * whoever listens on EventBus. requestDatas fetches the list, and onSuccess parses it into
 * ChooseSenderBean rows showing name, phone, address and a default tag. Tapping a row posts it and
 * closes the screen at once. The manage link pushes ManageMailingAddressFragment. A
 * SelectAddressEventBean refetches the list, but only while this fragment is the top of the stack.
 */
package com.synelio.fastwarehouse.business.print;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.maintain_mailing_information.bean.event.SelectAddressEventBean;
import com.synelio.fastwarehouse.business.maintain_mailing_information.fragment.ManageMailingAddressFragment;
import com.synelio.fastwarehouse.business.print.EventBus.SenderEventBus;
import com.synelio.fastwarehouse.business.print.bean.ChooseSenderBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseSenderFragment extends BaseTitleFragment {
    private RecyclerView recyclerview;
    private BaseQuickAdapter<ChooseSenderBean, BaseViewHolder> adapter;
    private TextView tv_management_address;

    /**
     * Request code tag linking requestDatas to the matching case in onSuccess.
     */
    private static final int GET_SENDER_LIST = 1;

    @Override
    public int getContentId() {
        return R.layout.fragment_choose_sender;
    }

    @Override
    public void initView(View view) {
        recyclerview = view.findViewById(R.id.recyclerview);
        tv_management_address = view.findViewById(R.id.tv_management_address);

        // 给 RecyclerView 设置一个布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BaseQuickAdapter<ChooseSenderBean, BaseViewHolder>(R.layout.item_choose_sender) {

            @Override
            protected void convert(BaseViewHolder helper, ChooseSenderBean item) {
                // The "" prefix prints null fields as the text "null" rather than passing null to
                // setText.
                helper.setText(R.id.tv_name, "" + item.getShipName());
                helper.setText(R.id.tv_phone, "" + item.getShipMobile());
                helper.setText(R.id.tv_address, "" + item.getAddress());

                // BaseViewHolder.setGone takes a visibility flag: isDefault "0" hides the default
                // tag, and any other value, null included, shows it.
                if ("0".equalsIgnoreCase(item.getIsDefault())) {
                    helper.setGone(R.id.tv_default, false);
                } else {
                    helper.setGone(R.id.tv_default, true);
                }

                LinearLayout ll = helper.getView(R.id.ll);
                // The selected flag picks the stroked card background; unselected rows get the
                // plain white card.
                if (item.isSelect()) {
                    ll.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_8_white_stroke_1_c1));
                } else {
                    ll.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_8_white));
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view1, int position) {
                // Choosing is single-shot: the bean is posted and the screen pops, so no selection
                // state is kept between taps.
                ChooseSenderBean chooseSenderBean = (ChooseSenderBean) adapter.getData().get(position);
                EventBus.getDefault().post(new SenderEventBus(chooseSenderBean));
                popFragment();
            }
        });
        // 设置适配器
        recyclerview.setAdapter(adapter);

        // Opens address management on top of this screen; changes made there come back through
        // onEventMainThread.
        tv_management_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageMailingAddressFragment manageMailingAddressFragment = new ManageMailingAddressFragment();
                pushFragment(manageMailingAddressFragment);
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.choose_sender_title);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case GET_SENDER_LIST:
                // Code "0" is treated as success; otherwise the server message is toasted and the
                // current list stays.
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // The data payload is parsed as a JSON array of ChooseSenderBean objects.
                    ArrayList<ChooseSenderBean> chooseSenderBeanList = (ArrayList<ChooseSenderBean>) JSON.parseArray(commonClass.getData().toString(), ChooseSenderBean.class);
                    // An empty or null result shows the empty view; the loading view is hidden
                    // only when rows exist.
                    if (chooseSenderBeanList != null && chooseSenderBeanList.size() > 0) {
                        mLoadingView.setVisibility(View.GONE);
                        adapter.setNewData(chooseSenderBeanList);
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
        // The address list is fetched with an empty parameter map.
        httpPost("bxzwarehouse/address/findByUserId", new HashMap(), GET_SENDER_LIST, false, "");
    }

    /**
     * Enables the manage-address link only if some row is flagged selected; the loop exits at the
     * first one.
     */
    public void buttonClick() {
        boolean isClick = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            ChooseSenderBean chooseSenderBean = adapter.getData().get(i);
            if (chooseSenderBean.isSelect()) {
                isClick = true;
                break;
            }
        }

        if (isClick) {
            tv_management_address.setEnabled(true);
        } else {
            tv_management_address.setEnabled(false);
        }
    }

    /**
     * Runs on the main thread, so it may touch views and start a request directly.
     */
    public void onEventMainThread(SelectAddressEventBean event) {
        // An event that arrives while another fragment is on top does not reload the list.
        if (peekFragment() instanceof ChooseSenderFragment) {
            //更新当前界面
            requestDatas();
        }
    }
}
