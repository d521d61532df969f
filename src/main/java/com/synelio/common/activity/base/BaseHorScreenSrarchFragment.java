/*
 * Runs a landscape search screen with a text field, a tag cloud of past queries stored through
 * DbUtils, a content area supplied by the subclass, a StateLayout for loading, empty and error
 * states, and a bottom action bar. initView binds the views, then shows the history; pressing
 * Enter or tapping a history tag goes through onSearch, which hands the query to the subclass's
 * onSearchKeyDown and may save it to history. The four-argument httpPost routes its response
 * through mOnLoadListener, which switches the visible panel between results, empty and error
 * views, each with a retry that calls onSearchKeyDown again. The fields canSearch, isShowProgress,
 * mResponseCode and saveHis carry state between these calls.
 */
package com.synelio.common.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
 * Acts as its own click listener for the cancel button and the delete-history icon, and as the
 * listener for taps on history tags.
 */
public abstract class BaseHorScreenSrarchFragment extends BaseHorScreenFragment implements View.OnClickListener,
        FlowLayout.OnLableItemClickLister {
	/**
	 * Holds the action id of the most recent request; both httpPost overloads overwrite it just
	 * before sending.
	 */
	protected int mResponseCode = 0;
	private RelativeLayout mRlContent;
	private TextView idSearchHisTsTv;
	private Button idSearchCancelBt;
	protected ClearEditText idSearchEt;
	private RelativeLayout idSearchHisConRl;
	private RelativeLayout idSearchHisAllConRl;
	private FlowLayout idSearchHisFlow;
	private StateLayout idSearchBaseState;
	private FrameLayout idSearchBaseContent;
	private ImageView idSearchBaseDelIv;
	private BottomActionBar mBaseBottomActionBar;
	/**
	 * Set by onSearch: false for an empty query and true otherwise; only when true does the query
	 * reach onSearchKeyDown and history.
	 */
	public boolean canSearch;
	/**
	 * Remembers whether the last four-argument httpPost used a blocking dialog. mOnLoadListener
	 * reads it to choose between handing the result straight to onSuccess/onFail and driving the
	 * StateLayout itself. Because it is one field, a later request overwrites the mode used by an
	 * earlier one that is still pending.
	 */
	protected boolean isShowProgress = true;

	@Override public int getContentId() {
		return R.layout.fragment_screen_search_base;
	}

	@Override public void initView(View view) {
		mRlContent = findView(view, R.id.rl_base_search_content_hor);
		idSearchHisTsTv = findView(view, R.id.idSearchHisTsTv_hor);
		idSearchCancelBt = findView(view, R.id.idSearchCancelBt_hor);
		idSearchEt = findView(view, R.id.idSearchEt_hor);
		idSearchHisConRl = findView(view, R.id.idSearchHisConRl_hor);
		idSearchHisAllConRl = findView(view, R.id.idSearchHisAllConRl_hor);
		idSearchHisFlow = findView(view, R.id.idSearchHisFlow_hor);
		idSearchBaseState = findView(view, R.id.idSearchBaseState_hor);
		idSearchBaseContent = findView(view, R.id.idSearchBaseContent_hor);
		idSearchBaseDelIv = findView(view, R.id.idSearchBaseDelIv_hor);
		mBaseBottomActionBar = findView(view, R.id.idSearchBaseAb_hor);
		idSearchBaseDelIv.setOnClickListener(this);
		idSearchCancelBt.setOnClickListener(this);

		// Enter is handled by onKeyListener; the field is made focusable and focused so the
		// delayed keyboard toggle below targets it.
		idSearchEt.setOnKeyListener(onKeyListener);
		idSearchEt.setFocusable(true);
		idSearchEt.setFocusableInTouchMode(true);
		idSearchEt.requestFocus();
		// Clearing the text returns to the history view and hides and disables the bottom bar, so
		// no stale result remains on screen.
		idSearchEt.setOnClearListener(new ClearEditText.OnClearListener() {
			@Override public void onClear() {
				showBottomActionBar(false);
				setBottomBtEnable(false);
				showHis();
			}
		});

		// Show the soft keyboard shortly after the view is laid out
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager)
				        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 300);
		// The subclass's result view is placed inside the content frame once; if
		// getSearchContentView returns null, nothing is added.
		searchContentView = getSearchContentView();
		if (searchContentView != null) {
			idSearchBaseContent.addView(searchContentView);
		}
		// The bar's only button calls onCancelPress, which by default pops this fragment; it
		// starts disabled and stays so until a subclass enables it.
		mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
			@Override public void onPositionClick(int position) {
				onCancelPress();
			}

			@Override public void clickListener(int position, Dialog dialog, View view) {
			}
		}, mActivity.getString(R.string.search_base_bottom_con));
		setBottomBtEnable(false);

		showHis();
		HideBottomBar();
		// The subclass hook runs last, after every view is bound and the history is shown, so the
		// subclass can use the getters and state methods.
		initHorView();
	}

	/**
	 * Picks one of three layouts. If any of the user, app or bus names is empty, the prompt text
	 * is shown and no database query runs. If the query returns nothing, the prompt is also shown.
	 * Otherwise the tag cloud replaces the prompt.
	 */
	public void showHis() {
		SearchHistoryBean queryBean = getInsertBean();
		if (queryBean == null || StringUtils.isNullString(queryBean.getUserName())
		        || StringUtils.isNullString(queryBean.getAppName()) || StringUtils.isNullString(queryBean.getBusName())) {
			idSearchBaseState.setVisibility(View.GONE);
			idSearchBaseContent.setVisibility(View.GONE);
			idSearchHisAllConRl.setVisibility(View.VISIBLE);
			idSearchHisTsTv.setVisibility(View.VISIBLE);
			idSearchHisConRl.setVisibility(View.GONE);
			return;
		}

		// History is keyed by user id, app name and the concrete class name, so each search
		// subclass keeps its own list.
		List<SearchHistoryBean> list = DbUtils.queryAllSearchHis(mActivity, queryBean);
		if (list == null || list.isEmpty()) {
			idSearchBaseState.setVisibility(View.GONE);
			idSearchBaseContent.setVisibility(View.GONE);
			idSearchHisAllConRl.setVisibility(View.VISIBLE);
			idSearchHisTsTv.setVisibility(View.VISIBLE);
			idSearchHisConRl.setVisibility(View.GONE);
		} else {
			idSearchBaseState.setVisibility(View.GONE);
			idSearchBaseContent.setVisibility(View.GONE);
			idSearchHisAllConRl.setVisibility(View.VISIBLE);
			idSearchHisTsTv.setVisibility(View.GONE);
			idSearchHisConRl.setVisibility(View.VISIBLE);
			setHisDataToFlow(list);
		}
	}

	/**
	 * Removes duplicates and empty values while keeping the database order; for example, values
	 * "a", "b", "a", "" produce the tags a and b.
	 */
	private void setHisDataToFlow(List<SearchHistoryBean> historyList) {
		ArrayList<DynamicStateLableBean> mDatas = new ArrayList<>();
		Set<String> filterSet = new LinkedHashSet<>();
		for (SearchHistoryBean historyBean : historyList) {
			if (!filterSet.contains(historyBean.getSearchValue())
                    && !StringUtils.isNullString(historyBean.getSearchValue())) {
				filterSet.add(historyBean.getSearchValue());
			}
		}

		for (String searchValue : filterSet) {
			DynamicStateLableBean stateLableBean = new DynamicStateLableBean(searchValue, 2, true);
			mDatas.add(stateLableBean);
		}
		idSearchHisFlow.setLableData(mDatas);
		idSearchHisFlow.setOnLableItemClickLister(this);
	}

	public void showSearchResult() {
		idSearchBaseContent.setVisibility(View.VISIBLE);
		idSearchHisAllConRl.setVisibility(View.GONE);
		idSearchBaseState.setVisibility(View.GONE);
	}

	/**
	 * A null or empty prompt falls back to the default "no content" string. The bottom button is
	 * disabled, and the background turns grey to match the state view.
	 */
	public void showEmptyResult(String promit, boolean isShowCard) {
		idSearchBaseContent.setVisibility(View.GONE);
		idSearchHisAllConRl.setVisibility(View.GONE);
		idSearchBaseState.setVisibility(View.VISIBLE);
		setBottomBtEnable(false);
		if (StringUtils.isNullString(promit)) {
			promit = mActivity.getString(R.string.clannad_search_result_no_content);
		}
		idSearchBaseState.showEmptyView(promit, isShowCard);

		mRlContent.setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_c10_f5f5f5));
	}

	/**
	 * Hides both the results and the history and shows the StateLayout's progress view while a
	 * request runs.
	 */
	public void showStateLayoutByState() {
		idSearchBaseContent.setVisibility(View.GONE);
		idSearchHisAllConRl.setVisibility(View.GONE);
		idSearchBaseState.setVisibility(View.VISIBLE);
		idSearchBaseState.showProgressView(false);
	}

	/**
	 * Sets the prompt shown in the history area when there is no history, not the edit text's
	 * hint; null becomes an empty string.
	 */
	public void setSearchHint(String hint) {
		idSearchHisTsTv.setText(StringUtils.isNullString(hint) ? "" : hint);
	}

	public void setSearchBarHint(String hint) {
		if (!StringUtils.isNullString(hint)) {
			idSearchEt.setHint(hint);
		}
	}

	public void onNoSearchContent() {
		toast(R.string.clannad_search_no_content);
		canSearch = false;
	}

	/**
	 * Puts the tag text into the field before searching, because onSearch saves the field's text
	 * rather than its argument.
	 */
	@Override public void onLableItemClick(DynamicStateLableBean item, int pos) {
		hideInputForce(mActivity);
		idSearchEt.setText(StringUtils.isNullString(item.getLableName()) ? "" : item.getLableName());
		onSearch(item.getLableName());
	}

	/**
	 * Empty input shows a toast and stops. Otherwise the subclass runs the search, and the field's
	 * current text is stored with the current time, status 1 and a limit of 10 passed to
	 * addSearchHis, but only when setSaveHis(true) was called. It returns true in every case.
	 */
	public boolean onSearch(String value) {
		if (StringUtils.isNullString(value)) {
			onNoSearchContent();
		} else {
			canSearch = true;
		}
		if (canSearch) {
			onSearchKeyDown(value);
			SearchHistoryBean historyBean = getInsertBean();
			if (historyBean != null && !StringUtils.isNullString(historyBean.getBusName())
			        && !StringUtils.isNullString(historyBean.getAppName()) && !StringUtils.isNullString(historyBean.getUserName())) {
				historyBean.setSearchValue(idSearchEt.getText().toString());
				historyBean.setTimeStamp(System.currentTimeMillis());
				historyBean.setStatus(1);
				if (saveHis) {
					DbUtils.addSearchHis(historyBean, mActivity, 10);
					idSearchHisTsTv.setVisibility(View.GONE);
				}
			}
		}
		return true;
	}

	/**
	 * Acts only on the ACTION_DOWN of Enter and consumes it; every other key returns false so
	 * normal typing goes on. It hides the keyboard if the input method is active, then searches
	 * with the trimmed text.
	 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager inputMethodManager = (InputMethodManager)
				        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				String str = idSearchEt.getText().toString().trim();
				onSearch(str);
				idSearchEt.clearFocus();
				return true;
			}
			return false;
		}
	};

	private View searchContentView;

	public abstract View getSearchContentView();

	/**
	 * With a dialog, the custom hint is used, or the default request text when the hint is empty.
	 * Without a dialog, the StateLayout shows progress; when offline it shows the network view
	 * with a retry and returns without sending, so mResponseCode keeps its old value. A null body
	 * is sent as an empty map.
	 */
	@Override protected void httpPost(String url, Object hashMap, int responseCode, boolean isNeedDialog, String dialogHint) {
		mRlContent.setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_c10_f5f5f5));

		isShowProgress = isNeedDialog;
		if (isNeedDialog) {
			if (TextUtils.isEmpty(dialogHint)){
				showProgressDialog(getString(R.string.clannad_search_base_request_ts));
			}else{
				showProgressDialog(dialogHint);
			}
		} else {
			if (idSearchBaseState != null) {
				showStateLayoutByState();
				if (!NetUtils.isHttpConnected(mActivity)) {
					idSearchBaseState.showNetworkView(false);
					idSearchBaseState.setNetworkListener(new View.OnClickListener() {
						@Override public void onClick(View view) {
							idSearchBaseState.showProgressView(false);
							onSearchKeyDown(idSearchEt.getText().toString().trim());
						}
					});
					return;
				}
				idSearchBaseState.showProgressView(false);
			}
		}
		mResponseCode = responseCode;
		NoHttpUtils.httpPost(url, hashMap == null ? new HashMap<String, String>(2) : hashMap, mOnLoadListener,
                mResponseCode);
	}

	/**
	 * In dialog mode, every success shows the results and goes to onSuccess whatever the code is.
	 * Otherwise, code "0" with null data shows the empty view with a retry, code "0" with data
	 * shows the results, and any other code shows the system error view with a retry.
	 */
	NoHttpUtils.OnResponseListener mOnLoadListener = new NoHttpUtils.OnResponseListener() {
		@Override public void onSucceed(CommonClass commonClass, int actionId) {
			if (isShowProgress) {
				showSearchResult();
				onSuccess(commonClass, actionId);
			} else {
				if (TextUtils.equals("0", commonClass.getCode())) {
					if (commonClass.getData() == null){
						idSearchBaseContent.setVisibility(View.GONE);
						idSearchHisAllConRl.setVisibility(View.GONE);
						idSearchBaseState.showEmptyView(mActivity.getString(R.string.clannad_search_result_no_content), false);
						idSearchBaseState.setEmptyListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								idSearchBaseState.showProgressView(false);
								onSearchKeyDown(idSearchEt.getText().toString().trim());
							}
						});
					}else{
						showSearchResult();
						onSuccess(commonClass, actionId);
					}
				}else {
					idSearchBaseContent.setVisibility(View.GONE);
					idSearchHisAllConRl.setVisibility(View.GONE);
					idSearchBaseState.setVisibility(View.VISIBLE);
					idSearchBaseState.showSystemView(false);
					idSearchBaseState.setSystemListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							idSearchBaseState.showProgressView(false);
							onSearchKeyDown(idSearchEt.getText().toString().trim());
						}
					});
				}
			}
		}

		// In dialog mode, the failure goes to onFail. Otherwise, an empty request string shows the
		// system error view and a non-empty one shows the network view, both with a retry that
		// re-runs onSearchKeyDown.
		@Override public void onFailed(String request, int responseCode) {
			LogUtils.showInfoLog("onFailed:" + request + ":" + responseCode);
			dismissProgressDialog();
			if (isShowProgress) {
				onFail(responseCode);
			} else {
				if (TextUtils.isEmpty(request)) {
					idSearchBaseState.showSystemView(false);
					idSearchBaseState.setSystemListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							idSearchBaseState.showProgressView(false);
							onSearchKeyDown(idSearchEt.getText().toString().trim());
						}
					});
				} else {
					idSearchBaseState.showNetworkView(false);
					idSearchBaseState.setNetworkListener(new View.OnClickListener() {
						@Override public void onClick(View view) {
							idSearchBaseState.showProgressView(false);
							onSearchKeyDown(idSearchEt.getText().toString().trim());
						}
					});
				}
			}
		}

		// The dialog is dismissed here as well as in onFailed, so it closes on both paths.
		@Override public void onFinish(int responseCode) {
			dismissProgressDialog();
		}
	};

	/**
	 * Sends without touching the StateLayout or isShowProgress; mListener passes results straight
	 * to onSuccess and onFail.
	 */
	@Override protected void httpPost(String url, Object parms, int responseCode) {
		mResponseCode = responseCode;
		NoHttpUtils.httpPost(url, parms == null ? new HashMap<String, String>() : parms, mListener,
                mResponseCode);
	}

	/**
	 * Empty default that both response listeners call on success.
	 */
	@Override public void onSuccess(CommonClass mClass, int mResponseCode) {

	}

	/**
	 * Runs the actual search; onSearch and every retry listener call it with the query text.
	 */
	public abstract void onSearchKeyDown(String arg);

	NoHttpUtils.OnResponseListener mListener = new NoHttpUtils.OnResponseListener() {
		@Override public void onSucceed(CommonClass commonClass, int actionId) {
			BaseHorScreenSrarchFragment.this.onSuccess(commonClass, actionId);
		}

		@Override public void onFailed(String request, int responseCode) {
			LogUtils.showInfoLog("onFailed:" + request + ":" + responseCode);
			dismissProgressDialog();
			onFail(responseCode);
		}

		@Override public void onFinish(int responseCode) {
			dismissProgressDialog();
		}
	};
	/**
	 * Empty default that both listeners call on failure.
	 */
	@Override protected void onFail(int actionId) {

	}

	@Override protected void onReLoad(int actionId) {

	}

	@Override public void requestDatas() {
	}

	@Override public CharSequence getTitle() {
		return null;
	}

	@Override public void setTitle() {
	}

	/**
	 * Restores the white background and unregisters this fragment, which receives
	 * BackListenerEvent through onEventMainThread.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		mRlContent.setBackgroundColor(mActivity.getResources().getColor(R.color.common_color_c3_ffffff));
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Builds a new bean on each call: the user id comes from the "sp_user_id" preference and the
	 * bus name from the runtime class, so subclasses never share history.
	 */
	private SearchHistoryBean getInsertBean() {
		SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
		searchHistoryBean.setUserName(sp.getValue("sp_user_id"));
		searchHistoryBean.setAppName("appfastwarehouse");
		searchHistoryBean.setBusName(getClass().getSimpleName());
		return searchHistoryBean;
	}

	/**
	 * Both the cancel button and the bottom bar button call this; a subclass can override it to
	 * change what cancelling does.
	 */
	protected void onCancelPress() {
		popFragment();
	}

	/**
	 * Returning false makes the back button and the back event pop the fragment instead of calling
	 * onBackPressed.
	 */
	@Override
	protected boolean isBackReturn(){
		return false;
	}

	@Override
	protected void onBackPressed(){}

	/**
	 * The delete icon removes all history for this user, app and class, empties the tag cloud and
	 * shows the prompt again.
	 */
	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.idSearchCancelBt_hor) {
			onCancelPress();
		} else if (id == R.id.idSearchBaseDelIv_hor) {
			DbUtils.delAllSearchHis(mActivity, getInsertBean());
			setHisDataToFlow(new ArrayList<SearchHistoryBean>());
			idSearchHisConRl.setVisibility(View.GONE);
			idSearchHisTsTv.setVisibility(View.VISIBLE);
		} else if (id == R.id.base_fragment_back_bt) {
			if (isBackReturn()){
				onBackPressed();
			}else{
				popFragment();
			}
		}
	}


	/**
	 * Acts only when this fragment is on top of the stack (compared by hashCode) and the message
	 * equals "BaseHorScreenSrarchFragment"; it then follows the same back rule as the back button.
	 */
	public void onEventMainThread(BackListenerEvent baseOnSuccessEvent) {
		if (peekFragment().hashCode() == hashCode() && baseOnSuccessEvent != null && baseOnSuccessEvent.getMsg().equals("BaseHorScreenSrarchFragment") && isBackReturn()) {
			onBackPressed();
		} else if (peekFragment().hashCode() == hashCode() && baseOnSuccessEvent != null && baseOnSuccessEvent.getMsg().equals("BaseHorScreenSrarchFragment")) {
			popFragment();
		}
	}

	/**
	 * Does nothing when no view holds focus, since there is no window token to hide the keyboard
	 * from.
	 */
	protected void hideInputForce(Activity context) {
		if (context != null && context.getCurrentFocus() != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
			        .hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showBottomActionBar(boolean isShow) {
		mBaseBottomActionBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Index 0 is the only button, the one created in initView.
	 */
	public void setBottomBtEnable(boolean flag) {
		mBaseBottomActionBar.getBtn(0).setEnabled(flag);
	}

	public StateLayout getStateLayout() {
		return idSearchBaseState;
	}

	/**
	 * False by default, so queries are written to history only after a subclass calls
	 * setSaveHis(true).
	 */
	private boolean saveHis = false;

	public void setSaveHis(boolean flag) {
		this.saveHis = flag;
	}

	public BottomActionBar getmBaseBottomActionBar(){
		return mBaseBottomActionBar;
	}

	public abstract void initHorView();
}
