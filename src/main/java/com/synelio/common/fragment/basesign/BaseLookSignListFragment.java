/*
 * Lists the tags of a business from the tagManage.listTags API, 20 at a time, with pull-to-refresh
 * and load-more. Tapping a row opens the modify screen and the bottom button opens the create
 * screen, with both paths supplied by the subclass. loadDatas resolves the business id and the tag
 * fields from the arguments. requestDatas creates the shared request map and result list, which
 * getRequestMap and onSuccess reuse, so it must run before onRefresh, onLoad or a
 * ReFreshLookEvent. page holds the next page to fetch: a filled first page sets it to 2, and each
 * non-empty extra page advances it.
 */
package com.synelio.common.fragment.basesign;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.adapter.basesign.LookSignAdapter;
import com.synelio.common.bean.basesign.LookSignBean;
import com.synelio.common.bean.response.CardDeskFunctionResponseBean;
import com.synelio.common.bean.response.CardDeskTaskResponseBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.eventbus_event.basesign.ReFreshLookEvent;
import com.synelio.common.tools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers this path with ARouter.
 */
@Route(path = "/common/BaseLookSignListFragment")
public abstract class BaseLookSignListFragment extends BaseTitleFragment
        implements CustomSwipeRefreshLayout.OnPullRefreshListener, CustomSwipeRefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    private CustomSwipeRefreshLayout mCsReflesh;
    private ListView mLvLookSign;
    private LookSignAdapter mLookSignAdapter;
    private String mBusinessId, mProviderType;
    /**
     * Default value only; loadDatas overwrites it with the tagType argument whenever arguments
     * exist, even if that argument is null.
     */
    private String mTagType = "card";
    private ArrayList<LookSignBean.ListBean> mResultDatas;
    /**
     * One request body shared by all list requests; getRequestMap overwrites its entries before
     * each request.
     */
    private Map<String, Object> mMap;
    /**
     * Taken from the subclass in loadDatas and handed to every adapter that is created.
     */
    protected String mConnectedString;
    /**
     * Next page number requested by onLoad.
     */
    private int page = 1;

    /**
     * A first-page response replaces the rows, while a more response appends to them.
     */
    private static final int GET_MANAGE_LIST = 0;
    private static final int GET_MANAGE_LIST_MORE = 1;

    @Override
    public int getContentId() {
        return R.layout.fragment_base_look_sign_list;
    }

    @Override
    public void initView(View view) {
        mCsReflesh = (CustomSwipeRefreshLayout) findView(view, R.id.cs_reflesh);
        mLvLookSign = (ListView) findView(view, R.id.lv_look_sign);
        mBaseBottomActionBar.setVisibility(View.VISIBLE);
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }

            @Override
            public void onPositionClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("businessId", mBusinessId);
                bundle.putString("tagType", mTagType);
                bundle.putString("providerType", mProviderType);
                // The create screen receives the same identifiers this list uses.
                pushFragment(getCreateSignPath(), bundle, true);
            }
        }, mActivity.getString(R.string.common_create_sign));
        mCsReflesh.setOnPullRefreshListener(this);
        mCsReflesh.setOnLoadListener(this);
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected void loadDatas() {
        if (getArguments() != null) {
            // Sources are checked in order: function details, then task details, then a non-empty
            // businessId string, and the first one present wins. Function details give
            // getBusinessId, while task details give getBelongBusiness.
            if (getArguments().getSerializable("key_card_desk_function_details") != null) {
                CardDeskFunctionResponseBean.TaskBean taskBean = (CardDeskFunctionResponseBean.TaskBean) getArguments().getSerializable("key_card_desk_function_details");
                mBusinessId = taskBean.getBusinessId();
            } else if (getArguments().getSerializable("key_card_desk_task_details") != null) {
                CardDeskTaskResponseBean.TaskBean taskBean = (CardDeskTaskResponseBean.TaskBean) getArguments().getSerializable("key_card_desk_task_details");
                mBusinessId = taskBean.getBelongBusiness();
            } else if (!TextUtils.isEmpty(getArguments().getString("businessId"))) {
                mBusinessId = getArguments().getString("businessId");
            }
            // These are read regardless of which source supplied the business id.
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
        }
        mConnectedString = getConnectedString();
    }

    @Override
    public void requestDatas() {
        // A new map and a new result list are made for each call; the first-page success also
        // clears mResultDatas before filling it.
        mMap = new HashMap<>();
        mResultDatas = new ArrayList<>();
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(1, 20), GET_MANAGE_LIST, false, null);
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onSuccess(CommonClass response, int what) {
        // The refresh indicator is stopped for both request types.
        if (mCsReflesh.isRefreshing()) {
            mCsReflesh.onRefreshComplete();
        }
        switch (what) {
            case GET_MANAGE_LIST:
                try {
                    if (response != null && "0".equals(response.getCode())) {
                        LookSignBean lookSignBean = JSON.parseObject(response.getData().toString(), LookSignBean.class);
                        ArrayList<LookSignBean.ListBean> list = (ArrayList<LookSignBean.ListBean>) lookSignBean.getList();
                        // A non-empty first page replaces all rows and builds a new adapter. page
                        // becomes 2, so the next onLoad asks for page 2.
                        if (list != null && list.size() > 0) {
                            mResultDatas.clear();
                            mResultDatas.addAll(list);
                            mLookSignAdapter = new LookSignAdapter(mActivity, mResultDatas, mConnectedString);
                            mLvLookSign.setAdapter(mLookSignAdapter);
                            mLvLookSign.setOnItemClickListener(this);
                            page = 2;
                        } else {
                            // With no rows, the empty view is shown, and any earlier adapter stays
                            // attached.
                            mLoadingView.setVisibility(View.VISIBLE);
                            mLoadingView.showEmptyView(mActivity.getString(R.string.state_empty), false);
                        }
                    } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        toast(response.getMsg());
                    }
                } catch (Exception e) {
                    LogUtils.showLog(e.toString());
                }
                break;
            case GET_MANAGE_LIST_MORE:
                try {
                    if (response != null && "0".equals(response.getCode()) && response.getData() != null) {
                        LookSignBean lookSignBean = JSON.parseObject(response.getData().toString(), LookSignBean.class);
                        // A non-empty page is appended and page advances; after pages 1 and 2 have
                        // loaded, page is 3. An empty page ends loading with setNoMoreData.
                        if (lookSignBean.getList() != null && !lookSignBean.getList().isEmpty()) {
                            mResultDatas.addAll(lookSignBean.getList());
                            mLookSignAdapter.notifyDataSetChanged();
                            mCsReflesh.onRefreshComplete();
                            page++;
                        } else {
                            mCsReflesh.onRefreshComplete();
                            mCsReflesh.setNoMoreData();
                        }
                    } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                        toast(response.getMsg());
                    }
                } catch (Exception e) {
                    LogUtils.showLog(e.toString());
                }
                break;
        }
    }

    public void onEventMainThread(ReFreshLookEvent event) {
        mLoadingView.setVisibility(View.VISIBLE);
        // Resetting page to 1 and fetching page 1 rebuilds the list after a tag is saved
        // elsewhere.
        page = 1;
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(1, 20), GET_MANAGE_LIST, false, null);
    }

    @Override
    public void onRefresh() {
        // page is not reset here, but a filled first-page response sets it back to 2.
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(1, 20), GET_MANAGE_LIST);
    }

    public abstract String getConnectedString();

    public abstract String getCreateSignPath();

    public abstract String getModifySignPath();

    @Override
    public void onLoad() {
        // Requests the page after the last one loaded.
        httpPost("router/api?method=tagManage.listTags&version=1.0.1", getRequestMap(page, 20), GET_MANAGE_LIST_MORE);
    }

    /**
     * The query field is a nested map of page and size. size is written as 20 on every call, for
     * example {page: 3, size: 20}.
     */
    private Map<String, Object> getRequestMap(int page, int pageSize) {
        mMap.put("businessId", mBusinessId);
        mMap.put("providerType", mProviderType);
        Map<String, Integer> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 20);
        mMap.put("query", map);
        mMap.put("tagType", mTagType);
        return mMap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("businessId", mBusinessId);
        // position indexes mResultDatas, the same list the adapter displays.
        bundle.putSerializable("lookSignBean", mResultDatas.get(position));
        bundle.putString("tagType", mTagType);
        bundle.putString("providerType", mProviderType);
        pushFragment(getModifySignPath(), bundle, true);
    }
}
