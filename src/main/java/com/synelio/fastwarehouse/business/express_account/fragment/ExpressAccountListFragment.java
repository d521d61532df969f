/*
 * The main express account screen: it fetches the linked accounts, shows them through
 * ExpressAccountAdapter, and drives three flows from that list. Adding an account requests an
 * authorization URL and pushes BindAccountFragment with it. Unbinding asks for confirmation, then
 * deletes the account and reloads the list. Details pushes BillDetailsFragment with the account
 * id. All three requests share onSuccess and are told apart by their request codes, and a
 * GrantSuccessEvent triggers the same reload as requestDatas.
 */
package com.synelio.fastwarehouse.business.express_account.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.tips.ColorTypeEnum;
import com.synelio.common.custom_widget.tips.TipsText;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.adapter.ExpressAccountAdapter;
import com.synelio.fastwarehouse.business.express_account.bean.ExpressAccountResponseBean;
import com.synelio.fastwarehouse.business.express_account.event.GrantSuccessEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressAccountListFragment extends BaseTitleFragment {
    /**
     * Request codes passed to httpPost and returned as what in onSuccess; each must stay distinct
     * within this fragment for the switch to route responses correctly.
     */
    private final static int REQUEST_GET_RELATED_ACCOUNT = 0;
    private final static int REQUEST_GET_GRANT_ACCOUNT = 1;
    private final static int REQUEST_DELETE_RELATED_ACCOUNT = 2;

    private TipsText mTipsText;
    private ListView mListView;
    private LinearLayout mEmptyLayout;
    private Button mAddBtn;

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_express_account_list;
    }

    @Override
    public void initView(View view) {
        mTipsText = findView(view, R.id.tt_tips);
        mListView = findView(view, R.id.lv_content);
        mEmptyLayout = findView(view, R.id.ll_empty);
        mAddBtn = findView(view, R.id.btn_add);
    }

    @Override
    protected void loadDatas() {
        mTipsText.setTipTextColor(ColorTypeEnum.GENERAL,
                mActivity.getString(R.string.express_account_tips), mTipsText.GONE_TEXT);
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.express_account);
    }

    @Override
    public void requestDatas() {
        getRelatedAccountList();
    }

    /**
     * EventBus calls this on the main thread for each posted GrantSuccessEvent while this fragment
     * is registered, so a finished grant in BindAccountFragment refreshes the list.
     */
    public void onEventMainThread(GrantSuccessEvent event) {
        getRelatedAccountList();
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_GET_RELATED_ACCOUNT:
                // Parses the data as a JSON array of account beans; a null result changes nothing
                // on screen.
                List<ExpressAccountResponseBean> expressAccountList = JSON.parseArray(
                        commonClass.getData().toString(), ExpressAccountResponseBean.class);
                if (expressAccountList != null) {
                    int total = expressAccountList.size();
                    // The add button gets its click listener only in this empty-list branch, so it
                    // starts the grant flow only after an empty list has been loaded.
                    if (total == 0) {
                        mListView.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mAddBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getGrantAccount();
                            }
                        });
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);

                        // A new adapter and new callbacks are built on every successful load, so
                        // each reload replaces the previous list contents entirely.
                        final ExpressAccountAdapter adapter = new ExpressAccountAdapter(mActivity,
                                R.layout.item_express_account_list, expressAccountList);
                        mListView.setAdapter(adapter);

                        // Unbinding takes two steps. The dialog's confirm button dismisses the
                        // dialog and sends the delete request, while the cancel button only
                        // dismisses it.
                        adapter.setOnItemUnbindClickListener(new ExpressAccountAdapter.OnItemUnbindClickListener() {
                            @Override
                            public void onItemUnbindClick(final ExpressAccountResponseBean expressAccountResponseBean) {
                                new CustomDialog.Builder(mActivity)
                                        .setTitle(mActivity.getString(R.string.express_account_dialog_confirm_title))
                                        .setContent(mActivity.getString(R.string.express_account_dialog_confirm_content))
                                        .setCancelBtnText(mActivity.getString(R.string.express_account_dialog_confirm_cancel))
                                        .setConfirmBtnText(mActivity.getString(R.string.express_account_dialog_confirm_ok))
                                        .setOnOutHide(true)
                                        .setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                                            @Override
                                            public void onCancelClick(CustomDialog dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setOnConfirmListener(new CustomDialog.OnConfirmClickListener() {
                                            @Override
                                            public void onConfirmClick(CustomDialog dialog, View view) {
                                                dialog.dismiss();
                                                // The account id comes from the tapped row's bean,
                                                // captured through the final parameter, so the
                                                // request deletes the account that was tapped even
                                                // if the list reloads in the meantime.
                                                unbindAccount(expressAccountResponseBean.getAccountId());
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                        });
                        adapter.setOnItemDetailsClickListener(new ExpressAccountAdapter.OnItemDetailsClickListener() {
                            @Override
                            public void onItemDetailsClick(ExpressAccountResponseBean expressAccountResponseBean) {
                                // The id is passed under the "accountId" key, which
                                // BillDetailsFragment reads in loadDatas.
                                BillDetailsFragment billDetailsFragment = new BillDetailsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("accountId", expressAccountResponseBean.getAccountId());
                                billDetailsFragment.setArguments(bundle);
                                pushFragment(billDetailsFragment, true);
                            }
                        });
                    }
                }

                break;
            case REQUEST_GET_GRANT_ACCOUNT:
                // The data is taken as the grant URL and passed with type "ExpressAccount", which
                // makes BindAccountFragment post GrantSuccessEvent back here on success. Null data
                // pushes nothing.
                if (commonClass.getData() != null) {
                    String url = commonClass.getData().toString();

                    BindAccountFragment bindAccountFragment = new BindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("type", "ExpressAccount");
                    bindAccountFragment.setArguments(bundle);
                    pushFragment(bindAccountFragment, true);
                }
                break;
            case REQUEST_DELETE_RELATED_ACCOUNT:
                // Code "0" reloads the list so the removed row disappears. Any other code shows
                // the server's message and keeps the current list.
                if ("0".equals(commonClass.getCode()))
                    getRelatedAccountList();
                else
                    toast(commonClass.getMsg());
                break;
        }
    }

    /**
     * Posts an empty parameter map. It is used for the first load, after a grant event and after a
     * successful unbind.
     */
    private void getRelatedAccountList() {
        Map<String, String> paramMap = new HashMap<>();
        httpPost("bxzwarehouse/edi/getRelatedAccount", paramMap, REQUEST_GET_RELATED_ACCOUNT, false, null);
    }

    /**
     * The URL returned by this request is opened by BindAccountFragment in its web view.
     */
    private void getGrantAccount() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("view", "wap");
        httpPost("bxzwarehouse/edi/getAccountGrantUrl", paramMap, REQUEST_GET_GRANT_ACCOUNT, true, null);
    }

    /**
     * The result comes back as REQUEST_DELETE_RELATED_ACCOUNT, whose handler reloads the list on
     * success.
     */
    private void unbindAccount(String accountId) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("accountId", accountId);
        httpPost("bxzwarehouse/edi/deleteRelatedAccount", paramMap, REQUEST_DELETE_RELATED_ACCOUNT, true, null);
    }
}
