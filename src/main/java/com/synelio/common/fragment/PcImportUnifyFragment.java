/*
 * Runs a screen that opens a PC-side import task for a card-desk task and follows it until results
 * come back. requestDatas posts the task from the fragment arguments to a router method chosen by
 * task type, and onSuccess then shows either a shareable address panel or a running timer, keeping
 * the operation id in mOpercationId. Pushed EventBus events that carry the same id move the screen
 * on: StartImportEvent switches to the timer, and PushImportEvent switches to a single-row or
 * multi-row result panel fed by mItemList and SuccessAdapter. Confirm buttons and back presses
 * post a CardDeskEvent or pop the fragment, and onDestroy stops the timer.
 */
package com.synelio.common.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synelio.common.R;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.ConvertToPcParams;
import com.synelio.common.bean.PcImportUnifyBean;
import com.synelio.common.bean.PcImportUnifyItemBean;
import com.synelio.common.bean.PcImportUnifySuccessBean;
import com.synelio.common.bean.PushImportSucessBean;
import com.synelio.common.bean.response.CardDeskTaskResponseBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.common.Common;
import com.synelio.common.eventbus_event.CardDeskEvent;
import com.synelio.common.eventbus_event.PcImportBackEvent;
import com.synelio.common.eventbus_event.PushImportEvent;
import com.synelio.common.eventbus_event.StartImportEvent;
import com.synelio.common.tools.ApkTools;
import com.synelio.common.tools.rsa.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：
 * 开单导入、创建任务
 *
 */
@Route(path = "/CommonLib/PcImportUnifyFragment")
public class PcImportUnifyFragment extends BaseTitleFragment implements View.OnClickListener {

    /**
     * Card name from the task arguments, written to the title bar in requestDatas.
     */
    private String title;
    private ConvertToPcParams mConvertToPcParams;
    private LinearLayout mSuccessLayout;
    private LinearLayout mUrlLayout;
    private TextView mUnityCountTv;
    private LinearLayout mSingleSuccessLayout;
    private TextView mCountTv;
    private RelativeLayout mContentRl;
    private ListView mSuccessLv;
    private TextView mWebAddressTv;
    /**
     * Address that the share icons send; set by setUrlLayoutData or setDurationTimeData, and
     * onClick ignores share taps while it is null.
     */
    private String mUrl;
    private ImageView mWechatIv;
    private LinearLayout mDurationTimeLayout;
    private TextView mTimeTv;
    /**
     * Elapsed time in seconds reported by the server, used as the timer's starting value.
     */
    private long mTimeCost;
    private TextView mUrlTv;
    /**
     * Replaced on every setDurationTimeData call after the previous one is cancelled, and
     * cancelled again in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds currently shown; read and incremented once per tick on the UI thread.
     */
    private long cnt;

    /**
     * 接口参数
     */
    private String mOpercationId = "";
    private PcImportUnifyBean bean;
    /**
     * Default router method, kept for task types that requestDatas does not match.
     */
    private String mRequestUrl = "router/api?method=importCommon.gotoIndex&version=1.0.0";
    /**
     * Request code passed to httpPost and handed back to onSuccess to pick the reply parser; only
     * the agency-inventory case with card type "C" switches it to CODE_TASK.
     */
    private int CODE = 0;
    private final int CODE_PUBLIC = 0;//获取导入
    private final int CODE_TASK = 1;//创建任务

    /**
     * Name-to-count map from the push result, looked up by the keys in the result's sort list.
     */
    private LinkedHashMap mData;
    /**
     * Result rows in sort order; SuccessAdapter reads this field directly at each call.
     */
    private List<PcImportUnifyItemBean> mItemList;

    @Override
    public CharSequence getTitle() {
        // The bar title is set through mTitleText in requestDatas instead.
        return null;
    }

    @Override
    public void onSuccess(CommonClass response, int requestCode) {

        if (null != response && null != response.getData() && null != response.getCode()) {
            if (response.getCode().equals("0")) {
                mContentRl.setVisibility(View.VISIBLE);
                switch (requestCode) {
                    case CODE_PUBLIC:
                        // taskStep "N" leads to the address panel and any other non-empty value to
                        // the timer; a null or empty taskStep leaves every panel invisible.
                        bean = JSON.parseObject(response.getData().toString(), PcImportUnifyBean.class);
                        if (bean != null) {

                            mLoadingView.setVisibility(View.GONE);

                            // Keeps the id from the arguments when the reply has none.
                            if (StringUtils.isNoneNullString(bean.getOperationUkid())) {
                                mOpercationId = bean.getOperationUkid();
                            }

                            if (StringUtils.isNoneNullString(bean.getTaskStep())) {
                                if (bean.getTaskStep().equals("N")) {
                                    mUrlLayout.setVisibility(View.VISIBLE);
                                    mDurationTimeLayout.setVisibility(View.INVISIBLE);

                                    // 公用地址数据
                                    setUrlLayoutData();

                                } else {
                                    // 进入计时界面
                                    mUrlLayout.setVisibility(View.INVISIBLE);
                                    mSuccessLayout.setVisibility(View.INVISIBLE);
                                    mSingleSuccessLayout.setVisibility(View.INVISIBLE);

                                    mDurationTimeLayout.setVisibility(View.VISIBLE);
                                    // The timer starts from the server's time cost so the clock
                                    // continues instead of restarting at zero.
                                    mTimeCost = bean.getTimeCost();
                                    setDurationTimeData(mTimeCost, bean.getUrl());
                                }
                            }

                        }
                        break;
                    case CODE_TASK:
                        mLoadingView.setVisibility(View.GONE);
                        // This reply holds only operationUkid and shortUrl, so a fresh bean
                        // carrying just the URL is built; setUrlLayoutData and a later
                        // StartImportEvent both read the URL from bean.
                        JSONObject jsonObject = JSON.parseObject(response.getData().toString());
                        if (jsonObject != null) {
                            mOpercationId = jsonObject.getString("operationUkid");
                            String url = jsonObject.getString("shortUrl");
                            mUrlLayout.setVisibility(View.VISIBLE);
                            mDurationTimeLayout.setVisibility(View.INVISIBLE);
                            bean = new PcImportUnifyBean();
                            bean.setUrl(url);
                            setUrlLayoutData();
                        }
                        break;
                }
            } else {
                // 接口报错时，显示系统提示界面 返回响应码  response.getCode()
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.showSystemView(response.getMsg(), true);
                // Retry re-runs requestDatas, which recomputes the URL and params from the same
                // arguments.
                mLoadingView.setSystemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDatas();
                    }
                });
            }
        } else {
            // 数据异常时，显示空界面
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showEmptyView(true);
            mLoadingView.setEmptyListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDatas();
                }
            });
        }
    }

    @Override
    public void requestDatas() {
        // 请求网络数据
        if (getArguments() != null && getArguments().getSerializable("key_card_desk_task_details") != null) {
            CardDeskTaskResponseBean.TaskBean bean = (CardDeskTaskResponseBean.TaskBean) getArguments().getSerializable("key_card_desk_task_details");
            if (bean != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("businessUnitId", bean.getBelongBusiness());
                params.put("ownerBuId", bean.getBelongBusiness());
                params.put("operationType", bean.getTaskType());
                params.put("operationUkid", bean.getCardUkid());
                params.put("userId", sp.getValue("sp_user_id"));
                if (StringUtils.isNoneNullString(bean.getCardName())) {
                    title = bean.getCardName();
                    mTitleText.setText(title);
                }
                if (StringUtils.isNoneNullString(bean.getCardUkid())) {
                    mOpercationId = bean.getCardUkid();
                }

                // Task type selects the router method; for example DELIVER_MANAGE posts to
                // createOperationAndResultUrl with CODE still CODE_PUBLIC, so its reply is parsed
                // as a PcImportUnifyBean.
                if (bean.getTaskType().equals("DELIVER_MANAGE")) {
                    mRequestUrl = "router/api?method=deliveryManageService.createOperationAndResultUrl&version=1.0.0";
                } else if (bean.getTaskType().equals("IMPORT_PRODUCT_PRICE")) {
                    mRequestUrl = "router/api?method=deliveryManageService.createOperationResultUrlForPrice&version=1.0.0";
                } else if (bean.getTaskType().equals("IMPORT_PRINT_TEMPLATE")) {
                    mRequestUrl = "router/api?method=deliveryManageService.createOperationResultUrlForPrice&version=1.0.0";
                } else if (bean.getTaskType().equals("IMPORT_AGENCY_SALES_INVENTORY")) {//托管商导入销售库存
                    // Only card type "C" changes this request: the params are rebuilt with just
                    // buId and operationType, and CODE_TASK makes onSuccess treat the reply as
                    // task creation; other card types keep the default method and full params.
                    String mCardType = Common.getInstance().getCardType();
                    if ("C".equals(mCardType)) {
                        mRequestUrl = "router/api?method=importCommon.createTaskOnly&version=1.0.0";
                        params = new HashMap<>();
                        params.put("buId", bean.getBelongBusiness());
                        params.put("operationType", bean.getTaskType());
                        CODE = CODE_TASK;
                    }
                }
                httpPost(mRequestUrl, params, CODE, false, "");
            }
        }
    }


    @Override
    public int getContentId() {
        return R.layout.convert_to_pc_empty_fragment;
    }

    @Override
    public void initView(View view) {

        mSingleSuccessLayout = (LinearLayout) view.findViewById(R.id.single_success_layout);
        mContentRl = (RelativeLayout) view.findViewById(R.id.content_rl);
        mSuccessLayout = (LinearLayout) view.findViewById(R.id.success_layout);
        mUrlLayout = (LinearLayout) view.findViewById(R.id.url_layout);
        mDurationTimeLayout = (LinearLayout) view.findViewById(R.id.duration_time_layout);

        mSuccessLv = (ListView) mSuccessLayout.findViewById(R.id.lv);
        mUnityCountTv = (TextView) mSuccessLayout.findViewById(R.id.count_tv);
        mCountTv = (TextView) mSingleSuccessLayout.findViewById(R.id.count_tv);
        mSingleSuccessLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回卡片桌
                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
            }
        });
        mSuccessLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回卡片桌
                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
            }
        });

        // Everything starts hidden until onSuccess picks a panel.
        mContentRl.setVisibility(View.INVISIBLE);
        mUrlLayout.setVisibility(View.INVISIBLE);
        mSuccessLayout.setVisibility(View.INVISIBLE);
        mSingleSuccessLayout.setVisibility(View.INVISIBLE);
        mDurationTimeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 计时
     *
     * @param timeCost
     */
    private void setDurationTimeData(long timeCost, String url) {
        mTimeTv = (TextView) mDurationTimeLayout.findViewById(R.id.time_task_view);
        mUrlTv = (TextView) mDurationTimeLayout.findViewById(R.id.url_tv);
        ImageView mQQiv = (ImageView) mDurationTimeLayout.findViewById(R.id.share_qq_iv);
        ImageView mWechatIv = (ImageView) mDurationTimeLayout.findViewById(R.id.share_wechat_iv);
        TextView mShareTitleTv = (TextView) mDurationTimeLayout.findViewById(R.id.share_title_tv);
        mQQiv.setOnClickListener(this);
        mWechatIv.setOnClickListener(this);
        if (!ApkTools.isQQInstall(mActivity)) {
            mQQiv.setVisibility(View.GONE);
        } else {
            mQQiv.setVisibility(View.VISIBLE);
        }

        if (!ApkTools.isWeixinInstall(mActivity)) {
            mWechatIv.setVisibility(View.GONE);
        } else {
            mWechatIv.setVisibility(View.VISIBLE);
        }

        if (mQQiv.getVisibility() == View.GONE && mWechatIv.getVisibility() == View.GONE) {
            mShareTitleTv.setVisibility(View.GONE);
        } else {
            mShareTitleTv.setVisibility(View.VISIBLE);
        }
        mDurationTimeLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // Cancelling first keeps two timers from both advancing cnt.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // cnt is set before scheduling so the first tick shows timeCost; for example 125 shows
        // 00:02:05 and then 00:02:06 one second later.
        cnt = timeCost;
        startClick();

        // An empty url leaves mUrl and the label with their earlier values.
        if (StringUtils.isNoneNullString(url)) {
            mUrl = url;
            mUrlTv.setText(url);
        }
    }

    /**
     * 公用地址数据
     */
    private void setUrlLayoutData() {
        mWebAddressTv = (TextView) mUrlLayout.findViewById(R.id.web_address_tv);
        mWechatIv = (ImageView) mUrlLayout.findViewById(R.id.share_wechat_iv);
        mUrlLayout.findViewById(R.id.share_qq_iv).setOnClickListener(this);
        ImageView mQQiv = (ImageView) mUrlLayout.findViewById(R.id.share_qq_iv);
        TextView mShareTitleTv = (TextView) mUrlLayout.findViewById(R.id.share_title_tv);
        mWechatIv.setOnClickListener(this);
        if (!ApkTools.isWeixinInstall(mActivity)) {
            mWechatIv.setVisibility(View.GONE);
        } else {
            mWechatIv.setVisibility(View.VISIBLE);
        }
        if (!ApkTools.isQQInstall(mActivity)) {
            mQQiv.setVisibility(View.GONE);
        } else {
            mQQiv.setVisibility(View.VISIBLE);
        }
        if (mWechatIv.getVisibility() == View.GONE && mQQiv.getVisibility() == View.GONE) {
            mShareTitleTv.setVisibility(View.GONE);
        } else {
            mShareTitleTv.setVisibility(View.VISIBLE);
        }
        // Only a null URL is skipped here.
        if (bean != null && bean.getUrl() != null) {
            mUrl = bean.getUrl();
            mWebAddressTv.setText(bean.getUrl());
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_qq_iv) {
            if (mUrl != null) {
                Common.getInstance().shareQQ(mActivity, mUrl, "", "", mUrl);
            }

        } else if (v.getId() == R.id.share_wechat_iv) {
            if (mUrl != null) {
                Common.getInstance().shareWeixinTextMoment(mActivity, mUrl);
            }

        } else if (v.getId() == R.id.btn_confirm) {
            // 返回卡片桌
            EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
        }
    }


    /**
     * PC端开始导入,手机返回导入结果界面
     *
     * @param event
     */
    public void onEventMainThread(PushImportEvent event) {
        if (peekFragment() instanceof PcImportUnifyFragment) {
            if (null != event && !StringUtils.isNullString(event.getResult()) && !TextUtils.isEmpty(event.getResult())) {
                PcImportUnifySuccessBean realthingBean = JSON.parseObject(event.getResult(), PcImportUnifySuccessBean.class);
                if (realthingBean == null || realthingBean.getMsg() == null) {
                    popFragment();
                    return;
                }
                // Both ids must be non-empty and equal before the result is used.
                if (!StringUtils.isNullString(realthingBean.getMsg().getOperationUkid()) && !StringUtils.isNullString(mOpercationId) && realthingBean.getMsg().getOperationUkid().equals(mOpercationId)) {
                    PcImportUnifySuccessBean.MsgBean msg = realthingBean.getMsg();
                    if (msg.getContent() == null || msg.getContent().size() <= 0) {
                        popFragment();
                        return;
                    }
                    if (msg.getSort() == null || msg.getSort().size() <= 0) {
                        popFragment();
                        return;
                    }
                    hideBackBt();
                    mData = msg.getContent();
                    mItemList = new ArrayList<>();
                    // Rows follow the sort order, and keys that are empty or absent from content
                    // are skipped; for example sort [a, b, c] with content {a: "3", c: "5"} gives
                    // two rows, a/3 and c/5. Content values are cast to String.
                    for (int i = 0; i < msg.getSort().size(); i++) {
                        if (StringUtils.isNoneNullString((String) msg.getSort().get(i)) && mData.get(msg.getSort().get(i)) != null) {
                            PcImportUnifyItemBean bean = new PcImportUnifyItemBean();
                            bean.setName((String) msg.getSort().get(i));
                            bean.setCount((String) mData.get(msg.getSort().get(i)));
                            mItemList.add(bean);
                        }
                    }
                    if (mItemList == null || mItemList.size() <= 0) {
                        popFragment();
                        return;
                    }
                    // One row shows its name and count joined in the single panel; two or more
                    // show the list panel, whose header counts rows rather than summing their
                    // counts.
                    if (mItemList.size() == 1) {
                        mUrlLayout.setVisibility(View.INVISIBLE);
                        mDurationTimeLayout.setVisibility(View.INVISIBLE);

                        mSingleSuccessLayout.setVisibility(View.VISIBLE);
                        mSuccessLayout.setVisibility(View.INVISIBLE);
                        if (StringUtils.isNoneNullString(mItemList.get(0).getName())
                                && StringUtils.isNoneNullString(mItemList.get(0).getCount())) {
                            mCountTv.setText(mItemList.get(0).getName() + mItemList.get(0).getCount());
                        }
                    } else {
                        mUrlLayout.setVisibility(View.INVISIBLE);
                        mDurationTimeLayout.setVisibility(View.INVISIBLE);

                        mSingleSuccessLayout.setVisibility(View.INVISIBLE);
                        mSuccessLayout.setVisibility(View.VISIBLE);
                        mUnityCountTv.setText("本次共导入" + mItemList.size() + "条数据");

                        SuccessAdapter adapter = new SuccessAdapter();
                        mSuccessLv.setAdapter(adapter);
                    }

                }
            }
        }
    }


    /**
     * Renders mItemList as name and count rows; item ids are the positions.
     */
    public class SuccessAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder stored in the view tag and inflates new
            // ones without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.common_pc_import_unify_success_item, null);
                holder = new ViewHolder();
                holder.mNameTv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.mNumTv = (TextView) convertView.findViewById(R.id.num_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mItemList != null && mItemList.size() > 0) {
                if (StringUtils.isNoneNullString(mItemList.get(position).getName())) {
                    holder.mNameTv.setText(mItemList.get(position).getName());
                }

                if (StringUtils.isNoneNullString(mItemList.get(position).getCount())) {
                    holder.mNumTv.setText(mItemList.get(position).getCount());
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView mNameTv;
            private TextView mNumTv;
        }
    }

    /**
     * 导入开始后显示计时界面
     *
     * @param event
     */
    public void onEventMainThread(StartImportEvent event) {
        if (peekFragment() instanceof PcImportUnifyFragment) {
            PushImportSucessBean sucessBean = JSON.parseObject(event.getResult(), PushImportSucessBean.class);
            if (sucessBean != null && sucessBean.getMsg() != null && mOpercationId.equals(sucessBean.getMsg().getOperationUkid())) {
                if (!TextUtils.isEmpty(sucessBean.getMsg().getTimeCost())) {
                    if (mDurationTimeLayout.getVisibility() == View.INVISIBLE) {
                        mUrlLayout.setVisibility(View.INVISIBLE);
                        mSuccessLayout.setVisibility(View.INVISIBLE);
                        mSingleSuccessLayout.setVisibility(View.INVISIBLE);

                        mDurationTimeLayout.setVisibility(View.VISIBLE);
                        // timeCost arrives as text and is parsed as a long; non-numeric text makes
                        // Long.valueOf throw.
                        mTimeCost = Long.valueOf(sucessBean.getMsg().getTimeCost());
                        // With no bean the panel is already visible but no timer is started.
                        if (bean == null) {
                            return;
                        }
                        if (!StringUtils.isNullString(bean.getUrl())) {
                            setDurationTimeData(mTimeCost, bean.getUrl());
                        }
                    }
                }
            }
        }
    }

    /**
     * 格式化计时时间
     *
     * @return 时:分:秒
     */
    private String getStringTime(long cnt) {
        // Treats cnt as seconds; for example 3725 gives 01:02:05, and hours are not wrapped at 24.
        long hour = cnt / 3600;
        long min = cnt % 3600 / 60;
        long second = cnt % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, min, second);
    }

    /**
     * Needs timer and mTimeTv set first, which setDurationTimeData does; the task runs immediately
     * and then every 1000 ms.
     */
    public void startClick() {
        /* 周期性的动作。 */
        timerTask = new TimerTask() {
            public void run() {
                // The timer thread only posts the update, so cnt is read and incremented on the UI
                // thread alone.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mTimeTv.setText(getStringTime(cnt++));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no updates are posted after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    /**
     * 导入成功时返回卡片桌，否则关闭本页
     */
    @Override
    protected void onBackPressed() {
        try {
            if (mSingleSuccessLayout.getVisibility() == View.VISIBLE
                    || mSuccessLayout.getVisibility() == View.VISIBLE) {
                // 返回卡片桌
                EventBus.getDefault().post(new CardDeskEvent("clear_back_stack"));
            } else {
                popFragment();
                EventBus.getDefault().post(new PcImportBackEvent());
            }
        } catch (Exception e) {
            // Any exception in the check above falls back to the same pop and PcImportBackEvent.
            popFragment();
            EventBus.getDefault().post(new PcImportBackEvent());
        }
    }
}
