/*
 * Drives a paged list inside a search fragment. The subclass's loadDatas starts the first request
 * through the two-argument httpPost, which stores the URL and the parameter map for reuse. The
 * swipe layout's pull-down and pull-up callbacks write a page number into that stored map and post
 * it again, tagged as refresh or load-more. onSuccess switches on that tag, parses the response's
 * data string as JSON, reads its list array and page number, and sets mPage to the next page. It
 * then hands the response to onRefreshCallback, with a flag telling the subclass whether to
 * replace the list or append to it.
 */
package com.synelio.common.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.tools.LogUtils;

import java.util.Map;

/**
 * 描述:通用刷新界面类
 * webService 固定字段 data json串
 * json list 数据列表 page 当前页
 */
public abstract  class BaseSearchSwipeRefreshFragment extends BaseSearchFragment implements CustomSwipeRefreshLayout.OnPullRefreshListener, CustomSwipeRefreshLayout.OnLoadListener{

    protected CustomSwipeRefreshLayout mCustomSwipeRefreshLayout;
    protected ListView mListView;

    /**
     * 当前页   必传
     */
    protected int mPage = 1;
    /**
     * 每页显示条目   必传
     */
    protected int mPageSizi = 20;
    /**
     * 当前参数集合
     */
    protected Map mMap;
    /**
     * 当前地址
     */
    protected String mUrl;
    /**
     * 刷新提交数据
     */
    protected final static int REQUEST_REFRESH = 1;
    /**
     * 加载提交数据
     */
    protected final static int REQUEST_LOADING = 0;
    /**
     * 首次加载（条件检索）提交数据
     */
    protected static final int REQUEST_SEARCH = 2;
    /**
     * 容器
     */
    private View mRootView;

    @Override
    public View getSearchContentView() {
        // initView looks up its widgets inside this root, so this method has to run before
        // initView.
        mRootView = View.inflate(mActivity,R.layout.fragment_base_swiperefresh,null);

        return mRootView;
    }
    @Override
    public void initView(){
        mCustomSwipeRefreshLayout = (CustomSwipeRefreshLayout) findView(mRootView, R.id.csfl_refresh);
        mListView = (ListView) findView(mRootView, R.id.lv_goods);

        // This fragment is both the pull-down and the pull-up listener, so the layout calls
        // onRefresh and onLoad below.
        mCustomSwipeRefreshLayout.setOnPullRefreshListener(this);
        mCustomSwipeRefreshLayout.setOnLoadListener(this);

        // 执行加载
        loadDatas();
    }

    /**
     * Called once from initView; the URL and map that later pulls reuse are stored only when the
     * request goes through httpPost(url, params).
     */
    protected abstract void loadDatas();

    /**
     * 首次加载数据方法 不需要重写，保存了url和入参集合
     * 条件加载完成在onRefreshCallback格式化adapter
     */
    protected void httpPost(String url, Object hashMap) {
        // The map is kept by reference, so the page numbers that onRefresh and onLoad later write
        // go into the caller's own map object.
        mMap = (Map) hashMap;
        mUrl = url;
        // Tagged REQUEST_SEARCH, which onSuccess treats as the first load and answers with a full
        // list rebuild.
        httpPost(url, mMap, REQUEST_SEARCH, false, "");
    }

    @Override
    public void onSuccess(CommonClass obj, int what) {
        // Every response first stops the spinner and turns load-more back on; the load-more branch
        // below may switch it off again for this same response.
        mCustomSwipeRefreshLayout.onRefreshComplete();
        mCustomSwipeRefreshLayout.setHaveMoreData();
        switch (what) {
            case REQUEST_SEARCH://首次网络请求
                //根据返回的当前页初始化下一页
                if (obj == null || !TextUtils.equals("0", obj.getCode()) || obj.getData() == null) {
                    toast(obj == null ? "服务器异常" : obj.getMsg());
                    break;
                }
                JSONObject object = JSON.parseObject(obj.getData().toString());
                JSONArray jsonArray = object.getJSONArray("list");
                if (jsonArray != null && jsonArray.size() > 0) {//首次请求建立adapter
                    // The page the server reports decides the next request: a reply with page 1
                    // sets mPage to 2, and onLoad then sends 2.
                    Integer page = object.getInteger("page");
                    mPage = page + 1;
                    onRefreshCallback(obj, true);
                } else if (jsonArray == null || jsonArray.size() == 0) {
                    // An empty first result hides the bottom action bar and shows the empty-state
                    // text from getEmptyMsg, which subclasses may override.
                    showBottomActionBar(false);
                    showEmptyResult(getEmptyMsg(),false);
                }
                break;
            case REQUEST_REFRESH:
                if (obj != null) {
                    if(TextUtils.equals("0",obj.getCode())){
                        // A refresh replaces the list only when it returns rows; an empty refresh
                        // only shows a toast and keeps the rows already on screen.
                        JSONObject refreshObject = JSON.parseObject(obj.getData().toString());
                        JSONArray refreshObjectJsonArray = refreshObject.getJSONArray("list");
                        Integer page = refreshObject.getInteger("page");
                        if (refreshObjectJsonArray != null && refreshObjectJsonArray.size() > 0) {
                            mPage = page + 1;
                            onRefreshCallback(obj, true);
                        } else if (refreshObjectJsonArray == null || refreshObjectJsonArray.size() == 0) {
                            toast("刷新失败");
                        }
                    }else {
                        toast(obj.getMsg());
                    }
                } else {
                    toast("服务器异常");
                }
                break;
            case REQUEST_LOADING:
                if (obj != null) {
                    if(TextUtils.equals("0",obj.getCode())){
                        JSONObject mLoadingObject = JSON.parseObject(obj.getData().toString());
                        JSONArray mLoadingJsonArray = mLoadingObject.getJSONArray("list");
                        Integer page = mLoadingObject.getInteger("page");
                        if (mLoadingJsonArray != null && mLoadingJsonArray.size() > 0) {
                            mPage = page + 1;
                            onRefreshCallback(obj, false);
                            // Fewer rows than mPageSizi marks the last page: with 20 per page, a
                            // reply of 12 rows is appended and then further load-more is turned
                            // off.
                            if(mLoadingJsonArray.size()<mPageSizi){
                                mCustomSwipeRefreshLayout.setNoMoreData();
                            }
                        } else if (mLoadingJsonArray == null || mLoadingJsonArray.size() == 0) {
                            // An empty page also ends paging, and the list already shown stays as
                            // it is.
                            mCustomSwipeRefreshLayout.setNoMoreData();

                        }
                    }else {
                        toast(obj.getMsg());
                    }
                } else {
                    toast("服务器异常");
                }
                break;
        }
    }

    //空数据提示文字，子类可重写
    public String getEmptyMsg(){
        return mActivity.getString(R.string.clannad_search_result_no_content);
    }
    @Override
    protected void onFail(int what){
        // Failure only stops the spinner; mPage is unchanged, so the next pull-up asks for the
        // same page again.
        mCustomSwipeRefreshLayout.onRefreshComplete();
    }

    /**
     * 下拉回调 通过入参对page进行处理
     */
    @Override
    public void onRefresh() {
        // The page key is looked for first at the top level, then inside a nested query, baseQuery
        // or storeOrderQuery map, and only the first match is set; a map with none of these keys
        // is posted unchanged.
        if (mMap.containsKey("page")) {
            mMap.put("page", 1);
        }else if(mMap.containsKey("query")){
           Map mSearchMap= (Map) mMap.get("query");
            mSearchMap.put("page",1);
        }else if(mMap.containsKey("baseQuery")){
            Map mSearchMap= (Map) mMap.get("baseQuery");
            mSearchMap.put("page",1);
        }else if(mMap.containsKey("storeOrderQuery")){
            Map mSearchMap= (Map) mMap.get("storeOrderQuery");
            mSearchMap.put("page",1);
        } else {
            LogUtils.showInfoLog("入参格式不规范");
        }
        //获取数据成功回调状态码为1
        httpPost(mUrl, mMap, REQUEST_REFRESH);
    }
    /**
     * 上拉回调 通过入参对page进行处理
     */
    @Override
    public void onLoad() {
        if (mMap.containsKey("page")) {
            // mPage already holds the next page, set by the last successful response, so no
            // increment happens here.
            mMap.put("page", mPage);
        }else if(mMap.containsKey("query")){
            Map mSearchMap= (Map) mMap.get("query");
            mSearchMap.put("page", mPage);
        }else if(mMap.containsKey("baseQuery")){
            Map mSearchMap= (Map) mMap.get("baseQuery");
            mSearchMap.put("page", mPage);
        }else if(mMap.containsKey("storeOrderQuery")){
            Map mSearchMap= (Map) mMap.get("storeOrderQuery");
            mSearchMap.put("page", mPage);
        } else {
            LogUtils.showInfoLog("入参格式不规范");
        }
        //获取数据成功回调状态码为0
        httpPost(mUrl, mMap, REQUEST_LOADING);
    }

    /**
     * 刷新界面调用回调
     * @param obj    webService 固定字段 data json串 json list 数据列表 page 当前页
     * @param cleanList 是否清空list
     */
    public  abstract void onRefreshCallback(CommonClass obj,boolean cleanList);

    @Override
    public void filterClick() {
        // Clears any no-more-data state left by earlier paging, so load-more works again after a
        // filter action.
        mCustomSwipeRefreshLayout.setHaveMoreData();
    }

    @Override
    public void sortClick(View anchor) {
        super.sortClick(anchor);
        // The parent's sort handling runs first, then paging is re-enabled in the same way as for
        // a filter.
        mCustomSwipeRefreshLayout.setHaveMoreData();
    }


}
