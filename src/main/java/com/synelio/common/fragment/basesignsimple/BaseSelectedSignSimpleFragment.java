/*
 * Shows the signs the user has added so far, lets them remove entries, and hands the result back
 * to the screen that opened it over EventBus. loadDatas reads the business ids and two lists from
 * the fragment arguments, and requestDatas then binds mAddList to the list view or shows the empty
 * view. A long press opens a delete popup that removes the row from mAddList, which is the list
 * the adapter holds, and refreshes the count shown in the bottom bar. Confirming copies mAddList
 * into mSelectedList and posts it before popping two fragments, while Back posts mAddList itself.
 */
package com.synelio.common.fragment.basesignsimple;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.basesignsimple.SelectedSignSimpleAdapter;
import com.synelio.common.bean.basesign.LookSignBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.popupwindow.MenuPopupWindow;
import com.synelio.common.eventbus_event.basesign.SelectSimpleEvent;
import com.synelio.common.tools.ConvertUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BaseSelectedSignSimpleFragment extends BaseTitleFragment {
    private ListView mLvSelected;
    private SelectedSignSimpleAdapter mSelectedSignSimpleAdapter;
    /**
     * Count shown in the bottom bar, refreshed from mAddList in isBtEnable; it stays at its last
     * value (0 at first) while mAddList is null.
     */
    private int mAddNum;
    /**
     * List from the "selectedList" argument; its contents are overwritten from mAddList only when
     * the user confirms.
     */
    private ArrayList<LookSignBean.ListBean> mSelectedList;
    /**
     * Working list from the "addList" argument; the adapter and the delete action both use this
     * same instance, so a removal here shows up in the list view after notifyDataSetChanged.
     */
    private ArrayList<LookSignBean.ListBean> mAddList;
    private String mBusinessId;
    private String mTagType;
    private String mProviderType;
    private MenuPopupWindow mMenuPopupWindow;

    @Override
    public int getContentId() {
        return R.layout.fragment_base_selected_sign_simple;
    }

    @Override
    public void initView(View view) {
        mLvSelected = (ListView) findView(view, R.id.lv_selected);
        mBaseBottomActionBar.initializeActionBar(mActivity, 0, new BottomActionBar.OnClickListener() {

            @Override
            public void onPositionClick(int position) {
                // Clearing and refilling keeps the same list object that came in through the
                // arguments and replaces its contents with the current additions.
                mSelectedList.clear();
                mSelectedList.addAll(mAddList);
                EventBus.getDefault().post(new SelectSimpleEvent(mSelectedList));
                // Pops two levels, so the confirm action also leaves the screen this fragment was
                // opened from.
                popFragment(2);
            }

            @Override
            public void clickListener(int position, Dialog dialog, View inflate) {
            }
        }, mActivity.getString(R.string.search_base_bottom_con));
        mBaseBottomActionBar.setImgStyle(BottomActionBar.LEFT_STYLE_TEXT_COUNT);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_selected_sign_name);
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        popFragment();
        // On Back, the working list is posted as it stands, including any deletions, without
        // copying it into mSelectedList.
        EventBus.getDefault().post(new SelectSimpleEvent(mAddList));
    }

    @Override
    protected void loadDatas() {
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            // The lists are read as Serializable, so both arguments must have been put as
            // ArrayList of LookSignBean.ListBean; any other type fails the cast.
            mSelectedList = (ArrayList<LookSignBean.ListBean>) getArguments().getSerializable("selectedList");
            mAddList = (ArrayList<LookSignBean.ListBean>) getArguments().getSerializable("addList");
            // Runs right after the arguments are read, so the bar text and empty view already
            // match the incoming list size.
            isBtEnable();
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
    }

    @Override
    public void requestDatas() {
        // A null mAddList skips the empty branch and reaches the adapter setup; only a non-null
        // empty list hides the bottom bar.
        if (mAddList != null && mAddList.size() == 0) {
            //显示空布局
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView("", false);
            mBaseBottomActionBar.setVisibility(View.GONE);
        } else {
            mBaseBottomActionBar.setVisibility(View.VISIBLE);
            mSelectedSignSimpleAdapter = new SelectedSignSimpleAdapter(mActivity, mAddList);
            mLvSelected.setAdapter(mSelectedSignSimpleAdapter);
            mSelectedSignSimpleAdapter.setOnLongClickListener(new SelectedSignSimpleAdapter.onLongClickListener() {
                @Override
                public void longClickListener(final LookSignBean.ListBean listBean, final int pos, LinearLayout linearLayout) {
                    mMenuPopupWindow = new MenuPopupWindow.Builder(mActivity).setIsDelete(true).setView(linearLayout).setPaddingVertical(ConvertUtils.dip2px(mActivity, 11.0f))
                            .setDeleteText(mActivity.getString(R.string.res_center_seled_goods_del))
                            .setOnDeleteClickListener(new MenuPopupWindow.DeleteClickListener() {

                                @Override
                                public void onDelete(View v) {
                                    // pos is the index captured when the long press happened, and
                                    // it is removed from the shared list before the count and view
                                    // are refreshed.
                                    mAddList.remove(pos);
                                    // When the last row is deleted, this shows the empty view and
                                    // the bar reads zero, but the bar stays visible; only
                                    // requestDatas hides it.
                                    isBtEnable();
                                    mSelectedSignSimpleAdapter.notifyDataSetChanged();
                                }
                            }).create();
                }
            });
        }
    }

    /**
     * Derives the bar text from the list size, for example 3 entries give the common_have_add_nums
     * text formatted with "3", and toggles the empty view at zero.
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
        mBaseBottomActionBar.setLeftText(String.format(
                mActivity.getString(R.string.common_have_add_nums),
                "" + mAddNum));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recently built popup is kept in the field, so only that one is dismissed
        // when the fragment is destroyed.
        if (mMenuPopupWindow != null) {
            mMenuPopupWindow.dismiss();
        }
    }

}
