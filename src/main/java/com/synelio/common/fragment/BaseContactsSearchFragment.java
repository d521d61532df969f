/*
 * Filters a contact list passed in by the contacts screen and shows the matches in the same row
 * adapter. initView reads the list and the mode from the fragment arguments and hides the index
 * bar and both bottom bars. Each search key press clears the result list and refills it by
 * matching the query against mobile and name. A long-press, when enabled, offers deletion through
 * a confirm dialog and request, and a successful reply removes the contact from both the results
 * and the full list.
 */
package com.synelio.common.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.adapter.ContactsAdapter;
import com.synelio.common.bean.ContactsBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.SectionBar;
import com.synelio.common.tools.DialogTools;
import com.synelio.common.tools.ToastUtils;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通讯录列表搜索录基类fragment
 */

public class BaseContactsSearchFragment extends BaseSearchFragment implements ContactsAdapter.OnItemClickListener, ContactsAdapter.OnItemLongClickListener {
    private ContactsAdapter mAdapter;
    private ListView mLvContent;
    /**
     * Current matches; the adapter is built on this list and is later refreshed with it.
     */
    private List<ContactsBean> mSearchList;
    private int mType;
    /**
     * Gates the delete popup; it stays false until setLongClick(true) is called.
     */
    private boolean isLongClick;
    private final int DELETE_CONSTANT = 4444444;
    /**
     * Index into mSearchList of the contact being deleted, set by deleteItem.
     */
    private int mPosition = -1;
    private PopupWindow mPopupWindow;
    private ArrayList<ContactsBean> mDataList;

    /**
     * 设置条目是否显示长按
     */
    public void setLongClick(boolean isLongClick) {
        this.isLongClick = isLongClick;
    }

    @Override
    public View getSearchContentView() {
        return View.inflate(mActivity, R.layout.fragment_contacts, null);
    }

    @Override
    public void initView() {
        //设置历史记录
        setSaveHis(true);
        mLvContent = (ListView) $(R.id.lv_content);
        SectionBar mSBIndex = (SectionBar) $(R.id.sb_index);
        RelativeLayout mRlNormal = (RelativeLayout) $(R.id.rl_normal);
        RelativeLayout mRlMulti = (RelativeLayout) $(R.id.rl_multi);
        mSBIndex.setVisibility(View.GONE);
        mRlNormal.setVisibility(View.GONE);
        mRlMulti.setVisibility(View.GONE);
        mSearchList = new ArrayList<>();
        setSearchHint(getString(R.string.contacts_search_hint));
        // The arguments must contain the "data" list and the "type" written by
        // BaseContactsFragment.searchClick.
        Bundle bundle = getArguments();
        mDataList = (ArrayList<ContactsBean>) bundle.getSerializable("data");
        mType = bundle.getInt("type");
    }

    public void loadDatas() {

    }

    @Override
    public void onSearchKeyDown(String searchValue) {
        // Clearing first keeps matches from an earlier query out of the new results.
        mSearchList.clear();
        setSearchData(searchValue);
    }

    /**
     * 搜索逻辑判断：
     * 1、被搜索字段中是否包含输入关键字。
     * 2、是否以输入关键字打头
     */
    private void setSearchData(String searchValue) {
        for (ContactsBean contactsBean : mDataList) {
            // Since contains already covers startsWith, a contact matches when the query appears
            // anywhere in its mobile or name, and the match is case-sensitive; for example, query
            // "38" matches mobile "13800000000" and also any name containing "38".
            if (contactsBean.getMobile().startsWith(searchValue) || contactsBean.getPersonName().startsWith(searchValue) || contactsBean.getMobile().contains(searchValue) || contactsBean.getPersonName().contains(searchValue)) {
                mSearchList.add(contactsBean);
            }
        }
        // When nothing matches, the empty-result view is shown and the adapter is left untouched.
        if (mSearchList.size() == 0) {
            showEmptyResult(getString(R.string.contacts_search_empty), false);
        } else {
            // The adapter is created on the first non-empty result and is afterwards only
            // refreshed with the new list.
            if (null == mAdapter) {
                mAdapter = new ContactsAdapter(mSearchList, mActivity, mType);
                mAdapter.setOnItemClickListener(this);
                mAdapter.setOnItemLongClickListener(this);
                mAdapter.setIsSearch(true);
                mLvContent.setAdapter(mAdapter);
            } else {
                mAdapter.updataAdapter(mSearchList);
            }
            showSearchResult();
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // Only delete replies are handled; other request codes are ignored.
        switch (what) {
            case DELETE_CONSTANT:
                if ("0".equals(commonClass.getCode())) {
                    deleteSuccess();
                } else {
                    ToastUtils.showToast(commonClass.getMsg());
                }
                break;
        }
    }

    @Override
    public void itemClick(int position, View view, ContactsBean contactsBean) {
        // Every click goes to the hook, whatever mType is.
        onRadioItemClick(position, view, contactsBean);
    }

    public void onRadioItemClick(int position, View view, ContactsBean contactsBean) {
    }

    @Override
    public void itemLongClick(int position, View view, ContactsBean contactsBean) {
        if (isLongClick) {
            showPopupWindow(view, position, contactsBean);
        }
    }

    /**
     * 显示PopupWindow的方法
     *
     * @param view     弹出PopupWindow依赖的view
     * @param listBean
     */
    private void showPopupWindow(View view, final int position, final ContactsBean listBean) {
        View popupView;
        int[] location = new int[2];
        // 获取控件在屏幕的左上角的xy坐标
        view.getLocationInWindow(location);

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        popupView = View.inflate(mActivity, R.layout.view_contacts_delete, null);
        // A final local rather than a field, so each delete button passes on the popup it was
        // created with.
        final PopupWindow popupWindow = new PopupWindow(popupView, view.getWidth(), view.getHeight() - 20);
        TextView mTvDelete = (TextView) popupView.findViewById(R.id.tv_btn_text);
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItem(position, listBean, popupWindow);
            }
        });
        // 设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
        // 设置好参数之后再show

    }

    public void deleteItem(final int position, final ContactsBean dataBean, PopupWindow popupWindow) {
        mPosition = position;
        mPopupWindow = popupWindow;
        // Position and popup are held in fields until the reply reaches deleteSuccess.
        DialogTools.getInstance().showCustomDialogPrompt(mActivity, getString(R.string.confirm_delete), StringUtils.getResourceStr(mActivity, R.string.confirm_delete_content, dataBean.getPersonName()), true, new DialogTools.ConfirmListener() {
            @Override
            public void setConfirmListener(Dialog dialog, View view, String mEtValue) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("friendId", dataBean.getFriendId());
                map.put("personName", dataBean.getPersonName());
                httpPost("router/api?method=cmPersonFriend.deleteFriends&version=1.0.0", map, DELETE_CONSTANT, true, null);
            }
        }, getString(R.string.confirm_delete_confirm), getString(R.string.confirm_delete_cancel));
    }

    public void deleteSuccess() {
        // Removes the row from the search results and from the list that later searches filter.
        mDataList.remove(mSearchList.remove(mPosition));
        mAdapter.updataAdapter(mSearchList);
        mPopupWindow.dismiss();
        // Removing the last match switches to the empty-result view.
        if (mSearchList.size() == 0) {
            showEmptyResult(getString(R.string.contacts_search_empty), false);
        }
    }

}
