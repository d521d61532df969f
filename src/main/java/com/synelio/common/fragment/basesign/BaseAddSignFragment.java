/*
 * Base screen for picking relations from a paged list, with subclasses supplying the routes of the
 * selected-list and search screens. The starting selection arrives in the arguments as
 * selectedList and is copied into a working add list. Taps toggle rows in that list, and the
 * bottom bar shows its size. Finish copies the working list into the selected list, posts it in an
 * AddBackEvent and pops the screen. Backing out with a changed selection asks for confirmation
 * first. An AddBackEvent received here re-marks rows from the add list.
 */
package com.synelio.common.fragment.basesign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.basesign.AddPowerAdapter;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.eventbus_event.basesign.AddBackEvent;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAddSignFragment extends BaseTitleFragment
        implements CustomSwipeRefreshLayout.OnPullRefreshListener,
        CustomSwipeRefreshLayout.OnLoadListener, AddPowerAdapter.onItemSelectedClickListener {

    /**
     * Next page for load-more. It becomes 2 after a first page and is incremented after each
     * non-empty further page.
     */
    private int page = 1;
    private CustomSwipeRefreshLayout mCsReflesh;
    private ListView mLvAddPower;
    /**
     * Working selection, seeded from selectedList in loadDatas. Finish copies it into
     * selectedList.
     */
    private ArrayList<AddPowerBean.ListBean> mAddList;
    private AddPowerAdapter mAddPowerAdapter;
    private ArrayList<AddPowerBean.ListBean> mResultDatas;
    /**
     * Count shown on the bottom bar. setItemSelected resets it to the add list size, and each tap
     * steps it by one.
     */
    private int mSelectedNum = 0;
    private String mBusinessId;
    private static final int NOT_RELATED_AUTHORITY = 0;
    private static final int NOT_RELATED_AUTHORITY_MORE = 1;
    /**
     * Selection the screen started with. Back compares it with the add list to decide whether to
     * ask for confirmation.
     */
    private ArrayList<AddPowerBean.ListBean> mSelectedList;
    private Map<String, Object> mMap;
    private String mTagType;
    private String mProviderType;

    public boolean isItemShowImage() {
        return false;
    }

    public boolean isHaveSubItem() {
        return false;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_base_add_sign;
    }

    @Override
    public void initView(View view) {
        mCsReflesh = (CustomSwipeRefreshLayout) findView(view, R.id.cs_reflesh);
        mLvAddPower = (ListView) findView(view, R.id.lv_add_power);

        // Bottom bar with a single Finish button. Its handler publishes the working selection and
        // closes the screen.
        mBaseBottomActionBar.initializeActionBar(mActivity, 0,
                new BottomActionBar.OnClickListener() {

                    @Override
                    public void onPositionClick(int position) {
                        // The list is created when absent, so Finish still works when no selection
                        // was passed in.
                        if (mSelectedList == null) {
                            mSelectedList = new ArrayList<>();
                        }
                        // Cleared and refilled in place, so the event carries exactly the working
                        // selection.
                        mSelectedList.clear();
                        mSelectedList.addAll(mAddList);

                        EventBus.getDefault().post(new AddBackEvent(mSelectedList));
                        popFragment();
                    }

                    @Override
                    public void clickListener(int position, Dialog dialog, View v) {
                    }
                }, mActivity.getString(R.string.timepicker_finish));

        mBaseBottomActionBar.setImgStyle(BottomActionBar.LEFT_STYLE_TEXT_COUNT);
        mBaseBottomActionBar.setMaxCount(99);

        mBaseBottomActionBar.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The left button opens the selected-list screen only when something is picked. It
                // passes both lists and the request keys.
                if (mAddList.size() > 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("businessId", mBusinessId);
                    bundle.putString("tagType", mTagType);
                    bundle.putString("providerType", mProviderType);
                    bundle.putSerializable("selectedList", mSelectedList);
                    bundle.putSerializable("addList", mAddList);
                    pushFragment(getSelectedPath(), bundle, true);
                }
            }
        });

        mBaseBottomActionBar.getBtn(0).setEnabled(true);

        mCsReflesh.setOnPullRefreshListener(this);
        mCsReflesh.setOnLoadListener(this);
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected void loadDatas() {
        // Reads the request keys and copies selectedList into a fresh add list, so toggling rows
        // never changes the starting list's membership. With no selectedList, the add list starts
        // empty.
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mSelectedList = (ArrayList<AddPowerBean.ListBean>) getArguments().getSerializable(
                    "selectedList");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            mAddList = new ArrayList<>();
            if (mSelectedList != null) {
                mAddList.addAll(mSelectedList);
            }
        }
    }
    /**
     * Route pushed by the bottom bar's left button.
     */
    public abstract String getSelectedPath();

    /**
     * Route pushed by searchClick.
     */
    public abstract String getSearchPath();

    @Override
    public void requestDatas() {
        // The result list and request map are created here, so this must run before any refresh or
        // load-more builds a request.
        mResultDatas = new ArrayList<>();
        mMap = new HashMap<>();
        httpPost("router/api?method=tagManage.listRelations&version=1.0.1", getRequestMap(1, 20), NOT_RELATED_AUTHORITY, false, null);
    }

    @Override
    public void searchClick() {
        // The search screen gets the same keys and lists. BaseAddSearchFragment, for one, edits
        // addList in place and posts it back.
        Bundle bundle = new Bundle();
        bundle.putString("businessId", mBusinessId);
        bundle.putSerializable("selectedList", mSelectedList);
        bundle.putSerializable("addList", mAddList);
        bundle.putString("tagType", mTagType);
        bundle.putString("providerType", mProviderType);
        pushFragment(getSearchPath(), bundle, true);
    }

    @Override
    public void onSuccess(CommonClass result, int flag) {
        // Any reply ends a running pull-to-refresh before the flag is handled.
        if (mCsReflesh.isRefreshing()) {
            mCsReflesh.onRefreshComplete();
        }
        try {
            switch (flag) {
                case NOT_RELATED_AUTHORITY:
                    // A code of "0" means success. Otherwise the server message is shown if
                    // present.
                    if (result != null && "0".equals(result.getCode())) {
                        String data = result.getData().toString();
                        AddPowerBean addPowerBean = JSON.parseObject(data, AddPowerBean.class);
                        ArrayList<AddPowerBean.ListBean> listBack = (ArrayList<AddPowerBean
                                .ListBean>) addPowerBean.getList();
                        if (listBack != null && listBack.size() > 0) {
                            // A first page replaces the rows and binds a new adapter.
                            // setItemSelected needs that adapter, so it comes after.
                            mResultDatas.clear();
                            mResultDatas.addAll(listBack);
                            mAddPowerAdapter = new AddPowerAdapter(mActivity, mResultDatas,
                                    isItemShowImage(),isHaveSubItem());
                            mLvAddPower.setAdapter(mAddPowerAdapter);
                            mAddPowerAdapter.setOnItemSelectedClickListener(this);

                            // Page 1 is loaded, so the next load-more asks for page 2.
                            page = 2;
                            setItemSelected();

                            mBaseBottomActionBar.setVisibility(View.VISIBLE);
                            showSearch();
                        } else {
                            // An empty first page shows the empty state and hides the bottom bar.
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.showEmptyView(
                                    mActivity.getString(R.string.state_empty), false);
                            mBaseBottomActionBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            toast(result.getMsg());
                        }
                    }

                    break;
                case NOT_RELATED_AUTHORITY_MORE:
                    if (result != null && "0".equals(result.getCode()) && result.getData() != null) {
                        String data = result.getData().toString();
                        AddPowerBean addPowerBean = JSON.parseObject(data, AddPowerBean.class);
                        if (addPowerBean.getList() != null && !addPowerBean.getList().isEmpty()) {
                            // Further pages are appended and then re-marked against the add list.
                            mResultDatas.addAll(addPowerBean.getList());
                            mAddPowerAdapter.notifyDataSetChanged();
                            mCsReflesh.onRefreshComplete();
                            page++;

                            setItemSelected();
                        } else {
                            mCsReflesh.onRefreshComplete();
                            // An empty further page stops paging.
                            mCsReflesh.setNoMoreData();

                        }
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                            toast(result.getMsg());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Parse failures are only logged. The rows stay as they were.
            LogUtils.showLog(e.toString());
        }
    }

    @Override
    public void itemSelectedClickListener(AddPowerBean.ListBean list) {
        // Toggles the row and keeps the counter in step. Deselecting removes add-list entries with
        // the same relation content id and lowers the count by one. Selecting appends the row and
        // raises the count. Example: with two picked, tapping a picked row leaves a count of 1.
        if (list.isSelected()) {
            list.setSelected(false);
            if (mAddList != null) {
                for (int i = 0; i < mAddList.size(); i++) {
                    if (list.getRelaContentId().equals(mAddList.get(i).getRelaContentId())) {
                        mAddList.remove(i);
                    }
                }
                mSelectedNum--;
            }
        } else {
            list.setSelected(true);
            if (mAddList != null) {
                mAddList.add(list);
                mSelectedNum++;
            }
        }
        mBaseBottomActionBar.setCount(mSelectedNum);
        mAddPowerAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus main-thread callback for when the search or selected-list screen returns. Rows are
     * re-marked from this screen's own add list; the event's list is not read.
     */
    public void onEventMainThread(AddBackEvent event) {
        setItemSelected();
    }

    /**
     * Clears every row's mark, then marks rows whose relation content id matches any add-list
     * entry, so deselections made elsewhere also show. The counter is then reset to the add list
     * size. Example: rows a, b, c with add list {c, x} leave only c marked and a count of 2.
     */
    private void setItemSelected() {
        for (int i = 0; i < mResultDatas.size(); i++) {
            mResultDatas.get(i).setSelected(false);
            if (mAddList != null) {
                for (int j = 0; j < mAddList.size(); j++) {
                    if (mResultDatas.get(i).getRelaContentId().equals(
                            mAddList.get(j).getRelaContentId())) {
                        mResultDatas.get(i).setSelected(true);
                    }
                }
            }
        }
        mSelectedNum = mAddList.size();
        mBaseBottomActionBar.setCount(mSelectedNum);

        mAddPowerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 under the first-page flag, replacing the rows.
        httpPost("router/api?method=tagManage.listRelations&version=1.0.1", getRequestMap(1, 20), NOT_RELATED_AUTHORITY);
    }

    @Override
    public void onLoad() {
        // Load-more asks for the current page. page advances only when rows come back.
        httpPost("router/api?method=tagManage.listRelations&version=1.0.1", getRequestMap(page, 20), NOT_RELATED_AUTHORITY_MORE);
    }

    /**
     * @param page 当前页
     * @param size 每页显示条数
     */
    private Map<String, Object> getRequestMap(int page, int size) {
        // Fills the shared body with businessId, providerType, tagType and a query map of page and
        // a size of 20, with no search key. Example: the first load-more sends query {page: 2,
        // size: 20}.
        mMap.put("businessId", mBusinessId);
        mMap.put("providerType", mProviderType);

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 20);

        mMap.put("query", map);
        mMap.put("tagType", mTagType);

        // The same map instance is returned on every call, so each call overwrites the previous
        // body.
        return mMap;
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Closes directly when the sizes match and every add-list entry is found in selectedList.
        // Any difference, such as one extra pick, shows the confirm dialog. If either list is
        // null, the screen closes without asking.
        if (mSelectedList != null && mAddList != null) {
            if (mSelectedList.size() == mAddList.size()) {

                for (int i = 0; i < mSelectedList.size(); i++) {
                    if (!mSelectedList.contains(mAddList.get(i))) {
                        showBackDialog();
                        return;
                    }
                }
                popFragment();
            } else {
                showBackDialog();
            }
        } else {
            popFragment();
        }
    }

    /**
     * Confirm closes the screen without posting the add list. Cancel only dismisses the dialog and
     * stays.
     */
    private void showBackDialog() {
        new CustomDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.common_ensure_back))
                .setContent(mActivity.getString(R.string.common_back_will_not_save_data))
                .setCancelBtnText(mActivity.getString(R.string.default_dialog_cancle_text))
                .setConfirmBtnText(mActivity.getString(R.string.default_dialog_confirm_text))
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog customDialog, View v) {
                        customDialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog customDialog, View v) {
                        customDialog.dismiss();
                        popFragment();
                    }
                })
                .create()
                .show();

    }

}
