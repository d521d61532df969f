/*
 * Base for search screens: it shows a search box, a tag list of past searches and a slot for a
 * subclass's result view, switching between these and a state layout for progress, empty, error
 * and offline screens. Subclasses supply the result view, initView, onSearchKeyDown and onSuccess.
 * A search starts from the Enter key or a history tag, goes through onSearch to onSearchKeyDown,
 * and may be saved to the database. The subclass then calls httpPost, whose listener routes the
 * reply back to onSuccess or to a state screen. History rows are keyed per user, per fixed app
 * name and per concrete subclass name, so each subclass keeps its own list.
 */
package com.synelio.common.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.SearchHistoryBean;
import com.synelio.common.bean.lable.DynamicStateLableBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.lable.FlowLayout;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.db.DbUtils;
import com.synelio.common.eventbus_event.BackListenerEvent;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索界面基类
 */
public abstract class BaseSearchFragment extends BaseFragment implements View.OnClickListener, FlowLayout.OnLableItemClickLister {
    /**
     * 请求码
     */
    protected int mResponseCode = 0;
    /**
     * Overwritten by each five-argument httpPost and read later by the mOnLoadListener callbacks,
     * so a reply is handled by the mode of the most recent such call, not the call that sent it.
     */
    protected boolean isShowProgress = true;

    /**
     * 填充状态的Layout
     */
    private StateLayout idSearchBaseState;
    /**
     * Holds the view returned by getSearchContentView; visible only while results are shown.
     */
    private FrameLayout idSearchBaseContent;
    private RelativeLayout idSearchHisConRl;
    /**
     * Wraps the whole history area, both the tag list and the no-history tip.
     */
    private RelativeLayout idSearchHisAllConRl;
    private RelativeLayout mRlContent;
    private TextView idSearchHisTsTv;
    private FlowLayout idSearchHisFlow;
    private ImageView idSearchBaseDelIv;
    private Button idSearchCancelBt;
    protected ClearEditText idSearchEt;
    private BottomActionBar mBaseBottomActionBar;


    /**
     * 不带进度条的请求
     */
    NoHttpUtils.OnResponseListener mListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass result, int requestCode) {
            onSuccess(result, requestCode);
        }

        @Override
        public void onFailed(String result, int requestCode) {
            LogUtils.showInfoLog("onFailed:" + result + ":" + requestCode);
            dismissProgressDialog();
            onFail(requestCode);
        }

        @Override
        public void onFinish(int what) {
            dismissProgressDialog();
        }
    };
    /**
     * 带进度条的请求
     */
    NoHttpUtils.OnResponseListener mOnLoadListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(CommonClass result, int requestCode) {
            // In progress-dialog mode the content view is shown and onSuccess runs whatever result
            // code came back.
            if (isShowProgress) {
                showSearchResult();
                onSuccess(result, requestCode);
            } else {
                // In state-layout mode only code "0" counts as success; "0" with null data gives
                // the empty screen, and any other code gives the system error screen without
                // calling onSuccess.
                if (TextUtils.equals("0", result.getCode())) {
                    if (result.getData() == null) {
                        idSearchBaseContent.setVisibility(View.GONE);
                        idSearchHisAllConRl.setVisibility(View.GONE);
                        idSearchBaseState.showEmptyView(mActivity.getString(R.string.clannad_search_result_no_content), false);
                        // Each retry listener shows the loading view and re-runs onSearchKeyDown
                        // with the current trimmed box text, letting the subclass issue the
                        // request again.
                        idSearchBaseState.setEmptyListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                idSearchBaseState.showProgressView(false);
                                onSearchKeyDown(idSearchEt.getText().toString().trim());
                            }
                        });
                    } else {
                        showSearchResult();
                        onSuccess(result, requestCode);
                    }
                } else {
                    idSearchBaseContent.setVisibility(View.GONE);
                    idSearchHisAllConRl.setVisibility(View.GONE);
                    idSearchBaseState.setVisibility(View.VISIBLE);
                    idSearchBaseState.showSystemView(false);
                    idSearchBaseState.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            idSearchBaseState.showProgressView(false);
                            onSearchKeyDown(idSearchEt.getText().toString().trim());
                        }
                    });
                }
            }
        }

        @Override
        public void onFailed(String result, int requestCode) {
            LogUtils.showInfoLog("onFailed:" + result + ":" + requestCode);
            dismissProgressDialog();
            // In state-layout mode an empty failure message is shown as a system error and a
            // non-empty one as a network error; onFail is called only in progress-dialog mode.
            if (!isShowProgress) {
                if (TextUtils.isEmpty(result)) {
                    idSearchBaseState.showSystemView(false);
                    idSearchBaseState.setSystemListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            idSearchBaseState.showProgressView(false);
                            onSearchKeyDown(idSearchEt.getText().toString().trim());
                        }
                    });
                } else {
                    idSearchBaseState.showNetworkView(false);
                    idSearchBaseState.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            idSearchBaseState.showProgressView(false);
                            onSearchKeyDown(idSearchEt.getText().toString().trim());
                        }
                    });
                }
            } else {
                onFail(requestCode);
            }
        }

        @Override
        public void onFinish(int when) {
            dismissProgressDialog();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; registration is what lets onEventMainThread
        // receive BackListenerEvent posts.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_base, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // All views are looked up before any listener or helper below touches them; initView runs
        // last, so subclasses see fully bound fields.
        mRlContent = (RelativeLayout) findView(view, R.id.rl_base_search_content);
        idSearchHisTsTv = (TextView) findView(view, R.id.idSearchHisTsTv);
        idSearchCancelBt = (Button) findView(view, R.id.idSearchCancelBt);
        idSearchEt = (ClearEditText) findView(view, R.id.idSearchEt);
        idSearchHisConRl = (RelativeLayout) findView(view, R.id.idSearchHisConRl);
        idSearchHisAllConRl = (RelativeLayout) findView(view, R.id.idSearchHisAllConRl);
        idSearchHisFlow = (FlowLayout) findView(view, R.id.idSearchHisFlow);
        idSearchBaseState = (StateLayout) findView(view, R.id.idSearchBaseState);
        idSearchBaseContent = (FrameLayout) findView(view, R.id.idSearchBaseContent);
        idSearchBaseDelIv = (ImageView) findView(view, R.id.idSearchBaseDelIv);
        mBaseBottomActionBar = ((BottomActionBar) findView(view, R.id.idSearchBaseAb));
        idSearchBaseDelIv.setOnClickListener(this);
        idSearchCancelBt.setOnClickListener(this);
        // Enter handling is attached to the box; see onKeyListener for how a search starts.
        idSearchEt.setOnKeyListener(onKeyListener);
        idSearchEt.setFocusable(true);
        idSearchEt.setFocusableInTouchMode(true);
        idSearchEt.requestFocus();
        // Clearing the box returns the screen to its idle state: bottom bar hidden and disabled,
        // history shown again.
        idSearchEt.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                showBottomActionBar(false);
                setBottomBtEnable(false);
                showHis();
            }
        });
        // Toggles the soft keyboard 300 ms after the view is created, by which point the box has
        // requested focus above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
        View mView = getSearchContentView();
        if (mView != null) {
            // A null content view is allowed; the results frame then stays empty.
            idSearchBaseContent.addView(mView);
        }
        // The bar gets one label; pressing its button takes the same path as the cancel button.
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                onCancelPress();
            }

            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }
        }, mActivity.getString(R.string.search_base_bottom_con));
        setBottomBtEnable(false);
        showHis();
        initView();
    }

    /**
     * 展示搜索历史记录
     */
    public void showHis() {
        // The bean built here carries only the lookup key (user id, app name, class name) used to
        // query the history table.
        SearchHistoryBean searchHistoryBean = getInsertBean();
        // With any key part empty, no query is made and only the no-history tip is shown.
        if (searchHistoryBean == null ||
                StringUtils.isNullString(searchHistoryBean.getUserName()) ||
                StringUtils.isNullString(searchHistoryBean.getAppName()) ||
                StringUtils.isNullString(searchHistoryBean.getBusName())) {
            idSearchBaseState.setVisibility(View.GONE);
            idSearchBaseContent.setVisibility(View.GONE);
            idSearchHisAllConRl.setVisibility(View.VISIBLE);
            idSearchHisTsTv.setVisibility(View.VISIBLE);
            idSearchHisConRl.setVisibility(View.GONE);
            return;
        }
        idSearchBaseState.setVisibility(View.GONE);
        idSearchBaseContent.setVisibility(View.GONE);
        idSearchHisAllConRl.setVisibility(View.VISIBLE);
        // Whatever the query returns, the history area is visible; only the tip-versus-tags choice
        // depends on the result.
        List<SearchHistoryBean> mDatas = DbUtils.queryAllSearchHis(mActivity, searchHistoryBean);
        if (mDatas == null || mDatas.isEmpty()) {
            //数据为空
            idSearchHisTsTv.setVisibility(View.VISIBLE);
            idSearchHisConRl.setVisibility(View.GONE);
        } else {
            //数据不为空
            idSearchHisTsTv.setVisibility(View.GONE);
            idSearchHisConRl.setVisibility(View.VISIBLE);

            setHisDataToFlow(mDatas);
        }
    }

    /**
     * 设置历史数据到FlowLayout（去重并保持顺序）
     *
     * @param mDatas
     */
    private void setHisDataToFlow(List<SearchHistoryBean> mDatas) {
        // Removes duplicates but keeps first-seen order through the LinkedHashSet; for values "a",
        // "b", "a" and an empty one, the tags are "a" then "b".
        ArrayList<DynamicStateLableBean> dynamicStateLableBeen = new ArrayList<>();
        Set<String> hashSet = new LinkedHashSet<>();
        for (SearchHistoryBean item : mDatas) {
            // Values that StringUtils.isNullString rejects never become tags.
            if (!hashSet.contains(item.getSearchValue()) && !StringUtils.isNullString(item.getSearchValue())) {
                hashSet.add(item.getSearchValue());
            }
        }
        for (String item : hashSet) {
            DynamicStateLableBean dynamicStateLableBean = new DynamicStateLableBean(item, 2, true);
            dynamicStateLableBeen.add(dynamicStateLableBean);
        }
        idSearchHisFlow.setLableData(dynamicStateLableBeen);
        // The click listener is set again on every refill, including the empty refill after
        // delete.
        idSearchHisFlow.setOnLableItemClickLister(this);
    }

    /**
     * 展示搜索结果
     */
    public void showSearchResult() {
        // Hides history and the state layout so only the subclass's result view remains.
        idSearchBaseContent.setVisibility(View.VISIBLE);
        idSearchHisAllConRl.setVisibility(View.GONE);
        idSearchBaseState.setVisibility(View.GONE);
    }

    /**
     * 展示空布局
     *
     * @param message
     * @param hasTitle
     */
    public void showEmptyResult(String message, boolean hasTitle) {
        // Disables the bottom button as well, since there is nothing to act on; a null or empty
        // message falls back to the default no-content text.
        idSearchBaseContent.setVisibility(View.GONE);
        idSearchHisAllConRl.setVisibility(View.GONE);
        idSearchBaseState.setVisibility(View.VISIBLE);
        setBottomBtEnable(false);
        if (StringUtils.isNullString(message)) {
            message = mActivity.getString(R.string.clannad_search_result_no_content);
        }
        idSearchBaseState.showEmptyView(message, hasTitle);
        mRlContent.setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_c10_f5f5f5));
    }

    /**
     * 展示StateLayout->空布局由自己控制
     */
    public void showStateLayoutByState() {
        // Called by the five-argument httpPost before sending, so the user sees a loading view in
        // place of history.
        idSearchBaseContent.setVisibility(View.GONE);
        idSearchHisAllConRl.setVisibility(View.GONE);
        idSearchBaseState.setVisibility(View.VISIBLE);
        idSearchBaseState.showProgressView(false);
    }

    /**
     * 设置无搜索历史时的提示文字
     *
     * @param hint
     */
    public void setSearchHint(String hint) {
        // A null hint becomes an empty string instead of being passed to setText.
        idSearchHisTsTv.setText(StringUtils.isNullString(hint) ? "" : hint);
    }

    /**
     * 设置搜索框的提示文字
     *
     * @param hint
     */
    public void setSearchBarHint(String hint) {
        // Unlike setSearchHint, an empty hint leaves the current box hint unchanged.
        if (!StringUtils.isNullString(hint)) {
            idSearchEt.setHint(hint);
        }
    }

    /**
     * 是否可以执行搜索
     */
    public boolean canSearch;

    /**
     * Shows the empty-search toast and blocks the search that onSearch is running.
     */
    public void onNoSearchContent() {
        toast(R.string.clannad_search_no_content);
        canSearch = false;
    }

    @Override
    public void requestDatas() {
    }

    /**
     * 获取存储的实体
     *
     * @return
     */
    private SearchHistoryBean getInsertBean() {
        // Never returns null: the key is the stored "sp_user_id" value, a fixed app name and the
        // runtime subclass's simple name, so two subclasses never share history.
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setUserName(sp.getValue("sp_user_id"));
        searchHistoryBean.setAppName("appfastwarehouse");
        searchHistoryBean.setBusName(getClass().getSimpleName());
        return searchHistoryBean;
    }


    /**
     * Default cancel pops this fragment; subclasses can override to do more.
     */
    protected void onCancelPress() {
        popFragment();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.idSearchCancelBt) {
            onCancelPress();
        } else if (id == R.id.idSearchBaseDelIv) {
            // Deletes this key's rows from the database, then empties the tag list and shows the
            // tip without a new query.
            DbUtils.delAllSearchHis(mActivity, getInsertBean());
            setHisDataToFlow(new ArrayList<SearchHistoryBean>());
            idSearchHisConRl.setVisibility(View.GONE);
            idSearchHisTsTv.setVisibility(View.VISIBLE);
        } else if (id == R.id.base_fragment_back_bt) {
            // A subclass returning true from isBackReturn handles back itself in onBackPressed.
            if (isBackReturn()) {
                onBackPressed();
            } else {
                popFragment();
            }
        }
    }

    /**
     * 回车键监听
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View v, int keyCode, KeyEvent event) {
            // Only the key-down Enter is consumed; all other keys return false so normal typing
            // continues.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input manager reports itself active.
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                String searchContent = idSearchEt.getText().toString().trim();
                onSearch(searchContent);
                // Focus is dropped after searching so the keyboard does not reopen on its own.
                idSearchEt.clearFocus();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onLableItemClick(DynamicStateLableBean dynamicStateLableBean, int
            position) {
        // Forces the keyboard closed and puts the tag text in the box first, because onSearch
        // saves the box text, not its argument.
        hideInputForce(mActivity);
        idSearchEt.setText(StringUtils.isNullString(dynamicStateLableBean.getLableName()) ? "" : dynamicStateLableBean.getLableName());
        onSearch(dynamicStateLableBean.getLableName());
    }

    /**
     * Always returns true; an empty value only shows a toast, while a non-empty one starts
     * onSearchKeyDown and then may write history.
     */
    public boolean onSearch(String searchValue) {
        if (StringUtils.isNullString(searchValue)) {
            onNoSearchContent();
        } else {
            canSearch = true;
        }
        if (canSearch) {
            onSearchKeyDown(searchValue);
            // History is saved only after onSearchKeyDown has started, and only when every key
            // part is non-empty.
            SearchHistoryBean searchHistoryBean = getInsertBean();
            if (searchHistoryBean == null ||
                    StringUtils.isNullString(searchHistoryBean.getBusName()) ||
                    StringUtils.isNullString(searchHistoryBean.getAppName()) ||
                    StringUtils.isNullString(searchHistoryBean.getUserName())) {
                return true;
            }
            // Saves the untrimmed box text with the current time and status 1; for an Enter search
            // that may differ from the trimmed value just searched.
            searchHistoryBean.setSearchValue(idSearchEt.getText().toString());
            searchHistoryBean.setTimeStamp(System.currentTimeMillis());
            searchHistoryBean.setStatus(1);
            // Rows are written only after a subclass calls setSaveHis(true), since the flag starts
            // false.
            if (saveHis) {
                //插入一条数据
                DbUtils.addSearchHis(searchHistoryBean, mActivity, 10);
                idSearchHisTsTv.setVisibility(View.GONE);
            }
        }
        return true;
    }

    /**
     * 请求网络
     *
     * @param url
     * @param params
     * @param responseCode
     * @param isShowProgress
     */
    protected void httpPost(String url, Object params, int responseCode, boolean isShowProgress, String str) {
        // Turns the container grey for the request; onDestroy turns it white again.
        mRlContent.setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_c10_f5f5f5));
        this.isShowProgress = isShowProgress;
        if (params == null) {
            // A null params becomes an empty map so NoHttpUtils always gets a body.
            params = new HashMap<String, String>(2);
        }
        if (isShowProgress) {
            // An empty dialog message falls back to the default requesting text.
            if (TextUtils.isEmpty(str)) {
                showProgressDialog(getString(R.string.clannad_search_base_request_ts));
            } else {
                showProgressDialog(str);
            }
        } else {
            // Without a progress dialog, the state layout shows loading, or shows the offline view
            // and returns before any request is sent.
            if (idSearchBaseState != null) {
                showStateLayoutByState();
                if (NetUtils.isHttpConnected(mActivity)) {
                    idSearchBaseState.showProgressView(false);
                } else {
                    idSearchBaseState.showNetworkView(false);
                    idSearchBaseState.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            idSearchBaseState.showProgressView(false);
                            onSearchKeyDown(idSearchEt.getText().toString().trim());
                        }
                    });
                    return;
                }
            }
        }
        // The request code is stored before sending and comes back in the listener callbacks,
        // where subclasses use it to tell requests apart.
        mResponseCode = responseCode;
        NoHttpUtils.httpPost(url, params, mOnLoadListener, mResponseCode);
    }

    /**
     * Simpler variant: it sends through mListener, changes no views and leaves isShowProgress as
     * it was.
     */
    protected void httpPost(String url, Object params, int responseCode) {
        mResponseCode = responseCode;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        NoHttpUtils.httpPost(url, params, mListener, mResponseCode);
    }

    /**
     * 请求失败的时候回调
     */
    protected void onFail(int is) {

    }

    /**
     * 请求更新
     */
    protected void onReLoad(int responseCode) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the white container background, then drops the EventBus registration made in
        // onCreate.
        mRlContent.setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_c3_ffffff));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setTitle() {

    }

    /**
     * 请求成功的回调
     *
     * @param baseBean
     * @param responseCode
     */
    public abstract void onSuccess(CommonClass baseBean, int responseCode);

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 当监听到键盘按下
     */
    public abstract void onSearchKeyDown(String searchValue);

    /**
     * May return null; onViewCreated then adds nothing to the results frame.
     */
    public abstract View getSearchContentView();

    /**
     * Default false means back events and the back button simply pop this fragment.
     */
    protected boolean isBackReturn() {
        return false;
    }

    protected void onBackPressed() {
    }

    /**
     * Acts only when this fragment is on top of the stack (compared by hash code) and the event
     * message is "BaseSearchFragment"; it then calls onBackPressed if isBackReturn is true,
     * otherwise it pops.
     */
    public void onEventMainThread(BackListenerEvent backListenerEvent) {
        if (peekFragment().hashCode() == hashCode() && backListenerEvent != null && backListenerEvent.getMsg()
                .equals("BaseSearchFragment") && isBackReturn()) {
            onBackPressed();
        } else if (peekFragment().hashCode() == hashCode() && backListenerEvent != null && backListenerEvent.getMsg
                ().equals("BaseSearchFragment")) {
            popFragment();
        }
    }

    /**
     * Gives subclasses direct access to the state layout for screens the base class does not set
     * up.
     */
    public StateLayout getStateLayout() {
        return idSearchBaseState;
    }

    /**
     * 是否需要存储到数据库
     */
    private boolean saveHis = false;

    public void setSaveHis(boolean saveHis) {
        this.saveHis = saveHis;
    }

    /**
     * Does nothing when the activity or its focused view is null, since the window token comes
     * from that focused view.
     */
    protected void hideInputForce(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null)
            return;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置底部的显示或隐藏
     *
     * @param canShow
     */
    public void showBottomActionBar(boolean canShow) {
        // Hidden uses GONE, so the bar also gives up its layout space.
        mBaseBottomActionBar.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    public void setBottomBtEnable(boolean canClick) {
        // Acts on the first button of the bar, the one created from the single label in
        // onViewCreated.
        mBaseBottomActionBar.getBtn(0).setEnabled(canClick);
    }

    public BottomActionBar getmBaseBottomActionBar() {
        return mBaseBottomActionBar;
    }

}
