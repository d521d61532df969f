/*
 * A search screen over the same paged relation list. A search key, pull-to-refresh or load-more
 * each posts a request built from the passed-in arguments plus the typed query, and the reply is
 * parsed into list rows. Rows whose relation content id appears in the add list are marked
 * selected, and tapping a row toggles it in that list. The add list comes from the arguments, is
 * edited in place, and is posted back in an AddBackEvent when the screen is cancelled or backed
 * out of. requestDatas reads the arguments and creates the result list and request map, so it has
 * to run before the first request is built.
 */
package com.synelio.common.fragment.basesign;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseSearchFragment;
import com.synelio.common.adapter.basesign.AddPowerAdapter;
import com.synelio.common.bean.basesign.AddPowerBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.eventbus_event.basesign.AddBackEvent;
import com.synelio.common.tools.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseAddSearchFragment extends BaseSearchFragment implements CustomSwipeRefreshLayout.OnPullRefreshListener,
        CustomSwipeRefreshLayout.OnLoadListener, AddPowerAdapter.onItemSelectedClickListener {

    /**
     * Next page to ask for on load-more. It is reset to 1 by a new search, set to 2 once a first
     * page arrives, and incremented after each further non-empty page.
     */
    private int page = 1;
    private CustomSwipeRefreshLayout mCsReflesh;
    private ListView mLvAddPower;
    /**
     * Selections handed over in the arguments under addList. Taps toggle rows in this list in
     * place, and the list is sent back in AddBackEvent.
     */
    private ArrayList<AddPowerBean.ListBean> mAddList;
    private AddPowerAdapter mAddPowerAdapter;
    /**
     * Rows bound to the adapter. A first page replaces them and a further page is appended to
     * them.
     */
    private ArrayList<AddPowerBean.ListBean> mResultDatas;
    private String mSearchValue;
    private String mBusinessId;
    /**
     * Request flags that onSuccess switches on: 0 is a first page that replaces the list, and 1 is
     * a further page that is appended.
     */
    private static final int NOT_RELATED_AUTHORITY = 0;
    private static final int NOT_RELATED_AUTHORITY_MORE = 1;
    private ArrayList<AddPowerBean.ListBean> mSelectedList;
    /**
     * Request body reused across calls. getRequestMap overwrites its keys each time instead of
     * building a new map.
     */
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
    public View getSearchContentView() {
        return View.inflate(mActivity, R.layout.fragment_base_add_sign, null);
    }

    @Override
    public void initView() {
        mCsReflesh = (CustomSwipeRefreshLayout) $(R.id.cs_reflesh);
        mLvAddPower = (ListView) $(R.id.lv_add_power);

        setSaveHis(true);

        mCsReflesh.setOnPullRefreshListener(this);
        mCsReflesh.setOnLoadListener(this);
    }

    @Override
    public void onSearchKeyDown(String searchValue) {
        // The key is kept so that later refresh and load-more requests carry the same query, and
        // paging restarts from the first page.
        this.mSearchValue = searchValue;
        page = 1;
        httpPost("router/api?method=tagManage.listRelations&version=1.0.1", getRequestMap(1, 20), NOT_RELATED_AUTHORITY, false, null);
    }

    @Override
    public void requestDatas() {
        mResultDatas = new ArrayList<>();

        if (getArguments() != null) {
            mBusinessId = getArguments().getString("businessId");
            mSelectedList = (ArrayList<AddPowerBean.ListBean>) getArguments().getSerializable("selectedList");
            mAddList = (ArrayList<AddPowerBean.ListBean>) getArguments().getSerializable("addList");
            mTagType = getArguments().getString("tagType");
            mProviderType = getArguments().getString("providerType");
            mMap = new HashMap<>();
        }

    }

    @Override
    public void onSuccess(CommonClass result, int flag) {
        try {
            switch (flag) {
                case NOT_RELATED_AUTHORITY:
                    mCsReflesh.onRefreshComplete();
                    // A code of "0" means success. Any other code shows the server message if one
                    // is present.
                    if (result != null && "0".equals(result.getCode())) {
                        String data = result.getData().toString();
                        AddPowerBean addPowerBean = JSON.parseObject(data, AddPowerBean.class);
                        ArrayList<AddPowerBean.ListBean> listBack = (ArrayList<AddPowerBean.ListBean>) addPowerBean.getList();
                        if (listBack != null && listBack.size() > 0) {
                            // Clearing first makes a new search replace the old rows rather than
                            // add to them, and a fresh adapter is then bound.
                            mResultDatas.clear();
                            mResultDatas.addAll(listBack);
                            mAddPowerAdapter = new AddPowerAdapter(mActivity, mResultDatas, isItemShowImage(),isHaveSubItem());
                            mLvAddPower.setAdapter(mAddPowerAdapter);

                            // setItemSelected calls notifyDataSetChanged on mAddPowerAdapter, so
                            // it must run after the adapter is created.
                            setItemSelected();

                            mAddPowerAdapter.setOnItemSelectedClickListener(this);

                            // Page 1 is now loaded, so the next load-more asks for page 2.
                            page = 2;
                            setBottomBtEnable(true);
                            showBottomActionBar(true);
                        } else {
                            // An empty first page shows the empty state and hides the bottom bar.
                            showEmptyResult("", false);
                            showBottomActionBar(false);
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
                            // New rows are appended and then marked against the add list.
                            // setItemSelected also refreshes the adapter.
                            mResultDatas.addAll(addPowerBean.getList());

                            setItemSelected();

                            mCsReflesh.onRefreshComplete();
                            page++;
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
            // A parse or cast failure is logged and ends the refresh spinner. For a first-page
            // request, the screen also falls back to the empty state.
            LogUtils.showLog(e.toString());
            mCsReflesh.onRefreshComplete();
            if (flag == NOT_RELATED_AUTHORITY) {
                showEmptyResult("", false);
                showBottomActionBar(false);
            }
        }
    }

    /**
     * Marks a row selected when its relation content id equals that of any add-list entry, then
     * redraws. Rows are only set to selected here and are not cleared. Example: with add-list ids
     * {a, c} and rows a, b, c, rows a and c are marked.
     */
    private void setItemSelected() {
        for (int i = 0; i < mResultDatas.size(); i++) {
            if (mAddList != null) {
                for (int j = 0; j < mAddList.size(); j++) {
                    if (mResultDatas.get(i).getRelaContentId().equals(mAddList.get(j).getRelaContentId())) {
                        mResultDatas.get(i).setSelected(true);
                    }
                }
            }
        }
        mAddPowerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCancelPress() {
        super.onCancelPress();
        // Hands the edited add list back to subscribers, such as BaseAddSignFragment's
        // onEventMainThread, which re-marks its rows.
        EventBus.getDefault().post(new AddBackEvent(mAddList));
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // Pops this screen and then posts the add list, as cancel does.
        popFragment();
        EventBus.getDefault().post(new AddBackEvent(mAddList));
    }

    @Override
    public void itemSelectedClickListener(AddPowerBean.ListBean list) {
        if (list.isSelected()) {
            list.setSelected(false);
            if (mAddList != null) {
                for (int i = 0; i < mAddList.size(); i++) {
                    if (mAddList.get(i).getRelaContentId().equals(list.getRelaContentId())) {
                        mAddList.remove(i);
                    }
                }
            }
        } else {
            list.setSelected(true);
            if (mAddList != null) {
                mAddList.add(list);
            }
        }
        mAddPowerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 with the current query under the first-page flag, so the
        // list is replaced.
        httpPost("router/api?method=tagManage.listRelations&version=1.0.1", getRequestMap(1, 20), NOT_RELATED_AUTHORITY);
    }

    @Override
    public void onLoad() {
        // Load-more asks for the current page value. page advances only when that page returns
        // rows.
        httpPost("router/api?method=tagManage.listRelations&version=1.0.1", getRequestMap(page, 20), NOT_RELATED_AUTHORITY_MORE);
    }

    /**
     * @param page 当前页
     * @param size 每页显示条数
     */
    private Map<String, Object> getRequestMap(int page, int size) {
        // Fills the shared body with businessId, providerType, tagType and a query map. Example:
        // after searching "abc" and loading once more, query is {page: 2, size: 20, params:
        // {queryKey: "abc"}}.
        mMap.put("businessId", mBusinessId);
        mMap.put("providerType", mProviderType);

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", 20);
        Map<String, String> mapSearchValue = new HashMap<>();
        mapSearchValue.put("queryKey", mSearchValue);
        map.put("params", mapSearchValue);

        mMap.put("query", map);
        mMap.put("tagType", mTagType);

        // The same map instance is returned on every call, so a later call changes what an earlier
        // caller holds.
        return mMap;
    }

}
