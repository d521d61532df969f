/*
 * Presents a bottom-sheet dialog for choosing an address level by level: province, city, district
 * and street, each a tab title over its own ListView. Province, city and district rows come from
 * DbUtils. Streets are read from DbUtils and also requested through NoHttpUtils; the response is
 * parsed on a background thread and written to the database, and for request code 2 it is handed
 * back through mHandler for display. isTwo stops the choice at the city and isThree at the
 * district. Completing a choice can pass the chosen AddressBeans to the AddressListener and then
 * dismisses the dialog. setEchoIds must be called before the first show, because onCreate runs
 * initData once and that step pre-selects the preset ids.
 */
package com.synelio.common.custom_widget.address_dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synelio.common.R;
import com.synelio.common.bean.address.AddressBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.state_layout.StateLayout;
import com.synelio.common.db.DbUtils;
import com.synelio.common.http.NetUtils;
import com.synelio.common.http.NoHttpUtils;
import com.synelio.common.tools.ThreadUtils;
import com.synelio.common.tools.rsa.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item listener of all four ListViews and the click listener of all four tab titles;
 * onItemClick and onClick tell the sources apart by view id.
 */
public class DialogSelectAddressUpdate extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code for refreshing a district's streets while cached ones are used: the response is
     * only written to the database, and the rows on screen come from the cache read before the
     * request.
     */
    public static final int GET_FOUR_ADDRESS_REQUEST_CODE = 1;
    /**
     * Request code for streets that are not on screen yet: after parsing, the response list is
     * also posted to mHandler, which fills mStreetList and checks the preset street.
     */
    public static final int GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW = 2;
    /**
     * Message.what that mHandler reacts to; any other value is ignored.
     */
    public static final int ADDRESS_HANDELR_CODE = 3;

    /**
     * These lists are given to their adapters in initData and afterwards only cleared and refilled
     * in place, so notifyDataSetChanged shows the new content; mProvinceList is replaced once,
     * before its adapter is built.
     */
    private List<AddressBean> mProvinceList = new ArrayList<>();
    private List<AddressBean> mCityList = new ArrayList<>();
    private List<AddressBean> mDistrictList = new ArrayList<>();
    private List<AddressBean> mStreetList = new ArrayList<>();
    /**
     * Beans for the levels the user tapped, null until then; on the echo path the first three are
     * rebuilt from the preset ids and the tab texts in onItemClick and streetListLogic.
     */
    private AddressBean mProvinceBean = null;
    private AddressBean mCityBean = null;
    private AddressBean mDistrictBean = null;
    private AddressBean mStreetBean = null;
    /**
     * Index of the checked row in each list, or -1 when there is none; used to uncheck the
     * previous row when another is tapped, and show() reads mLastProvincePosition to tell whether
     * a province is already picked.
     */
    private int mLastProvincePosition = -1;
    private int mLastCityPosition = -1;
    private int mLastDistrictPosition = -1;
    private int mLastStreetPosition = -1;

    private TextView mBtnP, mBtnC, mBtnD, mBtnS;
    private ListView mLvP, mLvC, mLvD, mLvS;
    /**
     * isThree hides the street tab and ends at the district; isTwo hides the district and street
     * tabs and ends at the city. initView and show test isThree before isTwo, while a city tap
     * tests isTwo first.
     */
    private boolean isThree;
    private boolean isTwo;
    private View mViewP, mViewC, mViewD, mViewS;
    private Context mContext;
    /**
     * Trimmed tab texts copied when a level is chosen; mProvince, mCity and mDistrict supply the
     * names of the beans rebuilt from preset ids.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict = "";
    private String mStreet = "";
    /**
     * Preset ids from setEchoIds: initData echoes them, mHandler matches mStreetId, and mCountyId
     * is the fallback district id in onReLoad.
     */
    private String mProvinceId;
    private String mCityId;
    private String mCountyId;
    private String mStreetId;
    private AddressListener mListener;
    private AddressAdapter mProvinceAdapter, mCityAdapter, mDistrictAdapter, mStreetAdapter;
    private StateLayout mLoadingView;
    private FrameLayout mContentLayout;
    private ProgressDialog mProgressDialog;
    /**
     * Position of the last tapped row in any list; streetListLogic receives it as the district
     * index when a street request finishes or is retried, so it holds that index when the last tap
     * was on a district.
     */
    private int mLogicPostion;

    /**
     * Binds the views, starts in the progress state and hides the tabs of the levels that isThree
     * or isTwo cut off. Runs from onCreate before initData, which needs the ListViews.
     */
    private void initView() {
        mContentLayout = (FrameLayout) findViewById(R.id.content_layout);
        mLoadingView = (StateLayout) findViewById(R.id.state_layout);
        mLoadingView.showProgressView(false);
        mLvD = (ListView) findViewById(R.id.lv_d);
        mLvC = (ListView) findViewById(R.id.lv_c);
        mLvP = (ListView) findViewById(R.id.lv_p);
        mLvS = (ListView) findViewById(R.id.lv_s);
        mBtnD = (TextView) findViewById(R.id.btn_d);
        mBtnC = (TextView) findViewById(R.id.btn_c);
        mBtnP = (TextView) findViewById(R.id.btn_p);
        mBtnS = (TextView) findViewById(R.id.btn_s);
        // The Runnable reads mViewP when it runs, which is after mViewP is assigned below;
        // View.post also defers it until the title is attached, so the province indicator gets
        // sized under its title.
        mBtnP.post(new Runnable() {
            @Override
            public void run() {
                reMesureTitle(mBtnP, mViewP);
            }
        });
        mViewP = findViewById(R.id.view_p);
        mViewC = findViewById(R.id.view_c);
        mViewD = findViewById(R.id.view_d);
        mViewS = findViewById(R.id.view_s);
        mBtnD.setOnClickListener(this);
        mBtnC.setOnClickListener(this);
        mBtnP.setOnClickListener(this);
        mBtnS.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the space of the hidden tabs in the layout.
        if (isThree) {
            mBtnS.setVisibility(View.INVISIBLE);
            mViewS.setVisibility(View.INVISIBLE);
        } else if (isTwo) {
            mBtnS.setVisibility(View.INVISIBLE);
            mViewS.setVisibility(View.INVISIBLE);
            mBtnD.setVisibility(View.INVISIBLE);
            mViewD.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the dialog theme; isThree and isTwo stay false, so all four levels are shown.
     */
    public DialogSelectAddressUpdate(Context context) {
        this(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    //是否显示三级
    public DialogSelectAddressUpdate(Context context, boolean isThree) {
        this(context, R.style.Theme_Light_NoTitle_Dialog);
        this.isThree = isThree;
    }

    //是否显示两级
    public DialogSelectAddressUpdate(Context context, boolean isTwo, boolean isThree) {
        this(context, R.style.Theme_Light_NoTitle_Dialog);
        this.isThree = isThree;
        this.isTwo = isTwo;
    }

    protected DialogSelectAddressUpdate(Context context, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The first three public constructors delegate here; mContext feeds DbUtils, resource lookups
     * and NetUtils.
     */
    public DialogSelectAddressUpdate(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public DialogSelectAddressUpdate(Context context, int themeResId, boolean isShowD) {
        super(context, themeResId);
        this.mContext = context;
    }

    // Value Handler  
    private Handler mHandler = new Handler() {

        // The no-argument Handler binds to the Looper of the thread that created the dialog, so
        // the street list and views posted from the parsing thread are updated on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADDRESS_HANDELR_CODE://保存街道数据
                    // Replaces the street list even when the posted list is empty, so a district
                    // without streets leaves mStreetList empty for streetListLogic.
                    mStreetList.clear();
                    List<AddressBean> streetList = (List<AddressBean>) msg.obj;
                    if (streetList != null) {
                        mStreetList.addAll(streetList);
                    }
                    //进行回显
                    if (StringUtils.isNoneNullString(mProvinceId) || StringUtils.isNoneNullString(mCityId) || StringUtils.isNoneNullString(mCountyId) || StringUtils.isNoneNullString(mStreetId)) {
                        // Unlike initData, which needs all four ids, this runs when any preset id
                        // is present, so it also runs after a user tap when ids were preset. The
                        // last street whose id equals mStreetId is checked and its name becomes
                        // the street tab text.
                        String district = null;
                        if (mStreetList != null && mStreetList.size() > 0) {
                            for (int j = 0; j < mStreetList.size(); j++) {
                                if (mStreetList.get(j) != null && StringUtils.isNoneNullString(mStreetId) && StringUtils.isNoneNullString(mStreetList.get(j).getAREA_ID()) && mStreetId.equals(mStreetList.get(j).getAREA_ID())) {
                                    mStreetList.get(j).setCheck(true);
                                    mLastStreetPosition = j;
                                    mStreetAdapter.notifyDataSetChanged();
                                    if (StringUtils.isNoneNullString(mStreetList.get(j).getAREA_NAME())) {
                                        district = mStreetList.get(j).getAREA_NAME();
                                    }
                                }
                            }
                        }
                        if (StringUtils.isNoneNullString(district)) {
                            mBtnS.setText(district);
                        }
                        mStreetAdapter.notifyDataSetChanged();
                        // Shows the street list when streets arrived, else falls back to the
                        // district tab; streetListLogic below may change this again.
                        if (mStreetList.size() > 0) {
                            checkButton(mBtnS);
                            showListView(mLvS);
                        } else {
                            checkButton(mBtnD);
                            showListView(mLvD);
                        }
                    }
                    // mDistrictBean is set only by a district tap or a rebuild, so on the first
                    // echo from initData, with nothing tapped, this step is skipped and the dialog
                    // stays open on the echoed tab.
                    if (mDistrictBean != null) {
                        streetListLogic(mLogicPostion, mDistrictBean);
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Handles responses for both request codes; onSucceed and onFailed receive the code as what,
     * so their retry buttons call onReLoad with the same code.
     */
    private NoHttpUtils.OnResponseListener mOnResponseListener = new NoHttpUtils.OnResponseListener() {
        @Override
        public void onSucceed(final CommonClass data, final int what) {
            // Highlights the street tab before the outcome is known.
            checkButton(mBtnS);
            // A code of "0" counts as success; any other code shows the system error view with a
            // retry.
            if (data.getCode().equals("0")) {
                // A success without data shows the empty view; tapping it returns to progress and
                // reloads with the same request code.
                if (data.getData() == null) {
                    mLoadingView.showEmptyView(false);
                    mLoadingView.setEmptyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(what);
                        }
                    });
                } else {
                    // Shows the lists right away, before parsing finishes on the worker thread.
                    mLoadingView.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);

                    // Filled on the worker thread and read by mHandler only after the Message is
                    // sent from finally.
                    final List<AddressBean> list = new ArrayList<AddressBean>();
                    ThreadUtils.newThread(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                // Each entry of nextLevelAreaList becomes one AddressBean with
                                // parent id, level, name and id; optString yields an empty string
                                // for a missing key.
                                String sb = data.getData().toString();
                                JSONObject jsonObject = new JSONObject(sb);
                                JSONArray array = jsonObject.getJSONArray("nextLevelAreaList");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = (JSONObject) array.get(i);
                                    AddressBean addressBean = new AddressBean();
                                    addressBean.setPARENT_AREA_ID(object.optString("parentAreaId"));
                                    addressBean.setAREA_LEVEL(object.optString("areaType"));
                                    addressBean.setAREA_NAME(object.optString("areaName"));
                                    addressBean.setAREA_ID(object.optString("areaId"));
                                    list.add(addressBean);
                                }
                                // Calls DbUtils only when at least one area was parsed, so an
                                // empty reply makes no database change.
                                if (list != null && list.size() > 0) {
                                    DbUtils.deleteStreets(mContext);
                                    DbUtils.saveCitys(list, mContext);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // Inside finally, so a JSON error still posts whatever entries
                                // were parsed before it, possibly none; code 1 posts nothing
                                // because its streets were already taken from the cache.
                                if (what == GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW) {
                                    Message message = new Message();
                                    message.what = ADDRESS_HANDELR_CODE;
                                    message.obj = list;
                                    mHandler.sendMessage(message);
                                }
                            }

                        }
                    });

                }

            } else {
                // Swaps the content for the system error view; retry reissues the request through
                // onReLoad with the same code.
                mLoadingView.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                mLoadingView.showSystemView(false);
                mLoadingView.setSystemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReLoad(what);
                    }
                });
            }
        }

        // A failed request gets the same system error view and retry as a code other than "0".
        @Override
        public void onFailed(String string, final int what) {
            mLoadingView.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            mLoadingView.showSystemView(false);
            mLoadingView.setSystemListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReLoad(what);
                }
            });
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * 设置初始值
     *
     * @param ProvinceId
     * @param CityId
     * @param CountyId
     * @param StreetId
     */
    public void setEchoIds(String ProvinceId, String CityId, String CountyId, String StreetId) {
        // Only stores the ids; they take effect when initData runs from onCreate, so they must be
        // set before the dialog is first shown.
        this.mProvinceId = ProvinceId;
        this.mCityId = CityId;
        this.mCountyId = CountyId;
        this.mStreetId = StreetId;
    }

    /**
     * Lays out the window, then builds views and data; initView must precede initData, which binds
     * adapters to the ListViews and may start the street request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_address_dialog);
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        // Takes 60 percent of the screen height, truncated: on a 1920-pixel display the dialog is
        // 1152 pixels tall, at full width and pinned to the bottom.
        lp.height = (int) (dm.heightPixels * 0.6); // 高度
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.Animation_Bottom_Rising);
        initView();
        initData();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the echo state from initData is ready
        // before the checks below.
        super.show();
        // When a province is already checked, a three-level dialog opens on the district tab and a
        // two-level one on the city tab; four-level dialogs keep the current tab.
        if (isThree && mLastProvincePosition > -1) {
            this.checkButton(mBtnD);
            this.showListView(mLvD);
        } else if (isTwo && mLastProvincePosition > -1) {
            this.checkButton(mBtnC);
            this.showListView(mLvC);
        }
        // Re-sizes the visible indicator under its title, since the tab text may have changed
        // since it was last measured.
        if (mViewD.getVisibility() == View.VISIBLE) {
            reMesureTitle(mBtnD, mViewD);
        } else if (mViewS.getVisibility() == View.VISIBLE) {
            reMesureTitle(mBtnS, mViewS);
        }
    }

    /**
     * Binds an adapter to each list; then, when all four preset ids pass
     * StringUtils.isNoneNullString, checks the matching province, city and district, fills the
     * next lists from DbUtils and requests the streets of mCountyId with request code 2.
     */
    private void initData() {
        mProvinceList = DbUtils.getProvinceInChina(mContext);
        mProvinceAdapter = new AddressAdapter(mContext, mProvinceList);
        mLvP.setAdapter(mProvinceAdapter);
        mLvP.setOnItemClickListener(this);
        mCityAdapter = new AddressAdapter(mContext, mCityList);
        mLvC.setAdapter(mCityAdapter);
        mLvC.setOnItemClickListener(this);
        mDistrictAdapter = new AddressAdapter(mContext, mDistrictList);
        mLvD.setAdapter(mDistrictAdapter);
        mLvD.setOnItemClickListener(this);
        mStreetAdapter = new AddressAdapter(mContext, mStreetList);
        mLvS.setAdapter(mStreetAdapter);
        mLvS.setOnItemClickListener(this);
        //进行回显
        if (StringUtils.isNoneNullString(mProvinceId) && StringUtils.isNoneNullString(mCityId) && StringUtils.isNoneNullString(mCountyId) && StringUtils.isNoneNullString(mStreetId)) {
            String province = null;
            String city = null;
            String county = null;
            if (mProvinceList != null && mProvinceList.size() > 0) {
                for (int i = 0; i < mProvinceList.size(); i++) {
                    if (mProvinceList.get(i) != null && StringUtils.isNoneNullString(mProvinceId) && StringUtils.isNoneNullString(mProvinceList.get(i).getAREA_ID())
                            && mProvinceId.equals(mProvinceList.get(i).getAREA_ID())) {
                        mProvinceList.get(i).setCheck(true);
                        mLastProvincePosition = i;
                        mProvinceAdapter.notifyDataSetChanged();
                        if (StringUtils.isNoneNullString(mProvinceList.get(i).getAREA_NAME())) {
                            province = mProvinceList.get(i).getAREA_NAME();
                        }
                    }
                }
                // Cities are loaded for the preset province id even when no province row matched
                // it; the same holds for the districts below.
                mCityList.clear();
                mCityList.addAll(DbUtils.getCitiesInProvince(mContext, mProvinceId));
            }
            if (mCityList != null && mCityList.size() > 0) {
                for (int j = 0; j < mCityList.size(); j++) {
                    if (mCityList.get(j) != null && StringUtils.isNoneNullString(mCityId)
                            && StringUtils.isNoneNullString(mCityList.get(j).getAREA_ID()) && mCityId.equals(mCityList.get(j).getAREA_ID())) {
                        mCityList.get(j).setCheck(true);
                        mLastCityPosition = j;
                        mCityAdapter.notifyDataSetChanged();
                        if (StringUtils.isNoneNullString(mCityList.get(j).getAREA_NAME())) {
                            city = mCityList.get(j).getAREA_NAME();
                        }
                    }
                }
                mDistrictList.clear();
                mDistrictList.addAll(DbUtils.getDistrictsInCity(mContext, mCityId));
            }

            if (mDistrictList != null && mDistrictList.size() > 0) {
                for (int k = 0; k < mDistrictList.size(); k++) {
                    if (mDistrictList.get(k) != null && StringUtils.isNoneNullString(mCountyId) && StringUtils.isNoneNullString(mDistrictList.get(k).getAREA_ID()) && mCountyId.equals(mDistrictList.get(k).getAREA_ID())) {
                        mDistrictList.get(k).setCheck(true);
                        mLastDistrictPosition = k;
                        mDistrictAdapter.notifyDataSetChanged();

                        if (StringUtils.isNoneNullString(mDistrictList.get(k).getAREA_NAME())) {
                            county = mDistrictList.get(k).getAREA_NAME();
                        }
                    }
                }
            }

            // A tab title changes only when a match supplied a non-empty name.
            if (StringUtils.isNoneNullString(province)) {
                mBtnP.setText(province);
            }

            if (StringUtils.isNoneNullString(city)) {
                mBtnC.setText(city);
            }

            if (StringUtils.isNoneNullString(county)) {
                mBtnD.setText(county);
            }
            //发起数据请求，加载街道信息
            Map<String, String> mCondition = new HashMap<String, String>();
            mCondition.put("areaId", mCountyId);
            // Shows the loading view in place of the content; offline, the network view's retry
            // goes through onReLoad with code 2, and the return skips the request.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                if (!NetUtils.isHttpConnected(mContext)) {
                    mLoadingView.showNetworkView(false);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW);
                        }
                    });
                    return;
                } else {
                    mLoadingView.showProgressView(false);
                }
            }
            // The response reaches mOnResponseListener, which for code 2 ends in mHandler checking
            // the preset street.
            NoHttpUtils.httpPost("router/api?method=icArea.getArea&version=1.0.0", mCondition, mOnResponseListener, GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW);
        }
    }

    private void refreshProvince() {
        mProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * Drives the selection by list id: a province fills the cities, a city fills the districts or
     * finishes, a district finishes or loads streets, and a street finishes. Each finishing branch
     * may pass the beans to mListener and dismisses.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved for streetListLogic, which mHandler or onReLoad call later without the original
        // position.
        mLogicPostion = position;
        if (parent.getId() == R.id.lv_p) {
            mProvinceBean = mProvinceList.get(position);
            mProvinceBean.setCheck(true);
            mBtnP.setText(mProvinceBean.getAREA_NAME());
            mBtnC.setText(R.string.common_lib_string_choose_city);
            mBtnD.setText("");
            mBtnS.setText("");
            this.checkButton(mBtnC);

            // Choosing a province after an earlier one resets every deeper position and list; the
            // previous row is unchecked only when it differs, so tapping the same row again keeps
            // it checked.
            if (mLastProvincePosition > -1) {
                if (mLastProvincePosition != position) {
                    mProvinceList.get(mLastProvincePosition).setCheck(false);
                }
                mLastCityPosition = -1;
                mLastDistrictPosition = -1;
                mLastStreetPosition = -1;
                mBtnD.setText("");
                mDistrictList.clear();
                mCityList.clear();
                mStreetList.clear();
                mCityAdapter.notifyDataSetChanged();
                mDistrictAdapter.notifyDataSetChanged();
            }
            mLastProvincePosition = position;
            mProvinceAdapter.notifyDataSetChanged();

            this.refreshCity(mProvinceBean.getAREA_ID());
            this.showListView(mLvC);

        } else {
            if (parent.getId() == R.id.lv_c) {
                // Districts are reloaded for the tapped city before the isTwo check, which reports
                // only province and city.
                mCityBean = mCityList.get(position);
                //判断第三列表是否有数据
                mDistrictList.clear();
                mDistrictList.addAll(DbUtils.getDistrictsInCity(mContext, mCityBean.getAREA_ID()));
                if (isTwo) {
                    if (mListener != null) {
                        mProvince = mBtnP.getText().toString().trim();
                        mCity = mCityBean.getAREA_NAME();
                        if (mProvinceBean == null || mCityBean == null) {
                        } else {
                            mListener.setAddress(mProvinceBean, mCityBean, null, null);
                        }
                    }
                    this.dismiss();
                    return;
                }

                // A single district with an empty name is treated as a city without districts, and
                // the city becomes the final choice; if this row was already checked, the dialog
                // closes without calling the listener.
                if (mDistrictList.size() == 1 && TextUtils.isEmpty(mDistrictList.get(0).getAREA_NAME())) {
                    if (mCityBean.isCheck()) {
                        this.dismiss();
                    } else {
                        mCityBean.setCheck(true);
                        mBtnC.setText(mCityBean.getAREA_NAME());
                        mBtnD.setText("");
                        mBtnS.setText("");
                        if (mLastCityPosition > -1) {
                            mCityList.get(mLastCityPosition).setCheck(false);
                            mLastDistrictPosition = -1;
                            mDistrictList.clear();
                            mDistrictAdapter.notifyDataSetChanged();
                        }
                        mLastCityPosition = position;
                        mCityAdapter.notifyDataSetChanged();
                        mProvince = mBtnP.getText().toString().trim();
                        mCity = mBtnC.getText().toString().trim();
                        mDistrict = "";
                        mStreet = "";
                        if (mListener != null) {
                            if (mProvinceBean == null || mCityBean == null) {
                            } else {
                                mListener.setAddress(mProvinceBean, mCityBean, null, null);
                            }
                        }
                        this.dismiss();
                    }
                } else {
                    // Usual case: the city is checked, the district tab becomes current and the
                    // district list is filled from DbUtils and shown.
                    mCityBean.setCheck(true);
                    mBtnC.setText(mCityBean.getAREA_NAME());
                    mBtnD.setText(R.string.common_lib_string_choose_area);
                    mBtnS.setText("");
                    this.checkButton(mBtnD);

                    if (mLastCityPosition > -1) {
                        if (mLastCityPosition != position) {
                            mCityList.get(mLastCityPosition).setCheck(false);
                        }
                        mLastDistrictPosition = -1;
                        mDistrictList.clear();
                        mDistrictAdapter.notifyDataSetChanged();
                    }
                    mLastCityPosition = position;
                    mCityAdapter.notifyDataSetChanged();
                    mDistrictList.clear();
                    mDistrictList.addAll(DbUtils.getDistrictsInCity(mContext, mCityBean.getAREA_ID()));
                    mDistrictAdapter.notifyDataSetChanged();
                    this.showListView(mLvD);
                }
            } else {
                if (parent.getId() == R.id.lv_d) {
                    // Set first, because onReLoad and mHandler take the district from
                    // mDistrictBean.
                    mDistrictBean = mDistrictList.get(position);
                    // Fills in a bean left null when the address was preset through setEchoIds and
                    // the user never tapped that level, from the stored id and name. Every
                    // missing level is rebuilt, using the name shown on its tab.
                    mProvince = mBtnP.getText().toString().trim();
                    mCity = mBtnC.getText().toString().trim();
                    if (mProvinceBean == null) {
                        if (StringUtils.isNoneNullString(mProvince) && StringUtils.isNoneNullString(mProvinceId)) {
                            mProvinceBean = new AddressBean();
                            mProvinceBean.setAREA_ID(mProvinceId);
                            mProvinceBean.setAREA_NAME(mProvince);
                        }
                    }
                    if (mCityBean == null) {
                        if (StringUtils.isNoneNullString(mCity) && StringUtils.isNoneNullString(mCityId)) {
                            mCityBean = new AddressBean();
                            mCityBean.setAREA_ID(mCityId);
                            mCityBean.setAREA_NAME(mCity);
                        }
                    }
                    // In three-level mode the district ends the choice; the listener gets no
                    // street and is skipped when any of the three beans is still null.
                    if (isThree) {
                        if (mListener != null) {
                            mProvince = mBtnP.getText().toString().trim();
                            mCity = mBtnC.getText().toString().trim();
                            mDistrict = mDistrictBean.getAREA_NAME();
                            if (mProvinceBean == null || mCityBean == null || mDistrictBean == null) {
                            } else {
                                mListener.setAddress(mProvinceBean, mCityBean, mDistrictBean, null);
                            }
                        }
                        this.dismiss();
                        return;
                    }

                    //判断当前的区下是否有街道数据，如果有则直接显示  如果没有则拉取数据
                    if (DbUtils.getStreetsInDistrict(mContext, mDistrictBean.getAREA_ID()) != null && DbUtils.getStreetsInDistrict(mContext, mDistrictBean.getAREA_ID()).size() > 0) {
                        mStreetList.clear();
                        mStreetList.addAll(DbUtils.getStreetsInDistrict(mContext, mDistrictBean.getAREA_ID()));
                        checkButton(mBtnS);

                        Map<String, String> mCondition = new HashMap<String, String>();
                        mCondition.put("areaId", mDistrictBean.getAREA_ID());
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mContentLayout.setVisibility(View.GONE);
                            // Offline, the return skips both the request and streetListLogic; the
                            // retry replays this branch through onReLoad with code 1.
                            if (!NetUtils.isHttpConnected(mContext)) {
                                mLoadingView.showNetworkView(false);
                                this.checkButton(mBtnS);
                                mLoadingView.setNetworkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLoadingView.showProgressView(false);
                                        onReLoad(GET_FOUR_ADDRESS_REQUEST_CODE);
                                    }
                                });
                                return;
                            } else {
                                mLoadingView.showProgressView(false);
                            }
                        }
                        NoHttpUtils.httpPost("router/api?method=icArea.getArea&version=1.0.0", mCondition, mOnResponseListener, GET_FOUR_ADDRESS_REQUEST_CODE);

                        streetListLogic(position, mDistrictBean);
                    } else {
                        //发起请求
                        Map<String, String> mCondition = new HashMap<String, String>();
                        // No cached streets: the request uses code 2, and mHandler later fills
                        // mStreetList and calls streetListLogic with mLogicPostion, which finishes
                        // the choice when the reply holds no streets.
                        mCondition.put("areaId", mDistrictBean.getAREA_ID());
                        this.checkButton(mBtnS);
                        if (mLoadingView != null) {
                            mLoadingView.setVisibility(View.VISIBLE);
                            mContentLayout.setVisibility(View.GONE);
                            if (!NetUtils.isHttpConnected(mContext)) {
                                mLoadingView.showNetworkView(false);
                                mLoadingView.setNetworkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLoadingView.showProgressView(false);
                                        onReLoad(GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW);
                                    }
                                });
                                return;
                            } else {
                                mLoadingView.showProgressView(false);
                            }
                        }
                        NoHttpUtils.httpPost("router/api?method=icArea.getArea&version=1.0.0", mCondition, mOnResponseListener, GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW);
                    }
                } else {
                    // A street ends the choice; missing beans of the upper levels are rebuilt from
                    // preset ids and tab texts, as in the district branch.
                    if (parent.getId() == R.id.lv_s) {
                        mProvince = mBtnP.getText().toString().trim();
                        mCity = mBtnC.getText().toString().trim();
                        mDistrict = mBtnD.getText().toString().trim();
                        if (mProvinceBean == null) {
                            if (StringUtils.isNoneNullString(mProvince) && StringUtils.isNoneNullString(mProvinceId)) {
                                mProvinceBean = new AddressBean();
                                mProvinceBean.setAREA_ID(mProvinceId);
                                mProvinceBean.setAREA_NAME(mProvince);
                            }
                        }
                        if (mCityBean == null) {
                            if (StringUtils.isNoneNullString(mCity) && StringUtils.isNoneNullString(mCityId)) {
                                mCityBean = new AddressBean();
                                mCityBean.setAREA_ID(mCityId);
                                mCityBean.setAREA_NAME(mCity);
                            }
                        }
                        if (mDistrictBean == null) {
                            if (StringUtils.isNoneNullString(mDistrict) && StringUtils.isNoneNullString(mCountyId)) {
                                mDistrictBean = new AddressBean();
                                mDistrictBean.setAREA_ID(mCountyId);
                                mDistrictBean.setAREA_NAME(mDistrict);
                            }
                        }
                        mStreetBean = mStreetList.get(position);
                        // Tapping the street that is already checked closes the dialog without
                        // calling the listener.
                        if (mStreetBean.isCheck()) {
                            this.dismiss();
                        } else {
                            // Every row is unchecked first, so a street checked by the echo in
                            // mHandler is cleared too before this one is marked.
                            for (int i = 0; i < mStreetList.size(); i++) {
                                mStreetList.get(i).setCheck(false);
                            }
                            mStreetBean.setCheck(true);
                            mBtnS.setText(mStreetBean.getAREA_NAME());
                            if (mLastStreetPosition > -1) {
                                mStreetList.get(mLastStreetPosition).setCheck(false);
                            }
                            mLastStreetPosition = position;
                            mStreetAdapter.notifyDataSetChanged();
                            mProvince = mBtnP.getText().toString().trim();
                            mCity = mBtnC.getText().toString().trim();
                            mDistrict = mBtnD.getText().toString().trim();
                            mStreet = mBtnS.getText().toString().trim();
                            if (mListener != null) {
                                // All four beans are passed as they stand, even when a rebuild
                                // above could not fill one.
                                mListener.setAddress(mProvinceBean, mCityBean, mDistrictBean, mStreetBean);
                            }
                            this.dismiss();
                        }
                    }
                }
            }
        }

    }

    /**
     * 数据刷新逻辑
     *
     * @param getFourAddressRequestCode
     */
    private void onReLoad(final int getFourAddressRequestCode) {
        // The district is the tapped one, or the preset one on the echo path. Code 1 reissues the
        // request only when the district has cached streets; code 2 always does.
        String areaId = mDistrictBean != null ? mDistrictBean.getAREA_ID() : mCountyId;
        // For code 1 with an empty cache the whole body below is skipped, so the loading view and
        // its retry stay as they were.
        List<AddressBean> cached = DbUtils.getStreetsInDistrict(mContext, areaId);
        if (getFourAddressRequestCode == GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW || cached != null && cached.size() > 0) {
            mStreetList.clear();
            if (cached != null) {
                mStreetList.addAll(cached);
            }
            Map<String, String> mCondition = new HashMap<String, String>();
            mCondition.put("areaId", areaId);
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                if (!NetUtils.isHttpConnected(mContext)) {
                    mLoadingView.showNetworkView(false);
                    this.checkButton(mBtnS);
                    mLoadingView.setNetworkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showProgressView(false);
                            onReLoad(getFourAddressRequestCode);
                        }
                    });
                    return;
                } else {
                    mLoadingView.showProgressView(false);
                }
            }
            // Code 1 repeats the cached branch of a district tap, showing cached streets through
            // streetListLogic while the request runs; code 2 waits for mHandler.
            if (getFourAddressRequestCode == GET_FOUR_ADDRESS_REQUEST_CODE) {

                NoHttpUtils.httpPost("router/api?method=icArea.getArea&version=1.0.0", mCondition, mOnResponseListener, GET_FOUR_ADDRESS_REQUEST_CODE);

                streetListLogic(mLogicPostion, mDistrictBean);
            } else {
                NoHttpUtils.httpPost("router/api?method=icArea.getArea&version=1.0.0", mCondition, mOnResponseListener, GET_FOUR_ADDRESS_REQUEST_CODE_FOR_VIEW);
            }
        }

    }

    /**
     * 点击区县后流程
     *
     * @param position
     * @param bean
     */
    private void streetListLogic(int position, AddressBean bean) {
        // Runs once a district's streets are known: with none, the district becomes the final
        // choice and the dialog closes; with some, the district is checked and the street list
        // shown. position becomes mLastDistrictPosition, so it must be the district's index.
        if (mStreetList.size() == 0) {
            // A district already checked, as after an echo or an earlier tap, is reported as is,
            // provided all three beans exist.
            if (bean.isCheck()) {
                if (mListener != null) {
                    if (mProvinceBean == null || mCityBean == null || mDistrictBean == null) {
                    } else {
                        mListener.setAddress(mProvinceBean, mCityBean, mDistrictBean, null);
                    }
                }
                this.dismiss();
            } else {
                // Clears every district check before marking this one, so a district checked by
                // the echo is not left checked beside it.
                for (int i = 0; i < mDistrictList.size(); i++) {
                    mDistrictList.get(i).setCheck(false);
                }
                bean.setCheck(true);
                mBtnD.setText(bean.getAREA_NAME());
                mBtnS.setText("");
                if (mLastDistrictPosition > -1) {
                    mDistrictList.get(mLastDistrictPosition).setCheck(false);
                    mLastStreetPosition = -1;
                    mStreetList.clear();
                    mStreetAdapter.notifyDataSetChanged();
                }
                mLastDistrictPosition = position;
                mDistrictAdapter.notifyDataSetChanged();
                mProvince = mBtnP.getText().toString().trim();
                mCity = mBtnC.getText().toString().trim();
                mDistrict = mBtnD.getText().toString().trim();
                mStreet = "";
                // Same rebuild of missing beans as in onItemClick, here done before reporting a
                // district without streets.
                if (mProvinceBean == null) {
                    if (StringUtils.isNoneNullString(mProvince) && StringUtils.isNoneNullString(mProvinceId)) {
                        mProvinceBean = new AddressBean();
                        mProvinceBean.setAREA_ID(mProvinceId);
                        mProvinceBean.setAREA_NAME(mProvince);
                    }
                }
                if (mCityBean == null) {
                    if (StringUtils.isNoneNullString(mCity) && StringUtils.isNoneNullString(mCityId)) {
                        mCityBean = new AddressBean();
                        mCityBean.setAREA_ID(mCityId);
                        mCityBean.setAREA_NAME(mCity);
                    }
                }
                if (mDistrictBean == null) {
                    if (StringUtils.isNoneNullString(mDistrict) && StringUtils.isNoneNullString(mCountyId)) {
                        mDistrictBean = new AddressBean();
                        mDistrictBean.setAREA_ID(mCountyId);
                        mDistrictBean.setAREA_NAME(mDistrict);
                    }
                }
                if (mListener != null) {
                    if (mProvinceBean == null || mCityBean == null || mDistrictBean == null) {
                    } else {
                        mListener.setAddress(mProvinceBean, mCityBean, mDistrictBean, null);
                    }
                }
                this.dismiss();
            }
        } else {
            // Streets exist: the district tab shows the district name, and the street tab shows
            // the choose prompt and becomes current.
            for (int i = 0; i < mDistrictList.size(); i++) {
                mDistrictList.get(i).setCheck(false);
            }
            bean.setCheck(true);
            mBtnD.setText(bean.getAREA_NAME());
            mBtnS.setText(R.string.common_lib_string_choose_street);
            this.checkButton(mBtnS);

            if (mLastDistrictPosition > -1) {
                if (mLastDistrictPosition != position) {
                    mDistrictList.get(mLastDistrictPosition).setCheck(false);
                }
                mLastStreetPosition = -1;
                mStreetList.clear();
                mStreetAdapter.notifyDataSetChanged();
            }
            mLastDistrictPosition = position;
            mDistrictAdapter.notifyDataSetChanged();
            // Refills the street list from DbUtils for this district, replacing any list just
            // posted through mHandler, so the database content decides what is shown.
            mStreetList.clear();
            mStreetList.addAll(DbUtils.getStreetsInDistrict(mContext, bean.getAREA_ID()));
            mStreetAdapter.notifyDataSetChanged();
            this.showListView(mLvS);
        }
    }


    /**
     * Reloads the cities of a province in place, so the adapter bound in initData sees them.
     */
    private void refreshCity(String provinceAreaId) {
        mCityList.clear();
        mCityList.addAll(DbUtils.getCitiesInProvince(mContext, provinceAreaId));
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all four lists and shows the one with the same id; a view with any other id leaves all
     * of them hidden.
     */
    private void showListView(View view) {
        mLvP.setVisibility(View.GONE);
        mLvD.setVisibility(View.GONE);
        mLvC.setVisibility(View.GONE);
        mLvS.setVisibility(View.GONE);
        if (view.getId() == R.id.lv_p) {
            mLvP.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.lv_c) {
            mLvC.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.lv_d) {
            mLvD.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.lv_s) {
            mLvS.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Tab taps: the province tab always opens, the others only when their list holds rows. Unlike
     * the other three, the street tab does not call showContent, so a visible loading view stays
     * in front of it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_p) {
            showContent();
            checkButton(mBtnP);
            showListView(mLvP);
        } else {
            //市
            if (v.getId() == R.id.btn_c) {
                if (!mCityList.isEmpty()) {
                    showContent();
                    checkButton(mBtnC);
                    showListView(mLvC);
                }
            } else {
                // 区
                if (v.getId() == R.id.btn_d) {
                    if (!mDistrictList.isEmpty()) {
                        showContent();
                        checkButton(mBtnD);
                        showListView(mLvD);
                    }
                } else {
                    //街道
                    if (v.getId() == R.id.btn_s) {
                        if (!mStreetList.isEmpty()) {
                            checkButton(mBtnS);
                            showListView(mLvS);
                        }
                    }
                }
            }

        }
    }

    /**
     * Hides the loading or error view and shows the lists.
     */
    private void showContent() {
        mLoadingView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets every title to the normal color and typeface and hides every indicator, then
     * reMesureTitle bolds the chosen title and shows its indicator; a view other than the four
     * titles leaves all of them plain.
     */
    private void checkButton(View v) {
        mBtnP.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
        mBtnC.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
        mBtnD.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
        mBtnS.setTextColor(mContext.getResources().getColor(R.color.common_color_c5_2c2f32));
        mBtnP.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mBtnC.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mBtnD.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mBtnS.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mViewC.setVisibility(View.INVISIBLE);
        mViewD.setVisibility(View.INVISIBLE);
        mViewP.setVisibility(View.INVISIBLE);
        mViewS.setVisibility(View.INVISIBLE);
        if (v.getId() == R.id.btn_p) {
            reMesureTitle(mBtnP, mViewP);
        } else if (v.getId() == R.id.btn_c) {
            reMesureTitle(mBtnC, mViewC);
        } else if (v.getId() == R.id.btn_d) {
            reMesureTitle(mBtnD, mViewD);
        } else if (v.getId() == R.id.btn_s) {
            reMesureTitle(mBtnS, mViewS);
        }

    }

    /**
     * Sizes an indicator to the width of its title's text. The title is set bold first, so
     * measureText uses the bold width: for text 96.7 pixels wide the indicator gets width 96 and
     * keeps its current height.
     */
    private void reMesureTitle(TextView title, View indexView) {
        TextPaint tp = title.getPaint();
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        float length = tp.measureText(title.getText().toString());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indexView.getLayoutParams();
        lp.width = (int) length;
        lp.height = indexView.getHeight();
        indexView.setLayoutParams(lp);
        indexView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is read at each finishing step, so it can be set or replaced any time before a
     * choice completes; without one, choices still dismiss the dialog.
     */
    public void setListener(AddressListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the chosen levels; district and street are null for shorter choices, and a bean
     * rebuilt from preset ids carries only an id and a name.
     */
    public interface AddressListener {
        public void setAddress(AddressBean pro, AddressBean city,
                               AddressBean district, AddressBean street);
    }

}
