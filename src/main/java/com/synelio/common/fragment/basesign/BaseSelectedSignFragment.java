/*
 * Shows a list of picked items that the user can prune before confirming them. loadDatas takes the
 * current selection (selectedList) and the picked items (addList) from the arguments, and
 * requestDatas binds addList to the list view, where a long press offers to delete that row.
 * Confirming replaces the contents of selectedList with addList, posts AddBackEvent with it and
 * calls popFragment(2). Back calls popFragment() and posts AddBackEvent with addList. isBtEnable
 * keeps the count label and empty view in step with addList.
 */
package com.synelio.common.fragment.basesign;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.basesign.SelectedSignAdapter;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.popupwindow.MenuPopupWindow;
import com.synelio.common.eventbus_event.basesign.AddBackEvent;
import com.synelio.common.tools.ConvertUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BaseSelectedSignFragment extends BaseTitleFragment {
    private ListView mLvSelected;
    private ArrayList<AddPowerBean.ListBean> mSelectedList;
    /**
     * Items shown and edited here; a delete removes the row from this list in place.
     */
    private ArrayList<AddPowerBean.ListBean> mAddList;
    private String mBusinessId;
    private String mTagType;
    private String mProviderType;
    private SelectedSignAdapter mSelectedSignAdapter;
    private MenuPopupWindow mMenuPopupWindow;
    /**
     * Last counted size of mAddList; it keeps its previous value, 0 at start, when mAddList is
     * null.
     */
    private int mAddNum;

    /**
     * Flags handed to SelectedSignAdapter, both false unless a subclass overrides them.
     */
    public boolean isItemShowImage() {
        return false;
    }

    public boolean isHaveSubItem() {
        return false;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_base_selected_sign;
    }

    @Override
    public void initView(View view) {
        mLvSelected = findView(view, R.id.lv_selected);
        mBaseBottomActionBar.initializeActionBar(mActivity, 0, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                // Clearing and then adding keeps the same list object but replaces its elements
                // with mAddList, and that object is what AddBackEvent carries.
                mSelectedList.clear();
                mSelectedList.addAll(mAddList);
                EventBus.getDefault().post(new AddBackEvent(mSelectedList));
                popFragment(2);
            }

            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }
        }, mActivity.getString(R.string.search_base_bottom_con));
        mBaseBottomActionBar.setImgStyle(BottomActionBar.LEFT_STYLE_TEXT_COUNT);
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        popFragment();
        EventBus.getDefault().post(new AddBackEvent(mAddList));
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    protected void loadDatas() {
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            mSelectedList = (ArrayList<AddPowerBean.ListBean>) getArguments().getSerializable("selectedList");
            mAddList = (ArrayList<AddPowerBean.ListBean>) getArguments().getSerializable("addList");

            isBtEnable();
        }
    }

    @Override
    public void requestDatas() {
        // An empty list shows the empty view and hides the bar instead of building the adapter.
        if (mAddList != null && mAddList.size() == 0) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView("", false);
            mBaseBottomActionBar.setVisibility(View.GONE);
        } else {
            mBaseBottomActionBar.setVisibility(View.VISIBLE);
            mSelectedSignAdapter = new SelectedSignAdapter(mActivity, mAddList, isItemShowImage(), isHaveSubItem());
            mLvSelected.setAdapter(mSelectedSignAdapter);
            // pos is the row index captured at the long press; the delete removes that index from
            // mAddList, then refreshes the count and redraws the list.
            mSelectedSignAdapter.setOnLongClickListener(new SelectedSignAdapter.onLongClickListener() {
                @Override
                public void longClickListener(final AddPowerBean.ListBean listBean, final int pos, LinearLayout ll) {
                    mMenuPopupWindow = new MenuPopupWindow.Builder(mActivity)
                            .setIsDelete(true)
                            .setView(ll)
                            .setPaddingVertical(ConvertUtils.dip2px(mActivity, 11))
                            .setDeleteText(mActivity.getString(R.string.res_center_seled_goods_del))
                            .setOnDeleteClickListener(new MenuPopupWindow.DeleteClickListener() {
                                @Override
                                public void onDelete(View v) {
                                    mAddList.remove(pos);
                                    isBtEnable();
                                    mSelectedSignAdapter.notifyDataSetChanged();
                                }
                            })
                            .create();
                }
            });
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {

    }

    /**
     * Shows the empty view when mAddList has no items and hides it otherwise, then formats
     * common_have_add_num with the count into the bar's left text, e.g. "3" for three items.
     */
    private void isBtEnable() {
        if (mAddList != null) {
            mAddNum = mAddList.size();
            if (mAddNum == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showEmptyView("", false);
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }
        mBaseBottomActionBar.setLeftText(String.format(mActivity.getString(R.string.common_have_add_num), "" + mAddNum));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed so the popup is not left showing after the fragment is destroyed.
        if (mMenuPopupWindow != null) {
            mMenuPopupWindow.dismiss();
        }
    }
}
