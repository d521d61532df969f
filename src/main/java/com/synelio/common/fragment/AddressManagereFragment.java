/*
 * Lists the addresses of one demand for management, reusing the list, adapter and state fields of
 * AddressSelectionFragment. requestDatas fetches every address for the demand id in the arguments
 * with request id 100, and onSuccess fills the list or shows the empty view. Tapping a row or the
 * bottom button opens EditAddressFragment. A long press opens a popup over the row to set that
 * address as default (request 2), delete it (request 3) or edit it. Replies to 2 and 3 rerun
 * requestDatas, and going back posts a RefreshAddressSelectionEvent.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.adapter.address.AddressSelectionAdapter;
import com.synelio.common.bean.address.AddressSelectionBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.eventbus_event.RefreshAddressSelectionEvent;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * describe：地址管理
 */
public class AddressManagereFragment extends AddressSelectionFragment {
    /**
     * Holds the most recent popup; each long press replaces it, and onBackPressed dismisses
     * whichever one is stored.
     */
    private PopupWindow popupWindow;

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_string_address_manager_title);
    }

    @Override
    public void requestDatas() {
        // Both argument reads are redone on each call, so the reloads after set-default and delete
        // use the same demand id.
        if (getArguments() != null && getArguments().getString("key_address_selection_demanid") != null) {
            mDemanId = getArguments().getString("key_address_selection_demanid");
            if (StringUtils.isNoneNullString(mDemanId)) {
                Map<String, Object> params = new HashMap<>();
                params.put("demandId", mDemanId);
                params.put("page", 1);
                // Page 1 with size 9999 asks for the whole list in one response.
                params.put("size", 9999);
                // The list is fetched only when a non-empty demand id was passed; otherwise the
                // list stays as it was.
                httpPost("router/api?method=cmAddress.selectAllAddress&version=1.0.0", params, 100, false, "");
            }
        }
        if (getArguments() != null && getArguments().getString("key_address_selection_ukid") != null) {
            mAddressUkid = getArguments().getString("key_address_selection_ukid");
        }
    }

    @Override
    public void initView(View parentView) {
        mListView = (ListView) parentView.findViewById(R.id.list_view);
        View headView = mActivity.getLayoutInflater().inflate(R.layout.item_listview_line_head_view_layout, null);
        // The header takes list position 0, so every row index below is shifted by one: position 3
        // maps to address 2.
        mListView.addHeaderView(headView);
        mBottomActionBar = (BottomActionBar) parentView.findViewById(R.id.bottom_action);
        mBottomActionBar.setVisibility(View.VISIBLE);
        mBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                // Opens the editor in add mode, passing the current demand id and address ukid.
                Bundle bundle = new Bundle();
                bundle.putString("key_address_selection_demanid", mDemanId);
                bundle.putString("key_address_selection_ukid", mAddressUkid);
                bundle.putString("key_address_selection_type", "add");
                bundle.putString("type", "a");
                EditAddressFragment addressFragment = new EditAddressFragment();
                addressFragment.setArguments(bundle);
                pushFragment(addressFragment, true);
            }

            @Override
            public void clickListener(int position, Dialog dialog, View v) {

            }
        }, mActivity.getString(R.string.common_string_new_address));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过列表头
                if ((position - 1) >= 0) {
                    Bundle bundle = new Bundle();
                    // The tapped address is cast to Serializable so it can travel in the bundle,
                    // along with its isDefault flag.
                    bundle.putSerializable("key_edit_address_list_dao", (Serializable) mAddressBean.getList().get(position - 1));
                    bundle.putString("key_address_selection_demanid", mDemanId);
                    bundle.putString("isDefault", mAddressBean.getList().get(position - 1).getIsDefault());
                    EditAddressFragment updateAddressFragment = new EditAddressFragment();
                    updateAddressFragment.setArguments(bundle);
                    pushFragment(updateAddressFragment, true);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the header does nothing but is still consumed, since true is
                // returned either way.
                if ((position - 1) >= 0) {
                    showPopupWindow(view, position - 1);
                }
                return true;
            }
        });
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Pops first, then dismisses any stored popup and posts RefreshAddressSelectionEvent with
        // an empty string on the default EventBus.
        popFragment();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().post(new RefreshAddressSelectionEvent(""));

    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // Request 100 is the list fetch; 2 and 3 are the set-default and delete calls from the
        // popup, and a reply to either reloads the list.
        if (what == 100) {
            mAddressBean = JSON.parseObject(commonClass.getData().toString(), AddressSelectionBean.class);
            // The ukid from the arguments is copied into the parsed bean before the adapter is
            // built.
            mAddressBean.setmAddressUkid(mAddressUkid);
            if (mAddressBean.getList() != null && mAddressBean.getList().size() > 0) {
                mAddressAdapter = new AddressSelectionAdapter(mAddressBean.getList(), mActivity);
                mListView.setAdapter(mAddressAdapter);
            } else {
                // An empty or missing list shows the loading view in its empty state, and no new
                // adapter is set.
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showEmptyView(false);
            }
        } else if (what == 2 || what == 3) {
            /**
             * 请求列表
             */
            requestDatas();
        }
    }

    /**
     * 显示地址管理弹出框
     *
     * @param parent
     */
    private void showPopupWindow(View parent, final int position) {
        // 获取在窗口内的坐标
        int[] location = new int[2];
        // These window coordinates of the row become the popup's top-left corner, so a popup sized
        // to the row's width and height covers the row exactly.
        parent.getLocationInWindow(location);
        // 窗体对象
        View contentView = View.inflate(mActivity, R.layout.popupwindow_long_item_address_manager, null);
        popupWindow = new PopupWindow(contentView, parent.getWidth(),
                parent.getHeight());
        // Transparent, so only the inflated layout shows over the row.
        Drawable drawable = new ColorDrawable(0x00000000);
        // 默认地址
        FrameLayout mDefaultLayout = (FrameLayout) contentView.findViewById(R.id.default_layout);
        // 删除地址
        FrameLayout mDeleteLayout = (FrameLayout) contentView.findViewById(R.id.delete_layout);
        // 编辑地址
        FrameLayout mEditLayout = (FrameLayout) contentView.findViewById(R.id.edit_layout);
        // 如果是默认地址，则将默认地址的点击隐藏
        if (mAddressBean != null && mAddressBean.getList() != null && mAddressBean.getList().size() > 0 &&
                StringUtils.isNoneNullString(mAddressBean.getList().get(position).getIsDefault()) &&
                mAddressBean.getList().get(position).getIsDefault().equals("1")) {
            // A row whose isDefault is "1" is already the default, so the set-default option is
            // hidden.
            mDefaultLayout.setVisibility(View.GONE);
        } else {
            mDefaultLayout.setVisibility(View.VISIBLE);
        }

        mDefaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this address as default for the demand; request id 2 brings the reload in
                // onSuccess.
                Map<String, Object> params = new HashMap<>();
                params.put("addressCommonUkid", mAddressBean.getList().get(position).getAddressCommonUkid());
                params.put("isDefault", "1");
                params.put("type", "default");
                params.put("demandId", mDemanId);
                httpPost("router/api?method=cmAddress.editAddress&version=1.0.0", params, 2, true, "");
                popupWindow.dismiss();
            }
        });
        mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes this address; request id 3 likewise triggers a reload.
                Map<String, Object> params = new HashMap<>();
                params.put("addressCommonUkid", mAddressBean.getList().get(position).getAddressCommonUkid());
                params.put("type", "delete");
                params.put("demandId", mDemanId);
                httpPost("router/api?method=cmAddress.editAddress&version=1.0.0", params, 3, true, "");
                popupWindow.dismiss();
            }
        });
        mEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens the same editor as a row tap, for this address.
                bundle.putSerializable("key_edit_address_list_dao", (Serializable) mAddressBean.getList().get(position));
                bundle.putString("key_address_selection_demanid", mDemanId);
                bundle.putString("isDefault", mAddressBean.getList().get(position).getIsDefault());
                EditAddressFragment updateAddressFragment = new EditAddressFragment();
                updateAddressFragment.setArguments(bundle);
                pushFragment(updateAddressFragment, true);
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(drawable);
        // Together with the background drawable, this lets a touch outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        int x = location[0];
        int y = location[1];
        // Gravity TOP|LEFT makes x and y the popup's top-left offset in the window; for example, a
        // row at (0, 480) puts the popup at (0, 480).
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, x, y);
    }
}
