/*
 * Drives a paged list under a title bar. The subclass's first request goes through the
 * two-argument httpPost, which stores the URL and the parameter map. Pull-down and pull-up
 * callbacks from the swipe layout rewrite the page number in that map and post it again, tagged as
 * refresh or load-more. onSuccess switches on the tag and reads the rows from either a list or a
 * productList array in the response data, together with its page number. It advances mPage and
 * hands the response to onRefreshCallback to replace or append the rows. When a first load or
 * refresh returns no rows, mLoadingView shows an empty state.
 */
package com.synelio.common.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomSwipeRefreshLayout;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tripartite_widget.mergeadapter.MergeAdapter;

import java.util.Map;

/**
 * 描述:通用刷新界面类
 * webService 固定字段 data json串
 * json list（或 productList）数据列表 page 当前页
 */
public abstract class BaseSwipeRefreshFragment extends BaseTitleFragment implements CustomSwipeRefreshLayout.OnPullRefreshListener, CustomSwipeRefreshLayout.OnLoadListener{

    protected CustomSwipeRefreshLayout mCustomSwipeRefreshLayout;
    protected ListView mListView;
    /**
     *头布局（支持多头布局）
     */
    protected MergeAdapter mMergeAdapter;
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
     *首次请求
     */
    protected static final int REQUEST_FIRST = 2;

    /**
     * Found in initView; this class only looks it up and puts nothing into it.
     */
    protected LinearLayout mHeadLayout;
    @Override
    public int getContentId() {
        return R.layout.fragment_base_swiperefresh;
    }
    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public void initView(View view){
        TextView headerView =new TextView(mActivity);
        // The spacer's height is given as 10 dp and converted to pixels through
        // ConvertUtils.dip2px, and its color comes from a resource.
        headerView.setHeight(ConvertUtils.dip2px(mActivity,10));
        headerView.setBackgroundColor(getResources().getColor(R.color.common_color_c10_f5f5f5));
        mMergeAdapter = new MergeAdapter();
        mMergeAdapter.addView(headerView);

        mHeadLayout = (LinearLayout)findView(view,R.id.base_swipe_head_layout);
        mCustomSwipeRefreshLayout = (CustomSwipeRefreshLayout) findView(view, R.id.csfl_refresh);
        mListView = (ListView) findView(view, R.id.lv_goods);
        // This fragment is both the pull-down and the pull-up listener, so the layout calls
        // onRefresh and onLoad below.
        mCustomSwipeRefreshLayout.setOnPullRefreshListener(this);
        mCustomSwipeRefreshLayout.setOnLoadListener(this);
    }


    /**
     * 首次加载数据方法 不需要重写，保存了url和入参集合
     * 条件加载完成在onRefreshCallback格式化adapter
     */
    protected void httpPost(String url, Object hashMap) {
        // The map is kept by reference, so the page numbers that onRefresh and onLoad later write
        // go into the caller's own map object.
        mMap = (Map) hashMap;
        mUrl = url;
        // Tagged REQUEST_FIRST, which onSuccess answers by building the list or by showing the
        // empty view.
        httpPost(url, mMap, REQUEST_FIRST,false,"");
    }

    @Override
    public void onSuccess(CommonClass obj, int what) {
        // Every response first stops the spinner and turns load-more back on; the load-more branch
        // may switch it off again for this same response.
        mCustomSwipeRefreshLayout.onRefreshComplete();
        mCustomSwipeRefreshLayout.setHaveMoreData();
        switch (what) {
            case REQUEST_FIRST://首次网络请求
                // A null response or a non-zero code shows a toast and changes nothing else on
                // screen.
                if (obj == null || !TextUtils.equals("0", obj.getCode())) {
                    toast(obj == null ? "服务器异常" : obj.getMsg());
                    break;
                }
                //根据返回的当前页初始化下一页
                JSONObject object = JSON.parseObject(obj.getData().toString());
                // Rows are looked for under list first, and under productList only when list is
                // absent; both keys are handled the same way, and data with neither key counts as
                // an empty result.
                if(object.containsKey("list")){
                    JSONArray jsonArray = object.getJSONArray("list");
                    if (jsonArray != null && jsonArray.size() > 0) {//首次请求建立adapter
                        Integer page = object.getInteger("page");
                        // The server's page becomes the base for paging: a reply with page 1 sets
                        // mPage to 2, and onLoad's mPage check then lets pull-ups through.
                        mPage = page + 1;
                        onRefreshCallback(obj, true);
                    } else if (jsonArray == null || jsonArray.size() == 0) {
                        // The loading view is made visible again so that its empty state covers
                        // the list area.
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showEmptyView(getEmptyMsg(),false);
                    }
                }else if (object.containsKey("productList")){
                    JSONArray listArray = object.getJSONArray("productList");
                    if (listArray != null && listArray.size() > 0) {//首次请求建立adapter
                        Integer page = object.getInteger("page");
                        mPage = page + 1;
                        onRefreshCallback(obj, true);
                    } else if (listArray == null || listArray.size() == 0) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.showEmptyView(getEmptyMsg(),false);
                    }
                }
                else{
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.showEmptyView(getEmptyMsg(),false);
                }

                break;
            case REQUEST_REFRESH:
                if (obj != null) {
                    if(TextUtils.equals("0",obj.getCode())){
                        JSONObject refreshObject = JSON.parseObject(obj.getData().toString());
                        // A refresh that returns an empty array shows the empty view, while data
                        // with neither key only shows a toast and keeps the rows already on
                        // screen.
                        if(refreshObject.containsKey("list")) {
                            JSONArray refreshObjectJsonArray = refreshObject.getJSONArray("list");
                            Integer page = refreshObject.getInteger("page");
                            if (refreshObjectJsonArray != null && refreshObjectJsonArray.size() > 0) {
                                // The server's page is taken as it stands; after a refresh that
                                // returns page 1, mPage becomes 2 again.
                                mPage = page + 1;
                                onRefreshCallback(obj, true);
                            } else if (refreshObjectJsonArray == null || refreshObjectJsonArray.size() == 0) {
                                mLoadingView.setVisibility(View.VISIBLE);
                                mLoadingView.showEmptyView(getEmptyMsg(),false);
                            }
                        }else if(refreshObject.containsKey("productList")){
                            JSONArray refreshObjectJsonArray = refreshObject.getJSONArray("productList");
                            Integer page = refreshObject.getInteger("page");
                            if (refreshObjectJsonArray != null && refreshObjectJsonArray.size() > 0) {
                                mPage = page + 1;
                                onRefreshCallback(obj, true);
                            } else if (refreshObjectJsonArray == null || refreshObjectJsonArray.size() == 0) {
                                mLoadingView.setVisibility(View.VISIBLE);
                                mLoadingView.showEmptyView(getEmptyMsg(),false);
                            }
                        }else{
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
                        // Load-more results are appended by passing false to onRefreshCallback, so
                        // the subclass keeps its existing rows.
                        if(mLoadingObject.containsKey("list")) {
                            JSONArray mLoadingJsonArray = mLoadingObject.getJSONArray("list");
                            Integer page = mLoadingObject.getInteger("page");
                            if (mLoadingJsonArray != null && mLoadingJsonArray.size() > 0) {
                                mPage = page + 1;
                                onRefreshCallback(obj, false);
                                // Fewer rows than mPageSizi marks the last page: with 20 per page,
                                // a reply of 7 rows is appended and then load-more is switched
                                // off.
                                if (mLoadingJsonArray.size() < mPageSizi) {
                                    mCustomSwipeRefreshLayout.setNoMoreData();
                                }
                            } else if (mLoadingJsonArray == null || mLoadingJsonArray.size() == 0) {
                                // An empty page ends paging without touching the rows already
                                // shown.
                                mCustomSwipeRefreshLayout.setNoMoreData();
                            }
                        }else if(mLoadingObject.containsKey("productList")){
                            JSONArray mLoadingJsonArray = mLoadingObject.getJSONArray("productList");
                            Integer page = mLoadingObject.getInteger("page");
                            if (mLoadingJsonArray != null && mLoadingJsonArray.size() > 0) {
                                mPage = page + 1;
                                onRefreshCallback(obj, false);
                                if (mLoadingJsonArray.size() < mPageSizi) {
                                    mCustomSwipeRefreshLayout.setNoMoreData();
                                }
                            } else if (mLoadingJsonArray == null || mLoadingJsonArray.size() == 0) {
                                mCustomSwipeRefreshLayout.setNoMoreData();
                            }
                        }else{
                            // Data with neither key is also taken as the end of the list.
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
    /**
     * 刷新界面调用回调
     * @param obj    webService 固定字段 data json串 json list（或 productList）数据列表 page 当前页
     * @param cleanList 是否清空list
     */
    public  abstract void onRefreshCallback(CommonClass obj,boolean cleanList);

    //空数据提示文字，子类可重写
    public String getEmptyMsg(){
        return mActivity.getString(R.string.state_empty);
    }
    @Override
    protected void onFail(String emsg,int what){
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
        // Before the first page has come back (mPage is still 1) there is no next page to ask
        // for: the spacer row alone can reach the list's end. The first answer ends this load.
        if (mPage == 1) {
            return;
        }
        // mPage already holds the next page: if page 3 came back last, it is 4, and that value is
        // written into the map.
        if (mMap.containsKey("page")) {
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



    @Override
    public void filterClick() {
        // Clears any no-more-data state left by earlier paging, so load-more works again after a
        // filter action.
        mCustomSwipeRefreshLayout.setHaveMoreData();
    }

    @Override
    public void sortClick(View anchor) {
        // The parent's sort handling runs first, then paging is re-enabled in the same way as for
        // a filter.
        super.sortClick(anchor);
        mCustomSwipeRefreshLayout.setHaveMoreData();
    }


}
