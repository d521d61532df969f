/*
 * Lists express brands with their branches from the server and marks the branch passed in as the
 * current choice. What a branch tap does depends on the expressFrom argument. From
 * ExpressRuleListFragment it saves the branch at once as a rule with defaultRule "1", then pops
 * and posts UpdateRuleEvent. From AddRuleFragment it pops and hands the brand and branch back in a
 * CheckBrandEvent. The what codes keep the branch-list response apart from the save response in
 * onSuccess.
 */
package com.synelio.fastwarehouse.business.express_rule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_rule.adapter.ExpressDetailsAdapter;
import com.synelio.fastwarehouse.business.express_rule.bean.ExpressRuleResponseBean;
import com.synelio.fastwarehouse.business.express_rule.event.CheckBrandEvent;
import com.synelio.fastwarehouse.business.express_rule.event.UpdateRuleEvent;
import com.synelio.fastwarehouse.business.orders.bean.ExpressInfoBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseExpressFragment extends BaseTitleFragment {

    /**
     * 请求获取网点数据
     */
    private static final int REQUEST_GET_BRANCH_INFO = 0x000;

    /**
     * 请求更新规则
     */
    private static final int REQUEST_UPDATE_TRANSPORT_RULE = 0x001;

    private ListView mListView;

    private LinearLayout mEmptyLayout;

    private ExpressDetailsAdapter mAdapter;

    /**
     * Rule being edited, when one is passed; it is the only source of transportRuleId in the save
     * payload.
     */
    private ExpressRuleResponseBean mExpressRuleResponseBean;

    /**
     * Brand id and branch code used only to pre-select a row in the list.
     */
    private String mExpressBrandId;

    private String mExpressBranchCode;

    /**
     * Chooses what a branch tap does; with any value other than the two names it checks, a tap
     * does nothing.
     */
    private String mExpressFrom;

    private ExpressInfoBean mExpressInfoBean;

    private ExpressInfoBean.BranchInfoListBean mBranchInfoBean;


    @Override
    public int getContentId() {
        return R.layout.fragment_choose_express;
    }

    @Override
    public void initView(View view) {
        mEmptyLayout = (LinearLayout) findView(view, R.id.ll_empty);
        mListView = (ListView) view.findViewById(R.id.lv_content);
    }

    @Override
    protected void loadDatas() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any of these keys may be absent, which leaves the field null; a null id or code
            // marks no row, and a null rule bean omits transportRuleId.
            mExpressRuleResponseBean = (ExpressRuleResponseBean) bundle.getSerializable("expressRuleResponseBean");
            mExpressBrandId = bundle.getString("expressBrandId");
            mExpressBranchCode = bundle.getString("expressBranchCode");
            mExpressFrom = bundle.getString("expressFrom");
        }
    }

    @Override
    public void requestDatas() {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty body; the reply is handled under REQUEST_GET_BRANCH_INFO.
        httpPost("bxzwarehouse/expressSheet/getBranchInfo", map, REQUEST_GET_BRANCH_INFO, false, null);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.express_rule_choose_point);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_GET_BRANCH_INFO:
                List<ExpressInfoBean> expressInfoList = JSON.parseArray(commonClass.getData().toString(), ExpressInfoBean.class);
                // A null parse result and an empty array both show the empty layout instead of the
                // list.
                if (expressInfoList == null || expressInfoList.isEmpty()) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Each response builds a new adapter over its own list, after marking the
                    // current choice.
                    for (ExpressInfoBean expressInfoBean : expressInfoList) {
                        // Both the brand id and the branch code must match. Example: with brand
                        // "3" and code "B2", only B2 under brand 3 is selected, and a B2 under
                        // another brand stays unselected.
                        if (mExpressBrandId != null && mExpressBrandId.equals(expressInfoBean.getTransportBrandId())) {
                            for (ExpressInfoBean.BranchInfoListBean branchInfoBean : expressInfoBean.getBranchInfoList()) {
                                if (mExpressBranchCode != null && mExpressBranchCode.equals(branchInfoBean.getBranchCode())) {
                                    branchInfoBean.setSelect(true);
                                }
                            }
                        }
                    }
                    mAdapter = new ExpressDetailsAdapter(mActivity, expressInfoList);
                    mListView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new ExpressDetailsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ExpressInfoBean expressInfoBean, int pos) {
                            mExpressInfoBean = expressInfoBean;
                            // pos indexes the branch list of the brand whose row was tapped, not
                            // the outer brand list.
                            mBranchInfoBean = mExpressInfoBean.getBranchInfoList().get(pos);
                            if ("ExpressRuleListFragment".equals(mExpressFrom)) {
                                updateTransportRule();
                            } else if ("AddRuleFragment".equals(mExpressFrom)) {
                                // Pops before posting, so the event reaches AddRuleFragment as it
                                // comes back to the top.
                                popFragment();
                                EventBus.getDefault().post(new CheckBrandEvent(mExpressInfoBean, mBranchInfoBean));
                            }
                        }
                    });
                }
                break;
            case REQUEST_UPDATE_TRANSPORT_RULE:
                // On code "0" the fragment is popped and UpdateRuleEvent is posted; otherwise the
                // server message is shown and the list stays open.
                if ("0".equals(commonClass.getCode())) {
                    popFragment();
                    //推至设置列表
                    EventBus.getDefault().post(new UpdateRuleEvent());
                } else {
                    toast(commonClass.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike AddRuleFragment, this payload carries defaultRule "1" and no provinceList.
     */
    private void updateTransportRule() {
        Map<String, Object> map = new HashMap<>();
        map.put("address", mBranchInfoBean.getAddress());
        map.put("branchCode", mBranchInfoBean.getBranchCode());
        map.put("branchName", mBranchInfoBean.getBranchName());
        map.put("city", mBranchInfoBean.getCity());
        map.put("county", mBranchInfoBean.getCounty());
        map.put("defaultRule", "1");
        map.put("province", mBranchInfoBean.getProvince());
        map.put("town", mBranchInfoBean.getTown());
        map.put("transportBrandId", mExpressInfoBean.getTransportBrandId());
        // The rule id is sent only when a rule bean came in the arguments, so the request carries
        // no transportRuleId without one.
        if (mExpressRuleResponseBean != null) {
            map.put("transportRuleId", mExpressRuleResponseBean.getTransportRuleId());
        }
        httpPost("bxzwarehouse/transportRule/saveOrUpdateTransportRule",
                map, REQUEST_UPDATE_TRANSPORT_RULE, true, null);
    }
}
