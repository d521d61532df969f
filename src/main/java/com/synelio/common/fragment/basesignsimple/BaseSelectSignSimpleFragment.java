/*
 * Shows a pageable tag list loaded from the tagManage.listTags endpoint and lets the user tick
 * tags, keeping the working choice in mAddList, which starts as a copy of the "selectedList"
 * argument. loadDatas reads the arguments and requestDatas creates the shared request map and
 * result list, so both must run before onRefresh, onLoad or getRequestMap. Each response comes
 * back through onSuccess, tagged with a request code. setItemSelected then marks rows whose tagId
 * is in mAddList and updates the bottom bar's counter. The finish button copies mAddList into
 * mSelectedList, pops the fragment and posts a SelectSimpleEvent. The counter button and the
 * search action push other fragments with the same bundle keys, and a SelectSimpleEvent coming
 * back re-syncs the marks.
 */
package com.synelio.common.fragment.basesignsimple;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.basesignsimple.SelectSignAdapter;
import com.synelio.common.bean.basesign.LookSignBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.eventbus_event.basesign.SelectSimpleEvent;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 选择标签简版Fragment
 */

public class BaseSelectSignSimpleFragment extends BaseTitleFragment
        implements CustomSwipeRefreshLayout.OnPullRefreshListener,
        CustomSwipeRefreshLayout.OnLoadListener, SelectSignAdapter.onItemSelectedClickListener {

    private CustomSwipeRefreshLayout mCsReflesh;
    private ListView mLvSelectSign;
    private SelectSignAdapter mSelectSignAdapter;
    private String mBusinessId;
    private String mTagType;
    private String mProviderType;
    private Map<String, Object> mMap;
    private int page = 1;
    /**
     * Rows shown in the list. Refilled by a first-page or refresh response and appended to by
     * load-more, and shared with the adapter by reference.
     */
    private ArrayList<LookSignBean.ListBean> mResultDatas;
    /**
     * Request codes passed as the what argument of httpPost and switched on in onSuccess to tell a
     * first page from a load-more page.
     */
    private static final int GET_MANAGE_LIST = 0;
    private static final int GET_MANAGE_LIST_MORE = 1;
    /**
     * The selection passed in as an argument. It stays unchanged while the user toggles rows and
     * is overwritten with mAddList only when the finish button is pressed.
     */
    private ArrayList<LookSignBean.ListBean> mSelectedList;
    /**
     * Working selection edited by row toggles. It is seeded from mSelectedList and passed on to
     * the search and selected-list fragments.
     */
    private ArrayList<LookSignBean.ListBean> mAddList;
    /**
     * Number shown on the bottom bar's counter. setItemSelected resets it to mAddList's size, and
     * row toggles step it by one.
     */
    private int mSelectedNum = 0;

    @Override
    public int getContentId() {
        return R.layout.fragment_select_sign_simple;
    }

    @Override
    public void initView(View view) {
        mCsReflesh = findView(view, R.id.cs_reflesh);
        mLvSelectSign = findView(view, R.id.lv_select_sign);
        mBaseBottomActionBar.initializeActionBar(mActivity, 0, new BottomActionBar.OnClickListener() {
            @Override
            public void clickListener(int position, Dialog customDialog, View clickView) {

            }

            @Override
            public void onPositionClick(int position) {
                // Clearing and refilling in place keeps the same list object that was read from
                // the arguments, then the event hands that list to subscribers after the fragment
                // is popped.
                if (null == mSelectedList) {
                    mSelectedList = new ArrayList<>();
                }
                mSelectedList.clear();
                mSelectedList.addAll(mAddList);
                popFragment();
                EventBus.getDefault().post(new SelectSimpleEvent(mSelectedList));
            }
        }, mActivity.getString(R.string.timepicker_finish));
        mBaseBottomActionBar.setImgStyle(BottomActionBar.LEFT_STYLE_TEXT_COUNT);
        mBaseBottomActionBar.setMaxCount(99);
        // The counter button opens the selected-tags view only when something is ticked. It passes
        // both the original and working lists so the next screen can compare or edit them.
        mBaseBottomActionBar.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (mAddList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("businessId", mBusinessId);
                    bundle.putString("tagType", mTagType);
                    bundle.putString("providerType", mProviderType);
                    bundle.putSerializable("selectedList", mSelectedList);
                    bundle.putSerializable("addList", mAddList);
                    // A subclass that returns a non-empty route from getSelectedPath gets that
                    // route pushed instead of the built-in BaseSelectedSignSimpleFragment.
                    if (!TextUtils.isEmpty(getSelectedPath())) {
                        pushFragment(getSelectedPath(), bundle, true);
                    } else {
                        BaseSelectedSignSimpleFragment baseSelectedSignSimpleFragment = new BaseSelectedSignSimpleFragment();
                        baseSelectedSignSimpleFragment.setArguments(bundle);
                        pushFragment(baseSelectedSignSimpleFragment, true);
                    }
                }
            }
        });
        mBaseBottomActionBar.getBtn(0).setEnabled(true);
        mCsReflesh.setOnPullRefreshListener(this);
        mCsReflesh.setOnLoadListener(this);
    }

    @Override
    protected void loadDatas() {
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            // mAddList is a separate list filled from mSelectedList, so toggling rows leaves the
            // original selection intact until the finish button is pressed, and onBackPressed can
            // compare the two.
            mSelectedList = (ArrayList<LookSignBean.ListBean>) getArguments().getSerializable("selectedList");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            mAddList = new ArrayList<>();
            if (null != mSelectedList) {
                mAddList.addAll(mSelectedList);
            }
        }
    }

    @Override
    public void requestDatas() {
        // The map is created once here and reused by every later getRequestMap call, which
        // overwrites the same keys each time.
        mMap = new HashMap<>();
        mResultDatas = new ArrayList<>();
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(1, 20), GET_MANAGE_LIST, false, null);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.common_choose_sign);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void searchClick() {
        Bundle bundle = new Bundle();
        bundle.putString("businessId", mBusinessId);
        bundle.putSerializable("selectedList", mSelectedList);
        bundle.putSerializable("addList", mAddList);
        bundle.putString("tagType", mTagType);
        bundle.putString("providerType", mProviderType);
        if (!TextUtils.isEmpty(getSearchPath())) {
            pushFragment(getSearchPath(), bundle, true);
        } else {
            BaseSelectSignSimpleSearchFragment baseSelectSignSearchFragment = new BaseSelectSignSimpleSearchFragment();
            baseSelectSignSearchFragment.setArguments(bundle);
            pushFragment(baseSelectSignSearchFragment, true);
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        // The pull-refresh indicator is stopped before the response is inspected, so it ends even
        // on an error code or a parse failure.
        if (mCsReflesh.isRefreshing()) {
            mCsReflesh.onRefreshComplete();
        }
        try {
            switch (what) {
                case GET_MANAGE_LIST:
                    if (null != commonClass && "0".equals(commonClass.getCode())) {
                        // Parsing errors and a null data payload throw here and land in the catch
                        // below, which only logs them.
                        LookSignBean lookSignBean = JSON.parseObject(commonClass.getData().toString(), LookSignBean.class);
                        ArrayList<LookSignBean.ListBean> signBeanList = (ArrayList<LookSignBean.ListBean>) lookSignBean.getList();
                        if (null != signBeanList && signBeanList.size() > 0) {
                            mResultDatas.clear();
                            mResultDatas.addAll(signBeanList);
                            mSelectSignAdapter = new SelectSignAdapter(mActivity, mResultDatas);
                            mLvSelectSign.setAdapter(mSelectSignAdapter);
                            mSelectSignAdapter.setOnItemSelectedClickListener(this);
                            // After page 1 has loaded, the next load-more asks for page 2. Each
                            // later non-empty page raises it by one (2 becomes 3, and so on).
                            page = 2;
                            setItemSelected();
                            mBaseBottomActionBar.setVisibility(View.VISIBLE);
                            showSearch();
                        } else {
                            mLoadingView.setVisibility(android.view.View.VISIBLE);
                            mLoadingView.showEmptyView(mActivity.getString(R.string.state_empty), false);
                            mBaseBottomActionBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (null != commonClass && !TextUtils.isEmpty(commonClass.getMsg())) {
                            toast(commonClass.getMsg());
                        }
                    }
                    break;
                case GET_MANAGE_LIST_MORE:
                    if (null != commonClass && "0".equals(commonClass.getCode()) && null != commonClass.getData()) {
                        LookSignBean lookSignBean = JSON.parseObject(commonClass.getData().toString(), LookSignBean.class);
                        // An empty or missing page marks the end of the list, so the layout stops
                        // asking for more.
                        if (null != lookSignBean.getList() && !lookSignBean.getList().isEmpty()) {
                            mResultDatas.addAll(lookSignBean.getList());
                            mSelectSignAdapter.notifyDataSetChanged();
                            mCsReflesh.onRefreshComplete();
                            page++;
                            setItemSelected();
                        } else {
                            mCsReflesh.onRefreshComplete();
                            mCsReflesh.setNoMoreData();
                        }
                    } else {
                        if (null != commonClass && !TextUtils.isEmpty(commonClass.getMsg())) {
                            toast(commonClass.getMsg());
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.showLog(e.toString());
        }
    }

    @Override
    public void onRefresh() {
        // A pull refresh always asks for page 1 with request code GET_MANAGE_LIST, so the list is
        // replaced and page goes back to 2.
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(1, 20), GET_MANAGE_LIST);
    }

    @Override
    public void onLoad() {
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(page, 20), GET_MANAGE_LIST_MORE);
    }

    /**
     * 封装分页查询请求参数
     */
    private Map<String, Object> getRequestMap(int page, int pageSize) {
        mMap.put("businessId", mBusinessId);
        mMap.put("providerType", mProviderType);
        Map<String, Integer> mapPage = new HashMap<>();
        mapPage.put("page", page);
        mapPage.put("size", 20);
        mMap.put("query", mapPage);
        mMap.put("tagType", mTagType);
        return mMap;
    }

    @Override
    public void itemSelectedClickListener(LookSignBean.ListBean listBean) {
        // Toggling a selected row removes every working-set entry with the same tagId, matching by
        // id rather than by object. Toggling an unselected row appends the bean. For example, with
        // 3 selected, unticking one sets the counter to 2.
        if (listBean.isSelected()) {
            listBean.setSelected(false);
            if (null != mAddList) {
                for (int i = 0; i < mAddList.size(); i++) {
                    if (listBean.getTagId().equals(mAddList.get(i).getTagId())) {
                        mAddList.remove(i);
                    }
                }
                mSelectedNum--;
            }
        } else {
            listBean.setSelected(true);
            if (null != mAddList) {
                mAddList.add(listBean);
                mSelectedNum++;
            }
        }
        mBaseBottomActionBar.setCount(mSelectedNum);
        mSelectSignAdapter.notifyDataSetChanged();
    }

    /**
     * When a SelectSimpleEvent is delivered on the main thread, the row marks and counter are
     * recomputed from mAddList. This relies on mAddList having been edited in place by the
     * fragment that posted the event.
     */
    public void onEventMainThread(SelectSimpleEvent event) {
        setItemSelected();
    }

    /**
     * 设置条目选中
     */
    private void setItemSelected() {
        // Each row is first unmarked and then marked if any working-set entry has the same tagId.
        // Matching by id lets beans from other pages or lists count, and rows that were unticked
        // elsewhere are cleared.
        for (int i = 0; i < mResultDatas.size(); i++) {
            mResultDatas.get(i).setSelected(false);
            if (null != mAddList) {
                for (int j = 0; j < mAddList.size(); j++) {
                    if (mResultDatas.get(i).getTagId().equals(mAddList.get(j).getTagId())) {
                        mResultDatas.get(i).setSelected(true);
                    }
                }
            }
        }
        mSelectedNum = mAddList.size();
        mBaseBottomActionBar.setCount(mSelectedNum);
        mSelectSignAdapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty route by default, so the built-in selected-list fragment is used.
     */
    public String getSelectedPath() {
        return "";
    }

    /**
     * Returns an empty route by default, so searchClick pushes the built-in search fragment.
     */
    public String getSearchPath() {
        return "";
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Leaves at once when the two lists match in size and every working entry is contained in
        // the original. Any other difference asks for confirmation first, and if either list is
        // null the fragment pops without asking.
        if(null != mSelectedList && null != mAddList){
            if(mSelectedList.size() == mAddList.size()) {
                for(int i = 0; i < mSelectedList.size(); i ++){
                    if(!mSelectedList.contains(mAddList.get(i))){
                        showBackDialog();
                        return;
                    }
                }
                popFragment();
                return;
            }
            showBackDialog();
        }else{
            popFragment();
        }
    }

    /**
     * Confirming pops the fragment without posting a SelectSimpleEvent, so the working selection
     * is dropped. Cancelling only closes the dialog.
     */
    private void showBackDialog(){
        new CustomDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.common_ensure_back))
                .setContent(mActivity.getString(R.string.common_back_will_not_save_data))
                .setCancelBtnText(mActivity.getString(R.string.default_dialog_cancle_text))
                .setConfirmBtnText(mActivity.getString(R.string.default_dialog_confirm_text))
                .setOnlyTouchHide(false)
                .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(CustomDialog dialog, View v) {
                        dialog.dismiss();
                        popFragment();
                    }
                }).create().show();
    }
}
