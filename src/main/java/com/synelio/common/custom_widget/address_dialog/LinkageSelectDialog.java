/*
 * Shows a bottom-anchored dialog in which the user picks a chain of up to four linked levels
 * (province, city, district and street), loading each level's rows from a DataProvider by the
 * parent row's id. Builder setters fill one Params object. create() inflates the layout, stores
 * views and adapters in that Params, picks the starting tab and first request from the echo beans
 * and the depth, and wires the tab and row click handlers. getNextData sends a request tagged with
 * the current mTabIndex, and its reply refills that level's list in place, pre-checks echoed rows
 * and relabels the tabs. A row click either reports the picked beans to the SelectionListener and
 * dismisses, or resets lower levels and requests the next one; the last-position fields are
 * static, so they persist across dialog instances.
 */
package com.synelio.common.custom_widget.address_dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区街道联动选择的对话框
 */
public class LinkageSelectDialog extends Dialog {

    /**
     * 记录省上一次选中的位置信息
     */
    private static int mLastProvincePosition = -1;
    /**
     * 记录市上一次选中的位置信息
     */
    private static int mLastCityPosition = -1;
    /**
     * 记录区上一次选中的位置信息
     */
    private static int mLastDistrictPosition = -1;
    /**
     * 记录街道上一次选中的位置信息
     */
    private static int mLastStreetPosition = -1;
    /**
     * 一级
     */
    public static final int DEEP_ONE = 1;
    /**
     * 二级
     */
    public static final int DEEP_TWO = 2;
    /**
     * 3级
     */
    public static final int DEEP_THREE = 3;
    /**
     * 四级
     */
    public static final int DEEP_FOUR = 4;

    /**
     * Holds the Params filled by the Builder; create() hands it over through setParams as its last
     * step before returning the dialog.
     */
    private Params params;

    /**
     * Private, but the nested Builder can still call it; create() does so right after
     * setContentView.
     */
    private void setParams(Params params) {
        this.params = params;
    }

    /**
     * create() calls this with R.style.Theme_Light_NoTitle_Dialog; window size, gravity, animation
     * and content view are applied afterwards in create(), so a dialog built directly through this
     * constructor has none of the pickers.
     */
    public LinkageSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 用于显示该对话框的Builder
     */
    public static class Builder {

        /**
         * Created once per Builder and never replaced; create() writes views, adapters and
         * listeners into this same object, and the listeners of the resulting dialog read and
         * write it, so the selection state lives here rather than in the dialog.
         */
        private final Params params;
        /**
         * Used to inflate the layout, resolve title and color resources and build the four
         * adapters.
         */
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
            params = new Params();
        }

        /**
         * 需要获取联动数据的回调
         *
         * @param dataProvider
         * @return
         */
        public Builder setDataProvider(DataProvider dataProvider) {
            // getNextData does nothing when this is null, so without a provider the lists keep
            // only what the setters passed in.
            params.dataProvider = dataProvider;
            return this;
        }

        /**
         * 设置联动的深度
         *
         * @param deep
         * @return
         */
        public Builder setDeep(int deep) {
            // Compared against DEEP_TWO, DEEP_THREE and DEEP_FOUR in create() and in the district
            // reply; any other value, DEEP_ONE included, matches none of those branches, so no
            // tabs are hidden and no initial "0" request is made.
            params.deep = deep;
            return this;
        }

        /**
         * 设置省级别的列表
         *
         * @param list
         * @return
         */
        public Builder setProvinceList(List<CustomSelectBean> list) {
            // The list object itself is kept: the province adapter is built on it and province
            // replies clear and refill it in place, so the caller's list is changed by the dialog.
            params.mProvinceList = list;
            return this;
        }

        /**
         * 设置市级列表
         *
         * @param list
         * @return
         */
        public Builder setCityListList(List<CustomSelectBean> list) {
            // Kept by reference like the province list; city replies and a new province click
            // clear it in place, and the city tab click uses its emptiness to decide whether to
            // request cities again.
            params.mCityList = list;
            return this;
        }

        /**
         * 设置区级列表
         *
         * @param list
         * @return
         */
        public Builder setDistrictListList(List<CustomSelectBean> list) {
            // Kept by reference; district replies and a new province click clear and refill this
            // same object, which the district adapter displays.
            params.mDistrictList = list;
            return this;
        }

        /**
         * 设置初始的第一个选中的数据bean 用来回显
         *
         * @param bean
         * @return
         */
        public Builder setEchoFirstBean(CustomSelectBean bean) {
            // Echo of the first level. Its presence picks the starting tab in create(), its id is
            // the parent for the first city request and is matched against province ids to
            // pre-check a row, its name labels the first tab, and it stands in for the province in
            // callbacks when none was clicked.
            params.mFirstBean = bean;
            return this;
        }

        /**
         * 设置初始的第二个选中的数据bean 用来回显
         *
         * @param bean
         * @return
         */
        public Builder setEchoSecondBean(CustomSelectBean bean) {
            // Echo of the second level; its id is the parent for the echoed district request and
            // marks the matching city row, and it fills in for the city in callbacks. A province
            // click sets it back to null.
            params.mSecondBean = bean;
            return this;
        }

        /**
         * 设置初始的第三个选中的数据bean 用来回显
         *
         * @param bean
         * @return
         */
        public Builder setEchoThirdBean(CustomSelectBean bean) {
            // Echo of the third level; when set, create() opens on the district tab, and the
            // street tab click falls back to its id to reload streets. City and province clicks
            // set it to null.
            params.mThirdBean = bean;
            return this;
        }

        /**
         * 设置初始的第四个选中的数据bean 用来回显
         *
         * @param bean
         * @return
         */
        public Builder setEchoFourthBean(CustomSelectBean bean) {
            // Echo of the fourth level; it pre-checks the matching street row, labels the street
            // tab and keeps street checks during a street reply. Province, city and district
            // clicks set it to null.
            params.mFourthBean = bean;
            return this;
        }

        /**
         * 设置第一级title
         *
         * @param name
         * @return
         */
        public Builder setTitleOne(String name) {
            // The text the first tab returns to when a province reply arrives and no echoed first
            // bean has a name.
            params.oneTitle = name;
            return this;
        }

        /**
         * 设置第一级title
         *
         * @param resId
         * @return
         */
        public Builder setTitleOne(int resId) {
            // Resolved once through mContext at the time of the call, not when the dialog shows.
            params.oneTitle = mContext.getString(resId);
            return this;
        }

        /**
         * 设置第二级title
         *
         * @param name
         * @return
         */
        public Builder setTitleTwo(String name) {
            // Besides labelling, this exact text gates the city tab: its click handler ignores
            // clicks while the tab text equals twoTitle.
            params.twoTitle = name;
            return this;
        }

        /**
         * 设置第二级title
         *
         * @param resId
         * @return
         */
        public Builder setTitleTwo(int resId) {
            // Resolved through mContext at call time; the resolved string is what the city tab
            // click later compares against.
            params.twoTitle = mContext.getString(resId);
            return this;
        }

        /**
         * 设置第三级title
         *
         * @param name
         * @return
         */
        public Builder setTitleThree(String name) {
            // Shown on the district tab after a city with children is picked; the street tab
            // handler also ignores clicks while the street tab text equals this value.
            params.threeTitle = name;
            return this;
        }

        /**
         * 设置第三级title
         *
         * @param resId
         * @return
         */
        public Builder setTitleThree(int resId) {
            params.threeTitle = mContext.getString(resId);
            return this;
        }

        /**
         * 设置第四级title
         *
         * @param name
         * @return
         */
        public Builder setTitleFour(String name) {
            // Shown on the street tab after a district click, and by a street reply when no fourth
            // echo bean has a name.
            params.fourTitle = name;
            return this;
        }

        /**
         * 设置第四级title
         *
         * @param resId
         * @return
         */
        public Builder setTitleFour(int resId) {
            params.fourTitle = mContext.getString(resId);
            return this;
        }

        /**
         * 选择监听
         *
         * @param listener
         * @return
         */
        public Builder setSelectListener(SelectionListener listener) {
            // Receives the picked beans when a leaf or last-level row is clicked; levels below the
            // reported one are passed as null, and the dialog is dismissed right after the call.
            params.mListener = listener;
            return this;
        }

        /**
         * 创建对象
         *
         * @return
         */
        public LinkageSelectDialog create() {
            // Builds a dialog from the collected Params without showing it; the caller still calls
            // show().
            final LinkageSelectDialog dialog = new LinkageSelectDialog(mContext,
                    R.style.Theme_Light_NoTitle_Dialog);

            // Inflated with a null root, so the layout's root size attributes get no parent to
            // apply to; the window size set below decides the dialog size instead.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_address_dialog, null);
            params.mContentLayout = (FrameLayout) view.findViewById(R.id.content_layout);
            params.mLoadingView = (StateLayout) view.findViewById(R.id.state_layout);
            // Called before any request so the loading view starts in a known state; getNextData
            // repeats this call for each request it sends.
            params.mLoadingView.showProgressView(false);

            // The four lists share one content area; tab switches set one of them VISIBLE and the
            // other three GONE.
            params.mLvD = (ListView) view.findViewById(R.id.lv_d);
            params.mLvC = (ListView) view.findViewById(R.id.lv_c);
            params.mLvP = (ListView) view.findViewById(R.id.lv_p);
            params.mLvS = (ListView) view.findViewById(R.id.lv_s);

            // The four tabs; checkButton tells them apart by view id, and their text doubles as
            // state, since empty text or a default title makes the district, city and street
            // handlers ignore clicks.
            params.mBtnD = (TextView) view.findViewById(R.id.btn_d);
            params.mBtnC = (TextView) view.findViewById(R.id.btn_c);
            params.mBtnP = (TextView) view.findViewById(R.id.btn_p);
            params.mBtnS = (TextView) view.findViewById(R.id.btn_s);

            // Indicators under the tabs; reMesureTitle shows the one for the selected tab and
            // sizes it to that tab's text width.
            params.mViewP = view.findViewById(R.id.view_p);
            params.mViewC = view.findViewById(R.id.view_c);
            params.mViewD = view.findViewById(R.id.view_d);
            params.mViewS = view.findViewById(R.id.view_s);

            // Starts from the default or configured first title; the depth branches below replace
            // it with the echoed name when there is one.
            params.mBtnP.setText(params.oneTitle);
            // Any exception during setup is printed and swallowed, and create() still sizes the
            // window and returns the dialog, so an early failure leaves later listeners and
            // adapters unset.
            try {
                // Hidden here; checkButton makes the selected tab's indicator visible again.
                params.mViewP.setVisibility(View.INVISIBLE);
                //根据回显数据决定默认显示的层级
                if (null != params.mThirdBean) {
                    // Echoed third bean: start on the district tab. mTabIndex is set before the
                    // request because getNextData captures it to route the reply, and mSecondBean
                    // must be set too, as its id is the parent for the district list.
                    params.mTabIndex = 3;
                    getNextData(dialog, params.mSecondBean.getId(), 0);
                    params.mLvP.setVisibility(View.GONE);
                    params.mLvC.setVisibility(View.GONE);
                    params.mLvS.setVisibility(View.GONE);
                    params.mLvD.setVisibility(View.VISIBLE);
                    // Selects the district tab; with DEEP_THREE and a second bean that has a name
                    // and an id, the depth branch below sends the same district request again.
                    checkButton(params.mBtnD);
                } else if (null != params.mSecondBean) {
                    // Echoed second but no third: start on the city tab with cities under the
                    // echoed first bean, which must be set.
                    params.mTabIndex = 2;
                    getNextData(dialog, params.mFirstBean.getId(), 0);
                    params.mLoadingView.setVisibility(View.GONE);
                    params.mContentLayout.setVisibility(View.VISIBLE);
                    params.mLvP.setVisibility(View.GONE);
                    params.mLvC.setVisibility(View.VISIBLE);
                    params.mLvS.setVisibility(View.GONE);
                    params.mLvD.setVisibility(View.GONE);
                    checkButton(params.mBtnC);

                } else if (null != params.mFirstBean) {
                    // Only a first echo: start on the province tab; the parent id passed here is
                    // the empty string, unlike the "0" used when nothing is echoed.
                    params.mTabIndex = 1;
                    getNextData(dialog, "", 0);
                    params.mLoadingView.setVisibility(View.GONE);
                    params.mContentLayout.setVisibility(View.VISIBLE);
                    params.mLvP.setVisibility(View.VISIBLE);
                    params.mLvC.setVisibility(View.GONE);
                    params.mLvS.setVisibility(View.GONE);
                    params.mLvD.setVisibility(View.GONE);
                    checkButton(params.mBtnP);
                }

                //区
                params.mBtnD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignored when the district tab is already selected (its indicator
                        // visible) or has no text, as after a province click blanks it.
                        if (params.mViewD.getVisibility() == View.VISIBLE || TextUtils.isEmpty(params.mBtnD.getText().toString())) {
                            return;
                        }
                        // Set before getNextData so the reply fills the district list rather than
                        // whichever list was showing.
                        params.mTabIndex = 3;
                        checkButton(params.mBtnD);
                        // Districts are reloaded from the city picked in this dialog, or from the
                        // echoed city id when none was picked.
                        getNextData(dialog, params.mCityBean != null ? params.mCityBean.getId() : params.mSecondBean.getId(), 0);
                        // Shows the district list at once with its current rows; the pending reply
                        // then clears and refills it.
                        params.mLoadingView.setVisibility(View.GONE);
                        params.mContentLayout.setVisibility(View.VISIBLE);
                        params.mLvP.setVisibility(View.GONE);
                        params.mLvC.setVisibility(View.GONE);
                        params.mLvS.setVisibility(View.GONE);
                        params.mLvD.setVisibility(View.VISIBLE);
                    }
                });

                //市
                params.mBtnC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //市级未选中、已有内容且不是默认title时才切换到市级
                        if (params.mViewC.getVisibility() != View.VISIBLE && !params.mBtnC.getText().toString().equals(params.twoTitle) && !TextUtils.isEmpty(params.mBtnC.getText().toString())) {
                            // Set before deciding how to show cities, so a request sent below is
                            // routed as a city reply.
                            params.mTabIndex = 2;
                            checkButton(params.mBtnC);
                            //没有市级数据时按回显的省重新请求，否则直接显示市级列表
                            if (params.mCityList.isEmpty() && null != params.mFirstBean && StringUtils.isNoneNullString(params.mFirstBean.getId())) {
                                // Reloads cities under the echoed province; a province picked in
                                // this dialog is not used for this reload.
                                getNextData(dialog, params.mFirstBean.getId(), 0);
                            } else {
                                // Cities are already loaded, so the list is shown without a
                                // request and keeps its check marks.
                                params.mLoadingView.setVisibility(View.GONE);
                                params.mContentLayout.setVisibility(View.VISIBLE);
                                params.mLvP.setVisibility(View.GONE);
                                params.mLvC.setVisibility(View.VISIBLE);
                                params.mLvS.setVisibility(View.GONE);
                                params.mLvD.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                //省
                params.mBtnP.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the other tabs this one has no guard, so clicking it while
                        // already selected still resets the tab styling and shows the province
                        // list.
                        params.mTabIndex = 1;
                        checkButton(params.mBtnP);
                        //没有省级数据时重新请求
                        if (params.mProvinceList.isEmpty()) {
                            // Empty parent id, as in the first-echo path above; the initial
                            // no-echo load uses "0" instead.
                            getNextData(dialog, "", 0);
                        } else {
                            // Provinces already loaded: show them directly with their current
                            // check marks.
                            params.mLoadingView.setVisibility(View.GONE);
                            params.mContentLayout.setVisibility(View.VISIBLE);
                            params.mLvP.setVisibility(View.VISIBLE);
                            params.mLvC.setVisibility(View.GONE);
                            params.mLvS.setVisibility(View.GONE);
                            params.mLvD.setVisibility(View.GONE);
                        }
                    }
                });

                //街道
                params.mBtnS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignored when the street tab is already selected, still shows threeTitle,
                        // or is empty; a province or city click blanks it, and a district click
                        // relabels it.
                        if (params.mViewS.getVisibility() == View.VISIBLE || params.mBtnS.getText().toString().equals(params.threeTitle) || TextUtils.isEmpty(params.mBtnS.getText().toString())) {
                            return;
                        }
                        // Set before any request so a street reply is routed to the street list.
                        params.mTabIndex = 4;
                        checkButton(params.mBtnS);
                        //没有街道数据时按回显的区重新请求，否则直接显示街道列表
                        if (params.mStreetList.isEmpty() && null != params.mThirdBean && StringUtils.isNoneNullString(params.mThirdBean.getId())) {
                            // Reloads streets under the echoed district; a district picked in this
                            // dialog is not used for this reload.
                            getNextData(dialog, params.mThirdBean.getId(), 0);
                        } else {
                            // Streets already loaded: show them directly.
                            params.mLoadingView.setVisibility(View.GONE);
                            params.mContentLayout.setVisibility(View.VISIBLE);
                            params.mLvP.setVisibility(View.GONE);
                            params.mLvC.setVisibility(View.GONE);
                            params.mLvS.setVisibility(View.VISIBLE);
                            params.mLvD.setVisibility(View.GONE);
                        }
                    }
                });

                // Three levels: the street tab and its indicator become INVISIBLE, which keeps
                // their space in the layout.
                if (params.deep == DEEP_THREE) {
                    //三级
                    params.mBtnS.setVisibility(View.INVISIBLE);
                    params.mViewS.setVisibility(View.INVISIBLE);

                    // Labels the first tab with the echoed province name when one is given.
                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getName())) {
                        params.mBtnP.setVisibility(View.VISIBLE);
                        params.mBtnP.setText(params.mFirstBean.getName());
                    }

                    // An echoed city with a name labels the second tab; if it also has an id, the
                    // dialog opens on the district tab and loads districts under it.
                    if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName())) {
                        params.mBtnC.setVisibility(View.VISIBLE);
                        params.mBtnC.setText(params.mSecondBean.getName());
                        if (StringUtils.isNoneNullString(params.mSecondBean.getId())) {
                            params.mTabIndex = 3;
                            checkButton(params.mBtnD);
                            params.mViewD.setVisibility(View.VISIBLE);
                            // Each district reply refills the district list in place, so a request
                            // repeated from the echo branch above only refreshes the same rows.
                            getNextData(dialog, params.mSecondBean.getId(), 0);
                        }
                    }

                    // Labels the third tab with the echoed district name.
                    if (params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getName())) {
                        params.mBtnD.setVisibility(View.VISIBLE);
                        params.mBtnD.setText(params.mThirdBean.getName());
                    }
                } else if (params.deep == DEEP_TWO) {
                    //二级的情况
                    params.mBtnS.setVisibility(View.INVISIBLE);
                    params.mViewS.setVisibility(View.INVISIBLE);
                    // Two levels: the district tab and its indicator are hidden as well, again
                    // keeping their space.
                    params.mBtnD.setVisibility(View.INVISIBLE);
                    params.mViewD.setVisibility(View.INVISIBLE);
                    // An echoed province with a name labels the first tab, and an echoed city with
                    // a name labels the second.
                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getName())) {
                        params.mBtnP.setVisibility(View.VISIBLE);
                        params.mBtnP.setText(params.mFirstBean.getName());
                        if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName())) {
                            params.mBtnC.setVisibility(View.VISIBLE);
                            params.mBtnC.setText(params.mSecondBean.getName());
                        }

                        // With an echoed province id the dialog opens on the city tab and loads
                        // cities under it, possibly repeating the request made by the echo branch
                        // above.
                        if (StringUtils.isNoneNullString(params.mFirstBean.getId())) {
                            params.mTabIndex = 2;
                            params.mViewC.setVisibility(View.VISIBLE);
                            checkButton(params.mBtnC);
                            getNextData(dialog, params.mFirstBean.getId(), 0);
                        }
                    }

                } else if (params.deep == DEEP_FOUR) {
                    //四级的情况
                    if (params.mFirstBean != null && StringUtils.isNoneNullString(params.mFirstBean.getName())) {
                        // Four levels: each echoed name labels its tab; no request is sent in this
                        // branch, so the starting request comes from the echo branch above or the
                        // no-echo load below.
                        params.mBtnP.setVisibility(View.VISIBLE);
                        params.mBtnP.setText(params.mFirstBean.getName());
                    }

                    if (params.mSecondBean != null && StringUtils.isNoneNullString(params.mSecondBean.getName())) {
                        params.mBtnC.setVisibility(View.VISIBLE);
                        params.mBtnC.setText(params.mSecondBean.getName());
                    }
                    if (params.mFourthBean != null && StringUtils.isNoneNullString(params.mFourthBean.getName())) {
                        params.mBtnS.setVisibility(View.VISIBLE);
                        params.mBtnS.setText(params.mFourthBean.getName());
                    }

                    if (params.mThirdBean != null && StringUtils.isNoneNullString(params.mThirdBean.getName())) {
                        params.mBtnD.setVisibility(View.VISIBLE);
                        params.mBtnD.setText(params.mThirdBean.getName());
                    }
                }

                //省级的adapter初始化
                params.mProvinceAdapter = new CustomSelectAdapter(mContext, params.mProvinceList);
                // The adapter holds the same list object that replies refill, so
                // notifyDataSetChanged is enough to show new rows; the list must not be replaced
                // by a new object.
                params.mLvP.setAdapter(params.mProvinceAdapter);
                // A province click either finishes the pick for a leaf row or moves on to the city
                // level.
                params.mLvP.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        params.mLogicPostion = i;
                        params.mProvinceBean = params.mProvinceList.get(i);
                        // Clears every check mark first so a single province row stays checked.
                        for (int j = 0; j < params.mProvinceList.size(); j++) {
                            params.mProvinceList.get(j).setChecked(false);
                        }
                        params.mProvinceBean.setChecked(true);
                        // isNext false marks a row without children: report only the province and
                        // close.
                        if (!params.mProvinceBean.isNext()) {
                            if (null != params.mListener) {
                                if (params.mProvinceBean == null) {
                                    if (params.mFirstBean != null) {
                                        params.mProvinceBean = params.mFirstBean;
                                    }
                                }
                                // City, district and street are passed as null.
                                params.mListener.setSelection(params.mProvinceBean, null, null, null);
                            }
                            dialog.dismiss();
                        } else {
                            // The city tab shows its title, and the district and street tabs are
                            // blanked so their handlers ignore clicks until the matching level is
                            // reached again.
                            params.mBtnP.setText(params.mProvinceBean.getName());
                            params.mBtnC.setText(params.twoTitle);
                            params.mBtnD.setText("");
                            params.mBtnS.setText("");
                            // Called after the text change so the indicator is sized to the new
                            // city tab text.
                            checkButton(params.mBtnC);
                            // Skipped while the previous position is -1. On a later pick, lower
                            // lists and positions are reset; since the field is static, a pick
                            // from an earlier dialog instance also counts. Example: picks at row 2
                            // then row 5 uncheck row 2 and empty the city, district and street
                            // lists.
                            if (mLastProvincePosition > -1) {
                                // The stored index can come from another list, so it is
                                // bounds-checked before use.
                                if (mLastProvincePosition != i && mLastProvincePosition < params.mProvinceList.size()) {
                                    params.mProvinceList.get(mLastProvincePosition).setChecked(false);
                                }
                                mLastCityPosition = -1;
                                mLastDistrictPosition = -1;
                                params.mBtnD.setText("");
                                params.mDistrictList.clear();
                                params.mCityList.clear();
                                params.mStreetList.clear();
                                // Refreshes the emptied city and district lists.
                                params.mCityAdapter.notifyDataSetChanged();
                                params.mDistrictAdapter.notifyDataSetChanged();
                            }
                            // Stored after the reset so the next province pick compares against
                            // this one.
                            mLastProvincePosition = i;
                            params.mProvinceAdapter.notifyDataSetChanged();
                            // Set before the request so the reply fills the city list; the
                            // position argument below is not read by the city reply.
                            params.mTabIndex = 2;
                            //省份改变需要重置市区街道的回显数据
                            params.mSecondBean = null;
                            params.mThirdBean = null;
                            params.mFourthBean = null;
                            // Loads cities under the picked province.
                            getNextData(dialog, params.mProvinceBean.getId(), i);
                        }
                    }
                });
                //市级的Adapter初始化
                params.mCityAdapter = new CustomSelectAdapter(mContext, params.mCityList);
                params.mLvC.setAdapter(params.mCityAdapter);
                // A city click finishes the pick for DEEP_TWO or for a leaf city, or else moves on
                // to districts.
                params.mLvC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        params.mLogicPostion = i;
                        // Replaces any earlier picked city; the province stays whatever was
                        // picked, or null.
                        params.mCityBean = params.mCityList.get(i);
                        for (int k = 0; k < params.mCityList.size(); k++) {
                            params.mCityList.get(k).setChecked(false);
                        }
                        params.mCityBean.setChecked(true);
                        // Set up front; the district request below relies on it, and the
                        // early-return branches send no request.
                        params.mTabIndex = 3;
                        // Stored before the request, so the district reply finds mLastCityPosition
                        // equal to its position argument and keeps this row checked. Example: a
                        // click on row 4 stores 4, sends position 4, and the reply skips the
                        // uncheck because 4 equals 4.
                        mLastCityPosition = i;

                        // With two levels, a city click reports once and closes.
                        if (params.deep == DEEP_TWO) {
                            // Falls back to the echoed province when none was clicked in this
                            // dialog, then reports province and city.
                            if (null != params.mListener) {
                                if (params.mProvinceBean == null) {
                                    if (params.mFirstBean != null) {
                                        params.mProvinceBean = params.mFirstBean;
                                    }
                                }
                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, null, null);
                            }
                            dialog.dismiss();
                            return;
                        }

                        // Refreshes the first tab from the picked province; with only an echoed
                        // province it keeps its echoed label.
                        if (null != params.mProvinceBean) {
                            params.mBtnP.setText(params.mProvinceBean.getName());
                        }
                        // A city without children closes the dialog after reporting province and
                        // city.
                        if (!params.mCityBean.isNext()) {
                            if (null != params.mListener) {
                                if (params.mProvinceBean == null) {
                                    if (params.mFirstBean != null) {
                                        params.mProvinceBean = params.mFirstBean;
                                    }
                                }
                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, null, null);
                            }
                            dialog.dismiss();
                        } else {
                            if (null != params.mCityBean) {
                                params.mBtnC.setText(params.mCityBean.getName());
                            }
                            // The district tab gets its title, which makes it clickable, and the
                            // street tab is blanked.
                            params.mBtnD.setText(params.threeTitle);
                            params.mBtnS.setText("");
                            // Selects the district tab now, before districts arrive.
                            checkButton(params.mBtnD);
                            //选择了市重置区和街道
                            params.mThirdBean = null;
                            params.mFourthBean = null;
                            // Loads districts under the picked city; the row index is passed so
                            // the reply can update mLastCityPosition.
                            getNextData(dialog, params.mCityBean.getId(), i);
                        }
                    }
                });
                //区级的Adapter
                params.mDistrictAdapter = new CustomSelectAdapter(mContext, params.mDistrictList);
                params.mLvD.setAdapter(params.mDistrictAdapter);
                // A district click finishes the pick for DEEP_THREE or for a leaf district, or
                // else moves on to streets.
                params.mLvD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        params.mLogicPostion = i;
                        // Set before the request at the end of this handler so the reply fills the
                        // street list.
                        params.mTabIndex = 4;
                        params.mDistrictBean = params.mDistrictList.get(i);
                        for (int l1 = 0; l1 < params.mDistrictList.size(); l1++) {
                            params.mDistrictList.get(l1).setChecked(false);
                        }
                        params.mDistrictBean.setChecked(true);
                        // With three levels, a district click reports once and closes.
                        if (params.deep == DEEP_THREE) {
                            // A missing province or city falls back to the echoed first and second
                            // beans, so a dialog opened straight on the district tab still reports
                            // the echoed parents.
                            if (null != params.mListener) {
                                if (params.mProvinceBean == null) {
                                    if (params.mFirstBean != null) {
                                        params.mProvinceBean = params.mFirstBean;
                                    }
                                }
                                if (params.mCityBean == null) {
                                    if (params.mSecondBean != null) {
                                        params.mCityBean = params.mSecondBean;
                                    }
                                }
                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, params.mDistrictBean, null);
                            }
                            dialog.dismiss();
                            return;
                        }

                        // Refreshes the three upper tab labels from what was picked in this
                        // dialog; levels not picked keep their echoed or title text.
                        if (null != params.mProvinceBean) {
                            params.mBtnP.setText(params.mProvinceBean.getName());
                        }
                        if (null != params.mCityBean) {
                            params.mBtnC.setText(params.mCityBean.getName());
                        }
                        if (null != params.mDistrictBean) {
                            params.mBtnD.setText(params.mDistrictBean.getName());
                        }

                        // The street tab is selected with its title before it is known whether the
                        // district has children; a leaf district closes the dialog right after.
                        params.mBtnS.setText(params.fourTitle);
                        checkButton(params.mBtnS);
                        //选择了区重置街道
                        params.mFourthBean = null;
                        // A district without children reports the first three levels, with echoed
                        // fallbacks, and closes; otherwise streets are requested under it.
                        if (!params.mDistrictBean.isNext()) {
                            if (null != params.mListener) {
                                if (params.mProvinceBean == null) {
                                    if (params.mFirstBean != null) {
                                        params.mProvinceBean = params.mFirstBean;
                                    }
                                }
                                if (params.mCityBean == null) {
                                    if (params.mSecondBean != null) {
                                        params.mCityBean = params.mSecondBean;
                                    }
                                }
                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, params.mDistrictBean, null);
                            }
                            dialog.dismiss();
                        } else {
                            // Passes the row index; the street reply compares it with
                            // mLastDistrictPosition to uncheck a different earlier district and
                            // then stores it.
                            getNextData(dialog, params.mDistrictBean.getId(), i);
                        }
                    }
                });
                //街道的Adapter
                params.mStreetAdapter = new CustomSelectAdapter(mContext, params.mStreetList);
                params.mLvS.setAdapter(params.mStreetAdapter);
                // A street click is the last step: it reports all four levels and closes.
                params.mLvS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        params.mLogicPostion = i;
                        params.mStreetBean = params.mStreetList.get(i);

                        // A click on the street that is already checked closes without calling the
                        // listener or changing any checks.
                        if (params.mStreetBean.isChecked()) {
                            //点击已选中的街道直接关闭
                            dialog.dismiss();
                        } else {
                            // Unchecks every street so only the clicked one stays checked.
                            for (int k = 0; k < params.mStreetList.size(); k++) {
                                params.mStreetList.get(k).setChecked(false);
                            }
                            params.mStreetBean.setChecked(true);
                            params.mBtnS.setText(params.mStreetBean.getName());
                            // The previous street index comes from the static field. A district
                            // reply resets it to -1 whenever a district had been picked before. It
                            // is used only when it is within the current list's size.
                            if (mLastStreetPosition > -1 && mLastStreetPosition < params.mStreetList.size()) {
                                params.mStreetList.get(mLastStreetPosition).setChecked(false);
                            }
                            // Remembered in the static field so a later street pick, in this or a
                            // later dialog, can uncheck it.
                            mLastStreetPosition = i;
                            params.mStreetAdapter.notifyDataSetChanged();
                            // Each missing upper level falls back to its echo bean, so the
                            // callback gets the echoed parents when the user started from an
                            // echoed tab.
                            if (null != params.mListener) {
                                if (params.mProvinceBean == null) {
                                    if (params.mFirstBean != null) {
                                        params.mProvinceBean = params.mFirstBean;
                                    }
                                }
                                if (params.mCityBean == null) {
                                    if (params.mSecondBean != null) {
                                        params.mCityBean = params.mSecondBean;
                                    }
                                }
                                if (params.mDistrictBean == null) {
                                    if (params.mThirdBean != null) {
                                        params.mDistrictBean = params.mThirdBean;
                                    }
                                }
                                // All four levels are passed; the street is the row just clicked.
                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, params.mDistrictBean, params.mStreetBean);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                // No echo at all: load with parent id "0". mTabIndex is still its default 1 here,
                // so the reply fills the province list. For DEEP_TWO only the first and third echo
                // beans are checked.
                if (params.deep == DEEP_TWO) {
                    if (params.mFirstBean == null && params.mThirdBean == null) {
                        getNextData(dialog, "0", 0);
                    }
                } else if (params.deep == DEEP_THREE) {
                    if (params.mFirstBean == null && params.mSecondBean == null && params.mThirdBean == null) {
                        getNextData(dialog, "0", 0);
                    }
                } else if (params.deep == DEEP_FOUR) {
                    if (params.mFirstBean == null && params.mSecondBean == null && params.mThirdBean == null && params.mFourthBean == null) {
                        getNextData(dialog, "0", 0);
                    }
                }

            } catch (Exception ex) {
                // The exception is printed and the window setup below still runs.
                ex.printStackTrace();
            }


            // Window configuration runs after the try block, whatever happened inside it.
            Window win = dialog.getWindow();
            //去掉窗口默认的内边距
            win.getDecorView().setPadding(0, 0, 0, 0);
            // These attributes take effect through setAttributes below.
            WindowManager.LayoutParams lp = win.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            // Screen height in pixels from the default display; the dialog height below is taken
            // from it.
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // FILL_PARENT is the older name of MATCH_PARENT, so the dialog spans the window width.
            lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
            // Example: a display 2400 pixels high gives (int)(2400 * 0.6) = 1440; any fraction is
            // cut off by the cast.
            lp.height = (int) (dm.heightPixels * 0.6); // 高度为屏幕高度的60%
            win.setAttributes(lp);
            // 显示在底部
            win.setGravity(Gravity.BOTTOM);
            // Enter and exit animations come from this style resource.
            win.setWindowAnimations(R.style.Animation_Bottom_Rising);
            // Sets the inflated view as content after the window attributes are applied.
            dialog.setContentView(view);
            // Hands the shared Params to the dialog before returning it.
            dialog.setParams(params);
            return dialog;
        }

        /**
         * 获取下一级数据
         *
         * @param dialog
         * @param preId
         */
        private void getNextData(final LinkageSelectDialog dialog, String preId, final int position) {
            // Without a provider nothing happens: no request, and no change to the lists or to the
            // loading view.
            if (params.dataProvider != null) {
                // Before the request the content stays shown and the loading view hidden, so the
                // current list stays visible until the reply arrives.
                params.mContentLayout.setVisibility(View.VISIBLE);
                params.mLoadingView.setVisibility(View.GONE);
                params.mLoadingView.showProgressView(false);
                // The reply is routed by mTabIndex as it stood when the request was made, so a
                // tab switch before an asynchronous reply arrives does not redirect the data.
                final int tabIndex = params.mTabIndex;
                // The provider gets the level index, the parent id and a receiver; the receiver
                // may be called at once or later, and each call refills the list for the captured
                // index.
                params.dataProvider.provideData(tabIndex, preId, new DataProvider.DataReceiver() {
                    @Override
                    public void send(List<CustomSelectBean> data) {
                        try {
                            // A null or empty reply keeps the current rows and tab labels and asks
                            // the loading view for its empty state.
                            if (null == data || data.isEmpty()) {
                                //没有数据时显示空视图
                                params.mLoadingView.showEmptyView(false);
                                // The empty view's click does nothing, so it offers no retry.
                                params.mLoadingView.setEmptyListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                                return;
                            }
                            // A non-empty reply hides the loading view and shows the content area.
                            params.mLoadingView.setVisibility(View.GONE);
                            params.mContentLayout.setVisibility(View.VISIBLE);
                            // Province reply: replaces the province rows in place and shows the
                            // province list.
                            if (tabIndex == 1) {
                                params.mLvP.setVisibility(View.VISIBLE);
                                params.mLvC.setVisibility(View.GONE);
                                params.mLvS.setVisibility(View.GONE);
                                params.mLvD.setVisibility(View.GONE);
                                params.mProvinceList.clear();
                                params.mProvinceList.addAll(data);
                                if (null != params.mFirstBean && StringUtils.isNoneNullString(params.mFirstBean.getId())) {
                                    for (int i = 0; i < params.mProvinceList.size(); i++) {
                                        // Marks the row whose id equals the echoed province id;
                                        // each row id is called with equals, so row ids must not
                                        // be null. Rows with other ids keep the checked flag they
                                        // came with.
                                        if (params.mProvinceList.get(i).getId().equals(params.mFirstBean.getId())) {
                                            params.mProvinceList.get(i).setChecked(true);
                                        }
                                    }
                                }

                                // The first tab shows the echoed name, or oneTitle when there is
                                // none.
                                if (null != params.mFirstBean && StringUtils.isNoneNullString(params.mFirstBean.getName())) {
                                    params.mBtnP.setText(params.mFirstBean.getName());
                                } else {
                                    params.mBtnP.setText(params.oneTitle);
                                }
                                params.mProvinceAdapter.notifyDataSetChanged();
                            } else if (tabIndex == 2) {
                                // City reply: shows the city list and replaces its rows in place.
                                params.mLvP.setVisibility(View.GONE);
                                params.mLvC.setVisibility(View.VISIBLE);
                                params.mLvS.setVisibility(View.GONE);
                                params.mLvD.setVisibility(View.GONE);
                                params.mCityList.clear();
                                params.mCityList.addAll(data);
                                // Same id match as for provinces, against the echoed city; a
                                // province click has set that echo to null, so no city is
                                // pre-checked after it.
                                if (null != params.mSecondBean && StringUtils.isNoneNullString(params.mSecondBean.getId())) {
                                    for (int i = 0; i < params.mCityList.size(); i++) {
                                        if (params.mCityList.get(i).getId().equals(params.mSecondBean.getId())) {
                                            params.mCityList.get(i).setChecked(true);
                                        }
                                    }
                                }

                                // The city tab shows the echoed city name, or twoTitle, which the
                                // city tab handler treats as not yet clickable.
                                if (null != params.mSecondBean && StringUtils.isNoneNullString(params.mSecondBean.getName())) {
                                    params.mBtnC.setText(params.mSecondBean.getName());
                                } else {
                                    params.mBtnC.setText(params.twoTitle);
                                }
                                params.mCityAdapter.notifyDataSetChanged();
                            } else if (tabIndex == 3) {
                                // District reply: rows are replaced in place; which list is shown
                                // depends on the depth branches below.
                                params.mDistrictList.clear();
                                params.mDistrictList.addAll(data);
                                // Pre-checks the row matching the echoed district id.
                                if (null != params.mThirdBean && StringUtils.isNoneNullString(params.mThirdBean.getId())) {
                                    for (int i = 0; i < params.mDistrictList.size(); i++) {
                                        if (params.mDistrictList.get(i).getId().equals(params.mThirdBean.getId())) {
                                            params.mDistrictList.get(i).setChecked(true);
                                        }
                                    }
                                }

                                // With DEEP_TWO this is reached through a district-level request,
                                // such as the echo start when a third bean is set; this branch
                                // ends by closing the dialog.
                                if (params.deep == DEEP_TWO) {

                                    // A city picked in this dialog and still checked just closes
                                    // the dialog without another callback.
                                    if (params.mCityBean != null && params.mCityBean.isChecked()) {
                                        dialog.dismiss();
                                    } else {
                                        // Labels the city tab from the picked city, or from the
                                        // echoed city when none was picked.
                                        if (null == params.mCityBean) {
                                            //市没有被选中
                                            if (null != params.mSecondBean) {
                                                if (StringUtils.isNoneNullString(params.mSecondBean.getName())) {
                                                    params.mBtnC.setText(params.mSecondBean.getName());
                                                }
                                            }
                                        } else {
                                            if (StringUtils.isNoneNullString(params.mCityBean.getName())) {
                                                params.mBtnC.setText(params.mCityBean.getName());
                                            }
                                        }
                                        params.mBtnD.setText("");
                                        params.mBtnS.setText("");

                                        // Uses the static last city index from a previous pick to
                                        // uncheck that city row and clear district checks.
                                        if (mLastCityPosition > -1) {
                                            if (!params.mCityList.isEmpty())
                                                params.mCityList.get(mLastCityPosition).setChecked(false);
                                            mLastDistrictPosition = -1;
                                            for (int i = 0; i < params.mDistrictList.size(); i++) {
                                                params.mDistrictList.get(i).setChecked(false);
                                            }
                                            params.mDistrictAdapter.notifyDataSetChanged();
                                        }
                                        params.mCityAdapter.notifyDataSetChanged();
                                        // The listener is called only when both a province and a
                                        // city were picked in this dialog; echoed beans are not
                                        // used as fallbacks here.
                                        if (params.mListener != null) {
                                            if (params.mProvinceBean != null && params.mCityBean != null) {
                                                params.mListener.setSelection(params.mProvinceBean, params.mCityBean, null, null);
                                            }
                                        }
                                        // Closes whether or not the listener was called.
                                        dialog.dismiss();
                                    }
                                } else if (params.deep >= DEEP_THREE) {
                                    // DEEP_THREE and DEEP_FOUR: the city tab shows the picked
                                    // city's name, or the echoed city's name when no city was
                                    // picked.
                                    if (null == params.mCityBean) {
                                        //市没有被选中
                                        if (null != params.mSecondBean) {
                                            if (StringUtils.isNoneNullString(params.mSecondBean.getName())) {
                                                params.mBtnC.setText(params.mSecondBean.getName());
                                            }
                                        }
                                    } else {
                                        if (StringUtils.isNoneNullString(params.mCityBean.getName())) {
                                            params.mBtnC.setText(params.mCityBean.getName());
                                        }
                                    }

                                    // District tab: echoed district name when present, else
                                    // threeTitle.
                                    if (null != params.mThirdBean && StringUtils.isNoneNullString(params.mThirdBean.getName())) {
                                        params.mBtnD.setText(params.mThirdBean.getName());
                                    } else {
                                        params.mBtnD.setText(params.threeTitle);
                                    }

                                    // Without a fourth echo the street tab is blanked, which keeps
                                    // its click handler from opening streets before a district is
                                    // picked.
                                    if (null == params.mFourthBean) {
                                        params.mBtnS.setText("");
                                    }
                                    // The district tab is selected after its text is final, so the
                                    // indicator width matches it.
                                    checkButton(params.mBtnD);

                                    // A different earlier city row is unchecked, and district
                                    // checks are cleared unless an echoed district is pending.
                                    // Example: after a city pick at row 4 the stored value and the
                                    // position are both 4, so row 4 stays checked.
                                    if (mLastCityPosition > -1) {
                                        if (mLastCityPosition != position && !params.mCityList.isEmpty()) {
                                            params.mCityList.get(mLastCityPosition).setChecked(false);
                                        }
                                        mLastDistrictPosition = -1;
                                        if (params.mThirdBean == null) {
                                            for (int i = 0; i < params.mDistrictList.size(); i++) {
                                                params.mDistrictList.get(i).setChecked(false);
                                            }
                                        }

                                        params.mDistrictAdapter.notifyDataSetChanged();
                                    }
                                    // Records the position this request was made for; echo-based
                                    // requests pass 0, so they store row 0.
                                    mLastCityPosition = position;

                                    // Both adapters refresh before the district list is shown.
                                    params.mCityAdapter.notifyDataSetChanged();
                                    params.mDistrictAdapter.notifyDataSetChanged();
                                    // Shows the district list and hides the other three.
                                    params.mLvP.setVisibility(View.GONE);
                                    params.mLvC.setVisibility(View.GONE);
                                    params.mLvS.setVisibility(View.GONE);
                                    params.mLvD.setVisibility(View.VISIBLE);
                                }


                            } else if (tabIndex == 4) {
                                // Street reply: rows are replaced in place, then the row matching
                                // the echoed street id is pre-checked.
                                params.mStreetList.clear();
                                params.mStreetList.addAll(data);
                                if (null != params.mFourthBean && StringUtils.isNoneNullString(params.mFourthBean.getId())) {
                                    for (int i = 0; i < params.mStreetList.size(); i++) {
                                        if (params.mStreetList.get(i).getId().equals(params.mFourthBean.getId())) {
                                            params.mStreetList.get(i).setChecked(true);
                                        }
                                    }
                                }

                                // Labels the district tab with the district picked in this dialog;
                                // with only an echo it keeps its current text.
                                if (null != params.mDistrictBean && StringUtils.isNoneNullString(params.mDistrictBean.getName())) {
                                    params.mBtnD.setText(params.mDistrictBean.getName());
                                }

                                // Street tab: echoed street name, or fourTitle.
                                if (null != params.mFourthBean && StringUtils.isNoneNullString(params.mFourthBean.getName())) {
                                    params.mBtnS.setText(params.mFourthBean.getName());
                                } else {
                                    params.mBtnS.setText(params.fourTitle);
                                }
                                // Selects the street tab after setting its text so the indicator
                                // matches the new width.
                                checkButton(params.mBtnS);

                                // Same pattern as the city step, one level down. Example: district
                                // picks at rows 3 then 5 make the second reply uncheck row 3,
                                // reset mLastStreetPosition to -1 and store 5.
                                if (mLastDistrictPosition > -1) {
                                    if (mLastDistrictPosition != position && !params.mDistrictList.isEmpty()) {
                                        params.mDistrictList.get(mLastDistrictPosition).setChecked(false);
                                    }
                                    mLastStreetPosition = -1;
                                    // Street checks are cleared unless an echoed street is set,
                                    // whose row was pre-checked above.
                                    if (params.mFourthBean == null) {
                                        for (int i = 0; i < params.mStreetList.size(); i++) {
                                            params.mStreetList.get(i).setChecked(false);
                                        }
                                    }
                                    params.mStreetAdapter.notifyDataSetChanged();
                                }
                                // Records the district position; echo-based street requests from
                                // the street tab pass 0.
                                mLastDistrictPosition = position;
                                params.mDistrictAdapter.notifyDataSetChanged();
                                params.mStreetAdapter.notifyDataSetChanged();
                                // Shows the street list and hides the other three.
                                params.mLvP.setVisibility(View.GONE);
                                params.mLvC.setVisibility(View.GONE);
                                params.mLvS.setVisibility(View.VISIBLE);
                                params.mLvD.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            // Exceptions while applying a reply are printed and not passed back to
                            // the provider.
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }

        /**
         * 重新测量文字的宽度，使文字下方跟随文字选中
         *
         * @param textView
         * @param vi
         */
        private void reMesureTitle(TextView textView, View vi) {
            // Shows the indicator under the tab, bolds the tab text and sets the indicator width
            // to the text's measured width.
            vi.setVisibility(View.VISIBLE);
            TextPaint textPaint = textView.getPaint();
            // Set before measuring: getPaint returns the TextView's own paint, which setTypeface
            // updates, so the width is measured in bold.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Measures the current text only; if the tab text changes later without another
            // checkButton call, the indicator keeps the old width.
            float textPaintWidth = textPaint.measureText(textView.getText().toString());
            // The indicator must sit directly in a FrameLayout, since its layout params are cast
            // to FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vi.getLayoutParams();
            // Example: a measured width of 84.7 pixels becomes 84 through the int cast.
            params.width = (int) textPaintWidth;
            vi.setLayoutParams(params);
        }

        /**
         * 选中按钮处理
         *
         * @param button
         */
        private void checkButton(View button) {
            // Every tab is first reset to the same color and normal typeface; then only the tab
            // whose id matches gets bold text and its indicator, and a view with any other id
            // leaves all four tabs plain.
            params.mBtnP.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnC.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnD.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnS.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
            params.mBtnP.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            params.mBtnC.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            params.mBtnD.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            params.mBtnS.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // All indicators are hidden here; reMesureTitle shows the chosen one again.
            params.mViewC.setVisibility(View.INVISIBLE);
            params.mViewD.setVisibility(View.INVISIBLE);
            params.mViewP.setVisibility(View.INVISIBLE);
            params.mViewS.setVisibility(View.INVISIBLE);

            //选中的按钮加粗并显示指示器
            if (button.getId() == R.id.btn_p) {
                reMesureTitle(params.mBtnP, params.mViewP);
            } else if (button.getId() == R.id.btn_c) {
                reMesureTitle(params.mBtnC, params.mViewC);
            } else if (button.getId() == R.id.btn_d) {
                reMesureTitle(params.mBtnD, params.mViewD);
            } else if (button.getId() == R.id.btn_s) {
                reMesureTitle(params.mBtnS, params.mViewS);
            }
        }
    }

    /**
     * 参数类
     */
    private static final class Params {

        /**
         * 记录省对应的Adapter
         */
        private CustomSelectAdapter mProvinceAdapter;
        /**
         * 记录市对应的Adapter
         */
        private CustomSelectAdapter mCityAdapter;
        /**
         * 记录区对应的Adapter
         */
        private CustomSelectAdapter mDistrictAdapter;
        /**
         * 记录街道对应的Adapter
         */
        private CustomSelectAdapter mStreetAdapter;

        /**
         * 记录省份相关数据的列表
         */
        private List<CustomSelectBean> mProvinceList = new ArrayList<>();
        /**
         * 记录城市相关数据的列表
         */
        private List<CustomSelectBean> mCityList = new ArrayList<>();
        /**
         * 记录区相关数据的列表
         */
        private List<CustomSelectBean> mDistrictList = new ArrayList<>();
        /**
         * 记录街道相关数据的列表
         */
        private List<CustomSelectBean> mStreetList = new ArrayList<>();
        /**
         * 省对应的ListView
         */
        private ListView mLvP;
        /**
         * 市对应的ListView
         */
        private ListView mLvC;
        /**
         * 区对应的ListView
         */
        private ListView mLvD;
        /**
         * 街道对应的ListView
         */
        private ListView mLvS;

        /**
         * Content area holding the four lists; shown, with mLoadingView hidden, whenever a request
         * starts or non-empty data arrives.
         */
        private FrameLayout mContentLayout;

        /**
         * 省份按钮
         */
        private TextView mBtnP;
        /**
         * 市按钮
         */
        private TextView mBtnC;
        /**
         * 区按钮
         */
        private TextView mBtnD;
        /**
         * 街道按钮
         */
        private TextView mBtnS;
        /**
         * 省份下面的view（指示器）
         */
        private View mViewP;
        /**
         * 城市下面的view（指示器）
         */
        private View mViewC;
        /**
         * 联动对应的数据获取的回调
         */
        private DataProvider dataProvider;
        /**
         * 区下面的view（指示器）
         */
        private View mViewD;
        /**
         * 街道下面的View（指示器）
         */
        private View mViewS;
        public static final int GET_FOUR_ADDRESS_REQUEST_CODE = 1;
        public static final int GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW = 2;
        public static final int ADDRESS_HANDELR_CODE = 3;
        /**
         * 选中监听
         */
        private SelectionListener mListener;
        /**
         * 用来控制加载的一个状态绑定
         */
        private StateLayout mLoadingView;
        /**
         * 记录最近一次点击的条目位置
         */
        private int mLogicPostion;
        /**
         * 选中省
         */
        private CustomSelectBean mProvinceBean = null;
        /**
         * 选中市
         */
        private CustomSelectBean mCityBean = null;
        /**
         * 选中区
         */
        private CustomSelectBean mDistrictBean = null;
        /**
         * 选中街道
         */
        private CustomSelectBean mStreetBean = null;
        /**
         * 选择省级的title
         */
        private String oneTitle = "请选择";
        /**
         * 选择市级的title
         */
        private String twoTitle = "请选择";
        /**
         * 选择区级的title
         */
        private String threeTitle = "请选择";
        /**
         * 选择四级的title
         */
        private String fourTitle = "请选择";

        /**
         * 记录显示到数据界面的位置信息
         * 1为省级、2为市级、3为区、4为街道
         */
        private int mTabIndex = 1;
        /**
         * 第一个bean 主要用来回显
         */
        private CustomSelectBean mFirstBean;
        /**
         * 第二个bean 主要用来回显
         */
        private CustomSelectBean mSecondBean;
        /**
         * 第三个bean 主要用来回显
         */
        private CustomSelectBean mThirdBean;
        /**
         * 第四个bean 主要用来回显
         */
        private CustomSelectBean mFourthBean;
        /**
         * 级联的深度
         */
        private int deep = DEEP_TWO;
    }

    /**
     * 选择监听接口
     */
    public interface SelectionListener {
        /**
         * 联动监听到选中
         *
         * @param provinceBean 省
         * @param cityBean     市
         * @param districtBean 区/县
         * @param streetBean   街道
         */
        void setSelection(CustomSelectBean provinceBean, CustomSelectBean cityBean, CustomSelectBean districtBean, CustomSelectBean streetBean);
    }
}
