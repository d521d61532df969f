/*
 * Searches tags by the text entered in the search box, using the same tagManage.listTags request
 * with an extra queryKey parameter. Ticking or unticking a result edits the working list received
 * as the "addList" argument. requestDatas must read the arguments and create the request map
 * before the first search. Each search sends page 1, and load-more continues from the stored page.
 * Leaving by cancel or back posts a SelectSimpleEvent carrying that working list, so the list
 * screen can re-mark its rows from it.
 */
package com.synelio.common.fragment.basesignsimple;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.adapter.basesignsimple.SelectSignAdapter;
import com.synelio.common.bean.basesign.LookSignBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.eventbus_event.basesign.SelectSimpleEvent;
import com.synelio.common.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 简版选择标签搜索框
 */

public class BaseSelectSignSimpleSearchFragment extends BaseSearchFragment implements CustomSwipeRefreshLayout.OnPullRefreshListener,
        CustomSwipeRefreshLayout.OnLoadListener,
        SelectSignAdapter.onItemSelectedClickListener {
    private CustomSwipeRefreshLayout mCsReflesh;
    private ListView mLvSelectSign;
    /**
     * Built again on every successful first-page response, and used by load-more and
     * setItemSelected to redraw the list.
     */
    private SelectSignAdapter mSelectSignAdapter;
    private String mSearchValue;
    private String mBusinessId;
    private String mTagType;
    private String mProviderType;
    private Map<String, Object> mMap;
    /**
     * Next page to request. A new search resets it to 1, and a successful first page or refresh
     * sets it to 2.
     */
    private int page = 1;
    private ArrayList<LookSignBean.ListBean> mResultDatas;
    private static final int GET_MANAGE_LIST = 0;
    private static final int GET_MANAGE_LIST_MORE = 1;
    /**
     * Read from the "selectedList" argument but not used by any shown method.
     */
    private ArrayList<LookSignBean.ListBean> mSelectedList;
    /**
     * Working selection from the "addList" argument, changed in place by row toggles and sent back
     * in the SelectSimpleEvent.
     */
    private  ArrayList<LookSignBean.ListBean> mAddList;

    @Override
    public View getSearchContentView() {
        return View.inflate(mActivity, R.layout.fragment_select_sign_simple, null);
    }

    @Override
    public void initView() {
        mCsReflesh = $(R.id.cs_reflesh);
        mLvSelectSign = $(R.id.lv_select_sign);
        setSaveHis(true);
        mCsReflesh.setOnPullRefreshListener(this);
        mCsReflesh.setOnLoadListener(this);
        setSearchHint(mActivity.getString(R.string.common_search_input_sign_name));
    }

    @Override
    public void onSearchKeyDown(String text) {
        // A new search keeps the query text for later load-more and refresh requests and restarts
        // paging from page 1.
        mSearchValue = text;
        page = 1;
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(page, 20), GET_MANAGE_LIST, false, null);
    }

    @Override
    public void requestDatas() {
        mResultDatas = new ArrayList<>();
        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mSelectedList = (ArrayList<LookSignBean.ListBean>) getArguments().getSerializable("selectedList");
            mAddList = (ArrayList<LookSignBean.ListBean>) getArguments().getSerializable("addList");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            // The request map is created only when arguments exist, and getRequestMap writes into
            // it.
            mMap = new HashMap<>();
        }
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        if (mCsReflesh.isRefreshing()) {
            mCsReflesh.onRefreshComplete();
        }
        try {
            switch (what) {
                case GET_MANAGE_LIST:
                    if (null != commonClass && "0".equals(commonClass.getCode())) {
                        LookSignBean lookSignBean = JSON.parseObject(commonClass.getData().toString(), LookSignBean.class);
                        ArrayList<LookSignBean.ListBean> signBeanList = (ArrayList<LookSignBean.ListBean>) lookSignBean.getList();
                        if (null != signBeanList && signBeanList.size() > 0) {
                            mResultDatas.clear();
                            mResultDatas.addAll(signBeanList);
                            mSelectSignAdapter = new SelectSignAdapter(mActivity, mResultDatas);
                            mLvSelectSign.setAdapter(mSelectSignAdapter);
                            mSelectSignAdapter.setOnItemSelectedClickListener(this);
                            page = 2;
                            setItemSelected();
                            setBottomBtEnable(true);
                            showBottomActionBar(true);
                        } else {
                            // A search with no hits shows the empty result state and hides the
                            // bottom action bar.
                            showEmptyResult("", false);
                            showBottomActionBar(false);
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
            // A failure while handling a first-page response is treated like an empty result. A
            // failed load-more only logs, and the rows already shown stay.
            if (what == GET_MANAGE_LIST) {
                showEmptyResult("", false);
                showBottomActionBar(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(1, 20), GET_MANAGE_LIST);
    }

    @Override
    public void onLoad() {
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(page, 20), GET_MANAGE_LIST_MORE);
    }

    /**
     * 设置条目选中
     */
    private void setItemSelected() {
        // Rows whose tagId appears in the working list are marked selected. No row is unmarked
        // here, because each row's flag is already cleared when it is unticked.
        for (int i = 0; i < mResultDatas.size(); i++) {
            if (null != mAddList) {
                for (int j = 0; j < mAddList.size(); j++) {
                    if (mResultDatas.get(i).getTagId().equals(mAddList.get(j).getTagId())) {
                        mResultDatas.get(i).setSelected(true);
                    }
                }
            }
        }
        mSelectSignAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCancelPress() {
        super.onCancelPress();
        // After the base cancel handling, the working list is posted back so the list screen can
        // refresh its marks and counter.
        EventBus.getDefault().post(new SelectSimpleEvent(mAddList));
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        popFragment();
        // Back pops first and then posts the working list, so the list screen receives the event
        // and can re-sync its rows.
        EventBus.getDefault().post(new SelectSimpleEvent(mAddList));
    }

    /**
     * 封装分页查询请求参数
     */
    private Map<String, Object> getRequestMap(int page, int pageSize) {
        mMap.put("businessId", mBusinessId);
        mMap.put("providerType", mProviderType);
        Map<String, Object> mapPage = new HashMap<>();
        mapPage.put("page", page);
        mapPage.put("size", 20);
        mapPage.put("params", java.util.Collections.singletonMap("queryKey", mSearchValue));
        mMap.put("query", mapPage);
        mMap.put("tagType", mTagType);
        return mMap;
    }

    @Override
    public void itemSelectedClickListener(LookSignBean.ListBean listBean) {
        // Unticking removes working-list entries by matching tagId, and ticking appends the bean.
        // This screen keeps no count, and the list screen recomputes its count when the event
        // arrives.
        if (listBean.isSelected()){
            listBean.setSelected(false);
            if(null != mAddList){
                for(int i = 0; i < mAddList.size(); i ++){
                    if(mAddList.get(i).getTagId().equals(listBean.getTagId())){
                        mAddList.remove(i);
                    }
                }
            }
        }else{
            listBean.setSelected(true);
            if(null != mAddList){
                mAddList.add(listBean);
            }
        }
        mSelectSignAdapter.notifyDataSetChanged();
    }

}
