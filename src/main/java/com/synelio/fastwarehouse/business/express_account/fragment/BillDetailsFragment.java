/*
 * Shows one express account's express sheet counts for each brand, broken down by branch.
 * loadDatas reads the account id from the fragment arguments. requestDatas then posts it to the
 * sheet info endpoint, so it depends on loadDatas having run first. onSuccess parses the returned
 * data into AccountDetailsResponseBean objects and either shows them through AccountDetailsAdapter
 * or swaps in the empty layout.
 */
package com.synelio.fastwarehouse.business.express_account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.tips.ColorTypeEnum;
import com.synelio.common.custom_widget.tips.TipsText;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.adapter.AccountDetailsAdapter;
import com.synelio.fastwarehouse.business.express_account.bean.AccountDetailsResponseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillDetailsFragment extends BaseTitleFragment {
    /**
     * Request code passed to httpPost and matched again as what in onSuccess to route the
     * response.
     */
    private final static int REQUEST_GET_EXPRESS_SHEET = 0;

    private TipsText mTipsText;
    private ListView mListView;
    private LinearLayout mEmptyLayout;

    /**
     * Stays null if no arguments were supplied, and is then sent as a null value in the parameter
     * map.
     */
    private String mAccountId;

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_bill_details;
    }

    @Override
    public void initView(View view) {
        mTipsText = findView(view, R.id.tt_tips);
        mListView = findView(view, R.id.lv_content);
        mEmptyLayout = findView(view, R.id.ll_empty);
    }

    /**
     * Reads only the "accountId" argument key, the key that ExpressAccountListFragment sets before
     * pushing this fragment.
     */
    @Override
    protected void loadDatas() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mAccountId = bundle.getString("accountId");
        }

        mTipsText.setTipTextColor(ColorTypeEnum.GENERAL,
                mActivity.getString(R.string.express_account_details_tips), mTipsText.GONE_TEXT);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.express_account_bill_details);
    }

    @Override
    public void requestDatas() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("accountId", mAccountId);
        httpPost("bxzwarehouse/expressSheet/searchExpressSheetInfo", paramMap,
                REQUEST_GET_EXPRESS_SHEET, false, null);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_GET_EXPRESS_SHEET:
                // The response data is converted to a string and parsed again as a JSON array. A
                // null parse result leaves both the list and the empty layout as they were.
                List<AccountDetailsResponseBean> accountDetailsList = JSON.parseArray(
                        commonClass.getData().toString(), AccountDetailsResponseBean.class);
                if (accountDetailsList != null) {
                    int total = accountDetailsList.size();
                    // After a non-null parse, exactly one of the two views is visible: an empty
                    // list shows the placeholder, and any other size shows the rows.
                    if (total == 0) {
                        mListView.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);

                        AccountDetailsAdapter adapter = new AccountDetailsAdapter(mActivity,
                                R.layout.item_bill_details_list, accountDetailsList);
                        mListView.setAdapter(adapter);
                    }
                }

                break;
        }
    }
}
