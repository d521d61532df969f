/*
 * Shows the addresses for one demand id and returns the chosen one to the previous screen through
 * EventBus. requestDatas reads the demand id and the current address ukid from the arguments and
 * requests every address for that demand; onSuccess parses the reply into mAddressBean, marks the
 * entry matching the ukid as selected and binds the list. Tapping a row, or pressing back while an
 * entry is marked selected, pops this fragment and posts an AddressSelectionEvent. Back with
 * nothing selected posts a RefreshAddressEnterEvent instead. Refresh events from the add, edit and
 * manage screens reload the list, but only while this fragment is on top.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.address.AddressSelectionAdapter;
import com.synelio.common.bean.address.AddressSelectionBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.eventbus_event.AddressSelectionEvent;
import com.synelio.common.eventbus_event.RefreshAddressEnterEvent;
import com.synelio.common.eventbus_event.RefreshAddressSelectionEvent;
import com.synelio.common.eventbus_event.RefreshShoppCardEvent;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择地址
 */
public class AddressSelectionFragment extends BaseTitleFragment implements View.OnClickListener {
    protected BottomActionBar mBottomActionBar;
    /**
     * Request code passed to httpPost and checked in onSuccess, so only the address-list reply is
     * parsed here.
     */
    public final static int GET_ALL_ADDRESS_CODE = 1;

    protected LinearLayout mNewAddressLayout;

    protected ListView mListView;

    /**
     * Last parsed address list; stays null until the first successful reply, and both the row
     * click and the back handler check for that.
     */
    protected AddressSelectionBean mAddressBean;

    protected AddressSelectionAdapter mAddressAdapter;
    /**
     * Demand id taken from the arguments; no request is made without it, and it is passed on to
     * the manage and edit screens.
     */
    protected String mDemanId;

    //地址userAddressUkId
    protected String mAddressUkid;

    //弹出框
    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses a base layout with a bottom action bar in place of the default one, then inflates
        // getContentId() into its content frame, so the list sits above the bar.
        View mBaseView = inflater.inflate(R.layout.common_fragment_my_new_base_with_bottom_action, container, false);
        mLoadingView = (StateLayout) mBaseView.findViewById(R.id.loading);
        mContentLayout = (FrameLayout) mBaseView.findViewById(R.id.content);
        mLoadingView.setVisibility(isShowProgress() ? View.VISIBLE : View.GONE);
        mLoadingView.showProgressView(false);
        mContentLayout.addView(inflater.inflate(getContentId(), container, false));
        return mBaseView;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_address_selection;
    }

    @Override
    public void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.list_view);
        // This header takes list position 0, which is why row clicks below subtract one to index
        // the address list.
        View headView = mActivity.getLayoutInflater().inflate(R.layout.item_listview_line_head_view_layout, null);
        mListView.addHeaderView(headView);

        mBottomActionBar = (BottomActionBar) view.findViewById(R.id.bottom_action);
        mBottomActionBar.setVisibility(View.VISIBLE);
        mBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {

            @Override
            public void clickListener(int position, Dialog dialog, View v) {

            }

            @Override
            public void onPositionClick(int position) {
                // Passes the same two argument keys this fragment reads in requestDatas, so the
                // manage screen gets the same demand and current address.
                Bundle bundle = new Bundle();
                bundle.putString("key_address_selection_demanid", mDemanId);
                bundle.putString("key_address_selection_ukid", mAddressUkid);
                AddressManagereFragment addressManagereFragment = new AddressManagereFragment();
                addressManagereFragment.setArguments(bundle);
                pushFragment(addressManagereFragment, true);

            }
        }, mActivity.getString(R.string.common_string_manager_address_btn_txt));

        //改变地址
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored; tapping the first address gives
                // position 1, which maps to list index 0.
                if (((position - 1) >= 0)){

                    // The fragment is popped before the event is posted, so the screen underneath
                    // handles the selection.
                    popFragment();
                    // If the list is empty, no event is posted, and the pop still happens.
                    if (mAddressBean != null && !mAddressBean.getList().isEmpty()) {
                        EventBus.getDefault().post(new AddressSelectionEvent(mAddressBean.getList().get(position - 1)));
                    }
                }

            }
        });
    }

    @Override
    public void requestDatas() {
        if (getArguments() != null) {
            if (getArguments().getString("key_address_selection_demanid") != null) {
                mDemanId = getArguments().getString("key_address_selection_demanid");
                // Page 1 with size 9999 asks for all addresses in a single page; this fragment has
                // no paging.
                if (StringUtils.isNoneNullString(mDemanId)) {
                    Map<String, Object> selectAddressParams = new HashMap<>();
                    selectAddressParams.put("demandId", mDemanId);
                    selectAddressParams.put("page", 1);
                    selectAddressParams.put("size", 9999);
                    httpPost("router/api?method=cmAddress.selectAllAddress&version=1.0.0", selectAddressParams, GET_ALL_ADDRESS_CODE, false, "");
                }
            }
        }

        if (getArguments() != null) {
            // The ukid is only stored here and is used when the reply arrives, to mark the current
            // address.
            if (getArguments().getString("key_address_selection_ukid") != null) {
                mAddressUkid = getArguments().getString("key_address_selection_ukid");
            }
        }

    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_lib_string_choose_address_title);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        if (what == GET_ALL_ADDRESS_CODE) {
            // Replaces any earlier list on each reply; the stored ukid is copied into the bean as
            // well.
            mAddressBean = JSON.parseObject(commonClass.getData().toString(), AddressSelectionBean.class);
            mAddressBean.setmAddressUkid(mAddressUkid);
            if (mAddressBean.getList() != null && mAddressBean.getList().size() > 0) {
                // Each entry whose common ukid equals the current one is flagged, so the adapter
                // can show which address is in use.
                if (StringUtils.isNoneNullString(mAddressUkid)){
                    for (int i = 0; i < mAddressBean.getList().size(); i++){
                        if (mAddressBean.getList().get(i).getAddressCommonUkid().equals(mAddressUkid)){
                            mAddressBean.getList().get(i).setSelected(true);
                        }
                    }
                }
                // A new adapter is built on every reply, so a reload after an add or edit shows
                // the fresh list.
                mAddressAdapter = new AddressSelectionAdapter(mAddressBean.getList(), mActivity);
                mListView.setAdapter(mAddressAdapter);
            } else {//当前项目下没有地址，显示空页面
                // An empty or missing list shows the state layout's empty view in place of the
                // list.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showEmptyView(false);
            }
        }
    }

    //添加地址后 回传本页
    public void onEventMainThread(RefreshShoppCardEvent event) {
        // The event may arrive while another fragment is on top; the reload happens only when this
        // one is visible.
        if (peekFragment() instanceof AddressSelectionFragment) {
            requestDatas();
        }
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Pops first, then reports the result of this screen to whoever is listening.
        popFragment();
        if (mAddressBean != null && mAddressBean.getList() != null && mAddressBean.getList().size() > 0){
            boolean isOneSelect = false;
            AddressSelectionBean.ListBean addressSelectionBean = null;
            // The loop does not stop at the first match, so if several entries are flagged, the
            // last one is sent.
            for (int i = 0; i < mAddressBean.getList().size(); i++){
                if (mAddressBean.getList().get(i) != null && mAddressBean.getList().get(i).isSelected()){
                    isOneSelect = true;
                    addressSelectionBean = mAddressBean.getList().get(i);
                }
            }
            if (isOneSelect && addressSelectionBean != null) {
                EventBus.getDefault().post(new AddressSelectionEvent(addressSelectionBean));
                return;
            }
        }
        //没有选择地址，发送刷新事件
        RefreshAddressEnterEvent refreshConfirmOrderEvent = new RefreshAddressEnterEvent("refresh");
        EventBus.getDefault().post(refreshConfirmOrderEvent);
    }

    @Override
    public void onClick(View v) {
        // Opens the editor in add mode with the same demand id and ukid; the editor's later
        // refresh event reloads this list.
        if (v == mNewAddressLayout) {//创建新地址
            Bundle bundle = new Bundle();
            bundle.putString("key_address_selection_demanid", mDemanId);
            bundle.putString("key_address_selection_ukid", mAddressUkid);
            bundle.putString("key_address_selection_type", "add");
            bundle.putString("type", "a");
            EditAddressFragment addressFragment = new EditAddressFragment();
            addressFragment.setArguments(bundle);
            pushFragment(addressFragment);
        }
    }

    /**
     * 删除或者修改收货地址后 回传本页
     */
    public void onEventMainThread(RefreshAddressSelectionEvent event) {
        if (peekFragment() instanceof AddressSelectionFragment) {
            requestDatas();
        }
    }
}
