/*
 * Drives a paged card screen: requestDatas wires the pull and retry listeners, loadData or
 * requestOtherData post a request and pass the reply to abstract or overridable hooks, and setData
 * turns a total and a page size into one child fragment per page inside the view pager. The page
 * count picks the navigator: a dot indicator for 2 to 6 pages, a slide bar beyond that. Pulling
 * the elastic view down asks the host card-desk activity, through reflection, to show title
 * buttons. Pulling up toggles between the bottom buttons and the page navigator. Shared state
 * (isFirst, mSearchText, confirm visibility) decides which empty, error or content view the state
 * layout shows.
 */
package com.synelio.common.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.activity.BaseCardDeskActivity;
import com.synelio.common.activity.base.BaseFragment;
import com.synelio.common.adapter.carddesk.MyFragmentPagerAdapter;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.CustomViewPagerInternal;
import com.synelio.common.custom_widget.ElasticScrollView;
import com.synelio.common.custom_widget.SlideBarView;
import com.synelio.common.custom_widget.button.StateButton;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.ToastUtils;
import com.synelio.common.tripartite_widget.viewindicator.CirclePageIndicator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带底部按钮和滑竿的分页页面基类
 */
public abstract class CommonBasePagerFragment extends BaseFragment implements ElasticScrollView.OnPullListener, View.OnClickListener {

    /**
     * Once set through setCustomLoadSuccess, it receives every successful loadData reply
     * unchanged, and the built-in code, empty and error handling is skipped.
     */
    public interface CustomLoadSuccess{
        void onSuccess(CommonClass commonClass,int what);
    }

    protected List<Fragment> mFragmentList;
    protected ElasticScrollView mElasticView;
    protected CustomViewPagerInternal mCustomPager;
    protected CirclePageIndicator mPagerIndicator;
    protected LinearLayout mCardItem;
    protected StateLayout mStateLayout;
    protected String mSearchText = null; // 搜索框内容
    protected boolean isFirst = true;
    /**
     * Set by showCustomBtn; onDownPull uses it to choose downPull_3 over downPull_4.
     */
    private boolean isShowCustomBtn = false;
    /**
     * Number of title button texts given to showCustomBtn; it becomes part of the reflective name
     * showTitleBt<n> on down-pull.
     */
    private int mCustomBtnNum = -1;
    private boolean mIsCardFragment = false;
    /**
     * Remembers a showConfirmButton call so setData can restore the confirm area after hiding it
     * for empty data.
     */
    private boolean isVisibility = false;
    /**
     * Flips on each up-pull. When true, the next up-pull shows the bottom buttons, and when false
     * it shows the page navigator.
     */
    private boolean isShowCustomBottomBtn = false;
    /**
     * Number of texts given to showCustomBottomBtn, used to build the showButtonBtn<n> name, for
     * example 2 gives showButtonBtn2.
     */
    private int mCustomBottomBtnNum = -1;
    /**
     * Gate for onUpPull. It only becomes true in showCustomBottomBtn, so up-pulls do nothing
     * before that call.
     */
    private boolean isUppull = false;
    protected ImageView mEmptyImg;
    protected TextView mEmptyText;
    protected LinearLayout mRlEmptyLayout;
    protected SlideBarView mSlideBar;
    protected Button mConfirmBtn;
    private RelativeLayout mRlParent;
    private RelativeLayout mRlConfirm;
    protected RelativeLayout mRlBtns;
    protected StateButton mStBtn1, mStBtn2, mStBtn3;
    protected CustomLoadSuccess mCustomLoadListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_pager, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mElasticView = $(R.id.ecl_custom);
        mCustomPager = $(R.id.vp_content);
        mPagerIndicator = $(R.id.pager_indicator);
        mStateLayout = $(R.id.sl_state);
        // 初始化时主动调整progressview位置
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mStateLayout.getProgressviewLayoutparam();
        // Lifts the loading indicator by 19 dp above its layout position.
        lp.bottomMargin += ConvertUtils.dip2px(mActivity,19);
        mCardItem = $(R.id.rl_bkg);
        mConfirmBtn = $(R.id.confirm_btn);
        mRlParent = $(R.id.rl_parent);
        mEmptyImg = $(R.id.iv_empty);
        mEmptyText = $(R.id.tv_empty);
        mRlEmptyLayout = $(R.id.ll_empty);
        mSlideBar = $(R.id.sbv_slide);
        mRlConfirm = $(R.id.rl_confirm);
        mRlBtns = $(R.id.ll_btns);
        mStBtn1 = $(R.id.btn_bottom_1);
        mStBtn2 = $(R.id.btn_bottom_2);
        mStBtn3 = $(R.id.btn_bottom_3);

        // Uses mIsCardFragment as it stands now, so isCardFragment must be called before this
        // point to affect the first loading view.
        mStateLayout.showProgressView("正在加载...", mIsCardFragment);

        mStBtn1.setOnClickListener(this);
        mStBtn2.setOnClickListener(this);
        mStBtn3.setOnClickListener(this);
    }

    @Override
    public void setTitle() {

    }

    public void showConfirmButton() {
        mRlConfirm.setVisibility(View.VISIBLE);
        isVisibility = true;
    }

    public void hideConfirmButton() {
        mRlConfirm.setVisibility(View.GONE);
        isVisibility = false;
    }

    public RelativeLayout getConfirmLayout() {
        return mRlConfirm;
    }

    /**
     * Read by every progress, network and empty view call, and it must be set before
     * onActivityCreated to affect the initial loading view.
     */
    public void isCardFragment(boolean isCardFragment) {
        this.mIsCardFragment = isCardFragment;
    }

    /**
     * Calls setTitleBt1Text, setTitleBt2Text and so on, in order, on the host activity, passing
     * each string as the single argument. A name with no matching public method, or a failing
     * call, is printed and skipped, and the rest still run. Below API 19 nothing is set and the
     * flag stays false.
     */
    public void showCustomBtn(String... s) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.mCustomBtnNum = s.length;
            for (int i = 0; i < s.length; i++) {
                try {
                    Method method = BaseCardDeskActivity.class.getMethod("setTitleBt" + (i + 1) + "Text", String.class);
                    method.invoke(mActivity, new String[]{s[i]});
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            isShowCustomBtn = true;
        }
    }

    /**
     * Works like showCustomBtn but on this fragment's own setButtonNText methods: three texts fill
     * buttons 1 to 3. It then shows the button row and arms the up-pull toggle, so the first
     * up-pull shows the matching buttons.
     */
    public void showCustomBottomBtn(String... s) {
        if (Build.VERSION.SDK_INT >= 19) {
            this.mCustomBottomBtnNum = s.length;
            for (int i = 0; i < s.length; i++) {
                try {
                    Method method = CommonBasePagerFragment.class.getMethod("setButton" + (i + 1) + "Text", String.class);
                    method.invoke(this, new String[]{s[i]});
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            mRlBtns.setVisibility(View.VISIBLE);
            isShowCustomBottomBtn = true;
            isUppull = true;
        }
    }

    public void showButtonBtn1() {
        mStBtn1.setVisibility(View.VISIBLE);
        mStBtn2.setVisibility(View.GONE);
        mStBtn3.setVisibility(View.GONE);
    }

    public void showButtonBtn2() {
        mStBtn1.setVisibility(View.VISIBLE);
        mStBtn2.setVisibility(View.VISIBLE);
        mStBtn3.setVisibility(View.GONE);
    }

    public void showButtonBtn3() {
        mStBtn1.setVisibility(View.VISIBLE);
        mStBtn2.setVisibility(View.VISIBLE);
        mStBtn3.setVisibility(View.VISIBLE);
    }

    public void setButton1Text(String s) {
        this.mStBtn1.setText(s);
    }

    public void setButton2Text(String s) {
        this.mStBtn2.setText(s);
    }

    public void setButton3Text(String s) {
        this.mStBtn3.setText(s);
    }


    public ViewGroup getParentLayout() {
        return mRlParent;
    }

    public View getConfirmBtn() {
        return mConfirmBtn;
    }

    public void setConfirmBtnText(String s) {
        this.mConfirmBtn.setText(s);
    }

    /**
     * Called by each retry view of the state layout after it switches back to the loading view.
     */
    public abstract void onRefreshListener();

    @Override
    public void requestDatas() {
        mFragmentList = new ArrayList<>();
        mElasticView.setOnPullListener(this);
        mStateLayout.setSystemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateLayout.showProgressView("正在加载...", mIsCardFragment);
                onRefreshListener();
            }
        });
        mStateLayout.setNetworkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateLayout.showProgressView("正在加载...", mIsCardFragment);
                onRefreshListener();
            }
        });
        mStateLayout.setEmptyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateLayout.showProgressView("正在加载...", mIsCardFragment);
                onRefreshListener();
            }
        });
    }

    @Override
    public void onDownPull() {
        if (isShowCustomBtn) {
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    Method method = BaseCardDeskActivity.class.getMethod("showTitleBt" + mCustomBtnNum);
                    method.invoke(mActivity);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            ((BaseCardDeskActivity) mActivity).downPull_3();
        } else {
            ((BaseCardDeskActivity) mActivity).downPull_4();
        }
    }

    @Override
    public void onUpPull() {
        if (isUppull) {
            if (isShowCustomBottomBtn) {
                if (Build.VERSION.SDK_INT >= 19) {
                    try {
                        Method method = CommonBasePagerFragment.class.getMethod("showButtonBtn" + mCustomBottomBtnNum);
                        method.invoke(this);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                mRlBtns.setVisibility(View.VISIBLE);
                mSlideBar.setVisibility(View.GONE);
                mPagerIndicator.setVisibility(View.GONE);
            } else {
                mRlBtns.setVisibility(View.GONE);
                mSlideBar.setVisibility(View.VISIBLE);
                mPagerIndicator.setVisibility(View.VISIBLE);
            }
            // The flip comes after the branch, so the flag states what the next up-pull will show.
            isShowCustomBottomBtn = !isShowCustomBottomBtn;
        }
    }

    public void setCustomLoadSuccess(CustomLoadSuccess customLoadSuccess){
        this.mCustomLoadListener = customLoadSuccess;
    }

    /**
     * 无需解析分页请求数据方法
     *
     * @param url
     * @param param
     */
    public void loadData(String url, Map<String, Object> param, final int what) {
        // 判断连接网络
        if (NetUtils.isHttpConnected(this.mActivity)) {
            // The response listener's own what parameter is used inside it, not the outer
            // argument.
            NoHttpUtils.httpPost(url, param, new NoHttpUtils.OnResponseListener() {
                @Override
                public void onSucceed(CommonClass commonClass, int what) {
                    // Code "0" counts as success. Null data on a first load shows the empty view.
                    // On later loads null data is passed on as "", and other data as its toString.
                    if (mCustomLoadListener == null) {
                        if ("0".equals(commonClass.getCode())) {
                            if (commonClass.getData() == null && isFirst) {
                                // data为空
                                mStateLayout.showEmptyView(true);
                            } else if (commonClass.getData() == null && !isFirst) {
                                onLoadSuccess("", what);
                            } else {
                                onLoadSuccess(commonClass.getData().toString(), what);
                            }
                        } else {
                            // Failures on a first load replace the page with the system view.
                            // Later failures only toast, and only a non-empty message.
                            if (!isFirst) {
                                if (!TextUtils.isEmpty(commonClass.getMsg())) {
                                    ToastUtils.showToast(commonClass.getMsg());
                                }
                            } else {
                                mStateLayout.showSystemView(commonClass.getMsg(), true);
                            }
                        }
                    }else {
                        mCustomLoadListener.onSuccess(commonClass,what);
                    }
                }

                @Override
                public void onFailed(String result, int what) {
                    onLoadError(result);
                }

                @Override
                public void onFinish(int what) {

                }
            }, what);
        } else {
            // Offline, no request is made and the network view with its retry listener is shown.
            mStateLayout.showNetworkView(mIsCardFragment);
        }
    }

    public abstract void onLoadSuccess(String result, int what);

    public abstract void onLoadError(String result);

    /**
     * 暂时提供非分页的其他接口的调用
     *
     * @param url   接口地址
     * @param param 访问参数
     */
    public void requestOtherData(String url, Map<String, Object> param, final int what) {
        // 判断连接网络
        if (!NetUtils.isHttpConnected(this.mActivity)) {
            mStateLayout.showNetworkView(mIsCardFragment);
            return;
        }
        NoHttpUtils.httpPost(url, param, new NoHttpUtils.OnResponseListener() {
            @Override
            public void onSucceed(CommonClass commonClass, int what) {
                String data = null;
                if (commonClass.getData() != null) {
                    data = commonClass.getData().toString();
                }
                requestSuccess(commonClass.getCode(), data, commonClass.getMsg(), what);
            }

            @Override
            public void onFailed(String result, int what) {
                requestError(result, what);
            }

            @Override
            public void onFinish(int what) {

            }
        }, what);
    }

    /**
     * 访问成功回调
     *
     * @param code   code值
     * @param result 返回数据
     * @param what   接口标识
     */
    public void requestSuccess(String code, String result, String message, int what) {

    }

    /**
     * 访问失败回调
     *
     * @param result 失败信息
     */
    public void requestError(String result, int what) {

    }

    /**
     * Page count is the ceiling of total / size, for example total 25 and size 10 give 3 pages and
     * total 20 gives 2. A size of 0 throws before the division. Every page fragment gets a copy of
     * bundle plus a 1-based "page" and the same full data list. The pager and navigator are set up
     * only while the fragment is added.
     */
    public void setData(int total, int size, String fragmentName, Bundle bundle, ArrayList<? extends Parcelable> data) throws Exception {
        mFragmentList.clear();
        if (size == 0) {
            // Thrown after the list is cleared, so a failed call leaves no pages.
            throw new Exception("size不能为0");
        }
        int total_page = total % size == 0 ? total / size : total / size + 1;
        for (int i = 0; i < total_page; i++) {
            Fragment fragment = Fragment.instantiate(mActivity, fragmentName);
            Bundle mBundle = new Bundle();
            if (bundle != null) {
                mBundle.putAll(bundle);
            }
            mBundle.putInt("page", i + 1);
            mBundle.putParcelableArrayList("dataList", data);
            fragment.setArguments(mBundle);
            mFragmentList.add(fragment);
        }

        if (isAdded()) {
            MyFragmentPagerAdapter myAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
            mCustomPager.setAdapter(myAdapter);
            // Keeps up to three pages on each side of the current one alive.
            mCustomPager.setOffscreenPageLimit(3);
            // Total 0 gives 0 pages and lands here too, so both navigators are hidden.
            if (total_page <= 1) {
                mPagerIndicator.setVisibility(View.GONE);
                mSlideBar.setVisibility(View.GONE);
            } else if (total_page > 1 && total_page <= 6) {
                mPagerIndicator.setVisibility(View.VISIBLE);
                mSlideBar.setVisibility(View.GONE);
                if (mFragmentList.size() > 0) {
                    mPagerIndicator.setViewPager(mCustomPager, 0);
                }
                mPagerIndicator.notifyDataSetChanged();
            } else if (total_page > 1 && total_page > 6) {
                mPagerIndicator.setVisibility(View.GONE);
                mSlideBar.setVisibility(View.VISIBLE);
                mSlideBar.setTotalPage(total_page);
                mSlideBar.setCurrPage(0);
                mSlideBar.setOnSlideChange(new SlideBarView.OnSlideChange() {
                    @Override
                    public void onSlideChange(int page) {
                        mCustomPager.setCurrentItem(page, false);
                    }
                });
                mSlideBar.setViewPagerInternal(mCustomPager);
            }
            mCardItem.setVisibility(View.VISIBLE);
        }

        // Null data shows the state layout's empty view, with a no-result message when a search
        // text is set and a no-data message otherwise.
        if (data == null) {
            mRlConfirm.setVisibility(View.GONE);
            mRlEmptyLayout.setVisibility(View.GONE);
            String emptyMsg = TextUtils.isEmpty(mSearchText) ? mActivity.getString(R.string.common_base_pager_no_data) : mActivity.getString(R.string.invite_search_no_result);
            mStateLayout.showEmptyView(emptyMsg, mIsCardFragment);
        } else if (data.size() == 0 && !TextUtils.isEmpty(mSearchText)) {
            mRlConfirm.setVisibility(View.GONE);
            mRlEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyImg.setImageResource(R.drawable.search_empty);
            mEmptyText.setText(R.string.invite_search_no_result);
            mStateLayout.showContentView();
            mCardItem.setVisibility(View.GONE);
        } else if (data.size() == 0 && TextUtils.isEmpty(mSearchText)) {
            mRlConfirm.setVisibility(View.GONE);
            mRlEmptyLayout.setVisibility(View.GONE);
            mStateLayout.showEmptyView(mActivity.getString(R.string.common_base_pager_no_data), mIsCardFragment);
        }

        // Non-empty data shows the content. The confirm area comes back only if showConfirmButton
        // was called before.
        if (data != null && data.size() > 0) {
            if (this.isVisibility) {
                mRlConfirm.setVisibility(View.VISIBLE);
            }
            if (mCardItem.getVisibility() == View.GONE) {
                mCardItem.setVisibility(View.VISIBLE);
            }
            mRlEmptyLayout.setVisibility(View.GONE);
            mStateLayout.showContentView();
            dismissProgressDialog();
        }
    }

    /**
     * Resolves the string resource, then uses the String overload.
     */
    public void showEmptyView(int id, int textId, boolean isShowConfirmBtn, boolean isShowCardBkg) {
        String emptyMsg = getString(textId);
        showEmptyView(id, emptyMsg, isShowConfirmBtn, isShowCardBkg);
    }

    /**
     * Shows the inline empty layout over a hidden card area. With isShowCardBkg it gets 11, 5, 11
     * and 38 dp margins and a card background, otherwise no margins and a flat background color.
     * An image id of 0 or an empty text falls back to the search-empty image and the no-result
     * string.
     */
    public void showEmptyView(int id, String textId, boolean isShowConfirmBtn, boolean isShowCardBkg) {
        if (isShowConfirmBtn) {
            mRlConfirm.setVisibility(View.VISIBLE);
        } else {
            mRlConfirm.setVisibility(View.GONE);
        }

        if (isShowCardBkg) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(ConvertUtils.dip2px(mActivity, 11), ConvertUtils.dip2px(mActivity, 5), ConvertUtils.dip2px(mActivity, 11), ConvertUtils.dip2px(mActivity, 38));
            mRlEmptyLayout.setLayoutParams(lp);
            mRlEmptyLayout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.common_card_background_fff_shape));
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            mRlEmptyLayout.setLayoutParams(lp);
            mRlEmptyLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.common_color_c10_f5f5f5));
        }

        mCardItem.setVisibility(View.GONE);
        mRlEmptyLayout.setVisibility(View.VISIBLE);
        mStateLayout.showContentView();

        id = id == 0 ? R.drawable.search_empty : id;
        textId = TextUtils.isEmpty(textId) ? getString(R.string.invite_search_no_result) : textId;
        mEmptyImg.setImageResource(id);
        mEmptyText.setText(textId);

    }

    @Override
    public void searchOnRealTimeClick(final String s) {
        String strSearch = "";
        if (!TextUtils.isEmpty(s)) {
            strSearch = s;
        }
        textChanged(strSearch);
    }

    @Override
    public void searchNoRealTimeClick(String s) {
        // Same null-to-empty handling as the real-time search, but it calls the parent first and
        // then goes through textNoRealChanged.
        super.searchNoRealTimeClick(s);
        String strSearch = "";
        if (!TextUtils.isEmpty(s)) {
            strSearch = s;
        }
        textNoRealChanged(strSearch);
    }

    /**
     * Overridable hooks; the default only stores the text that setData uses to choose its empty
     * message.
     */
    public void textNoRealChanged(String s) {
        this.mSearchText = s;
    }

    public void textChanged(String s) {
        this.mSearchText = s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFirst is set back to true here, so a recreated view treats its next reply as a first
        // load.
        isFirst = true;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_bottom_1 == v.getId()) {
            btnBottom1Click(v);
        } else if (R.id.btn_bottom_2 == v.getId()) {
            btnBottom2Click(v);
        } else if (R.id.btn_bottom_3 == v.getId()) {
            btnBottom3Click(v);
        }
    }

    public void btnBottom1Click(View v) {
    }

    public void btnBottom2Click(View v) {
    }

    public void btnBottom3Click(View v) {
    }
}
