/*
 * Shows the user's express transport rules: the first rule returned by the server fills a fixed
 * header row as the default, and the remaining rules appear below it in a list built from a
 * MergeAdapter. requestDatas posts the list request, and onSuccess handles each reply by its
 * request code, so loading, deleting and fetching an account grant link all pass through one
 * callback. A successful delete or an UpdateRuleEvent reloads the whole list, which rebuilds the
 * header and the rows. initView must run before loadDatas and onSuccess, since both use the views
 * and the list it creates.
 */
package com.synelio.fastwarehouse.business.express_rule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.popupwindow.MenuPopupWindow;
import com.synelio.common.tools.ConvertUtils;
import com.synelio.common.tools.ImageloaderUtils;
import com.synelio.common.tripartite_widget.mergeadapter.MergeAdapter;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.express_account.fragment.BindAccountFragment;
import com.synelio.fastwarehouse.business.express_rule.adapter.ExpressRuleAdapter;
import com.synelio.fastwarehouse.business.express_rule.bean.ExpressRuleResponseBean;
import com.synelio.fastwarehouse.business.express_rule.event.UpdateRuleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:快递规则列表页面
 */
public class ExpressRuleListFragment extends BaseTitleFragment {

    /**
     * Shown instead of mResultLayout when the rule list request returns the code checked in
     * onSuccess; its bind button asks the server for a grant link.
     */
    private LinearLayout mEmptyLayout;
    private Button mBindBtn;
    private LinearLayout mResultLayout;
    private ListView mListView;
    private LinearLayout mHeaderLayout;
    private ImageView mIconImg;
    private TextView mNameTxt;
    private TextView mDefaultTxt;
    private TextView mDetailsTxt;
    private TextView mSpecialTxt;
    private Button mAddBtn;

    private MergeAdapter mMergeAdapter;
    private ExpressRuleAdapter mAdapter;
    /**
     * Rule shown in the header as the default; null when the server returns no rules, and then a
     * header tap opens the chooser with no preset brand or branch.
     */
    private ExpressRuleResponseBean mExpressRuleResponseBean;
    /**
     * Rules shown below the header; after a load it holds every returned rule except the first, so
     * list row n maps to index n - 1.
     */
    private List<ExpressRuleResponseBean> mExpressRuleList;
    /**
     * Kept so a back press can dismiss an open delete menu instead of leaving the page.
     */
    private MenuPopupWindow mMenuPopupWindow;

    /**
     * Request codes passed to httpPost and handed back as the what argument of onSuccess; they
     * must stay distinct for the switch to route replies.
     */
    private static final int REQUEST_GET_TRANSPORT_RULE = 0;
    private static final int REQUEST_DELETE_TRANSPORT_RULE = 1;
    private static final int REQUEST_GET_GRANT_ACCOUNT = 2;

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    public int getContentId() {
        return R.layout.fragment_express_rule_list;
    }

    @Override
    public void initView(View view) {
        mEmptyLayout = (LinearLayout) findView(view, R.id.ll_empty);
        mBindBtn = (Button) findView(view, R.id.btn_bind);
        mResultLayout = (LinearLayout) findView(view, R.id.ll_result);
        mListView = (ListView) findView(view, R.id.lv_content);

        // The header is inflated on its own and added as the first section of the merge adapter,
        // so it always occupies list position 0.
        View headView = View.inflate(mActivity, R.layout.express_rule_list_header, null);
        mHeaderLayout = (LinearLayout) findView(headView, R.id.ll_header);
        mIconImg = (ImageView) findView(headView, R.id.iv_icon);
        mNameTxt = (TextView) findView(headView, R.id.tv_name);
        mDefaultTxt = (TextView) findView(headView, R.id.tv_default);
        mDetailsTxt = (TextView) findView(headView, R.id.tv_details);
        mSpecialTxt = (TextView) findView(headView, R.id.tv_special);
        mAddBtn = (Button) findView(headView, R.id.btn_add);

        mMergeAdapter = new MergeAdapter();
        mMergeAdapter.addView(headView);

        mExpressRuleList = new ArrayList<>();
    }

    @Override
    protected void loadDatas() {
        // The chooser gets the current default rule, its brand id and branch code when one exists,
        // and the expressFrom key naming this page in every case.
        mHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseExpressFragment chooseExpressFragment = new ChooseExpressFragment();
                Bundle bundle = new Bundle();

                if (mExpressRuleResponseBean != null) {
                    bundle.putSerializable("expressRuleResponseBean", mExpressRuleResponseBean);
                    bundle.putSerializable("expressBrandId", mExpressRuleResponseBean.getTransportBrandId());
                    bundle.putString("expressBranchCode", mExpressRuleResponseBean.getBranchCode());
                }

                bundle.putString("expressFrom", "ExpressRuleListFragment");
                chooseExpressFragment.setArguments(bundle);
                pushFragment(chooseExpressFragment, true);
            }
        });

        mBindBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getGrantAccount();
            }
        });

        mAddBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pushFragment(new AddRuleFragment(), true);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the header holding the default rule, so it gets no delete menu;
                // returning false leaves the long click unhandled.
                if (position == 0) {
                    return false;
                }
                mMenuPopupWindow = new MenuPopupWindow.Builder(mActivity).setIsDelete(true).setView(view).setPaddingVertical(ConvertUtils.dip2px(mActivity, 28)).setOnDeleteClickListener(new MenuPopupWindow.DeleteClickListener() {
                    @Override
                    public void onDelete(View view) {
                        // The header shifts every row down by one, so a long click on row 3
                        // deletes the rule at index 2 of mExpressRuleList, read when delete is
                        // tapped.
                        deleteTransportRule(mExpressRuleList.get(position - 1).getTransportRuleId());
                    }
                }).create();

                return true;
            }
        });
    }

    @Override
    public CharSequence getTitle() {
        return mActivity.getString(R.string.express_rule);
    }

    @Override
    public void requestDatas() {
        getTransportRuleList();

    }

    @Override
    protected boolean isBackReturn() {
        return true;
    }

    @Override
    protected void onBackPressed() {
        // An open delete menu is closed first; only a back press with no menu showing pops the
        // fragment.
        if (mMenuPopupWindow != null && mMenuPopupWindow.isShowing()) {
            mMenuPopupWindow.dismiss();
        } else {
            popFragment();
        }
    }

    /**
     * Any rule change posted as an UpdateRuleEvent triggers a full reload, recomputing the header
     * default and the rows.
     */
    public void onEventMainThread(UpdateRuleEvent updateRuleEvent) {
        getTransportRuleList();
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case REQUEST_GET_TRANSPORT_RULE:
                // The loading view shown by getTransportRuleList is hidden for every reply,
                // whatever its code.
                mLoadingView.setVisibility(View.GONE);
                if ("0".equals(commonClass.getCode())) {
                    mResultLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);

                    // The data payload is parsed as a JSON array of rule beans; if parsing yields
                    // null, the header and rows keep their previous contents.
                    List<ExpressRuleResponseBean> expressRuleList = JSON.parseArray(commonClass.getData().toString(), ExpressRuleResponseBean.class);
                    if (expressRuleList != null) {
                        mExpressRuleList.clear();
                        mExpressRuleList.addAll(expressRuleList);

                        int total = expressRuleList.size();

                        // With no rules the header falls back to a placeholder icon and text, and
                        // adding is disabled because there is no default rule.
                        if (total == 0) {
                            mExpressRuleResponseBean = null;
                            mIconImg.setImageResource(R.drawable.choose_express_point);
                            mNameTxt.setText(R.string.express_rule_type_default);
                            mDefaultTxt.setVisibility(View.GONE);
                            mDetailsTxt.setText(R.string.express_rule_type_description);
                            mSpecialTxt.setVisibility(View.GONE);
                            mAddBtn.setEnabled(false);
                        } else if (total == 1) {
                            // With exactly one rule, it becomes the header default and the rows
                            // end up empty; the special label stays hidden.
                            mExpressRuleResponseBean = mExpressRuleList.get(0);
                            ImageloaderUtils.displayImg(mExpressRuleResponseBean.getTransportBrandIconUrl(), mIconImg);
                            mNameTxt.setText(mExpressRuleResponseBean.getTransportBrandName());
                            mDefaultTxt.setVisibility(View.VISIBLE);
                            mDetailsTxt.setText(mExpressRuleResponseBean.getBranchName());
                            mSpecialTxt.setVisibility(View.GONE);
                            mAddBtn.setEnabled(true);

                            // The default is removed by object, taking the first element equal to
                            // it, so it is not shown twice.
                            mExpressRuleList.remove(mExpressRuleResponseBean);
                        } else {
                            // With two or more rules the first is the default and the special
                            // label is shown; for three rules, the header gets the first and the
                            // rows show the other two.
                            mExpressRuleResponseBean = mExpressRuleList.get(0);
                            ImageloaderUtils.displayImg(mExpressRuleResponseBean.getTransportBrandIconUrl(), mIconImg);
                            mNameTxt.setText(mExpressRuleResponseBean.getTransportBrandName());
                            mDefaultTxt.setVisibility(View.VISIBLE);
                            mDetailsTxt.setText(mExpressRuleResponseBean.getBranchName());
                            mSpecialTxt.setVisibility(View.VISIBLE);
                            mAddBtn.setEnabled(true);

                            mExpressRuleList.remove(mExpressRuleResponseBean);
                        }

                        // The rule adapter is created and added to the merge adapter only on the
                        // first successful load; later loads refill mExpressRuleList in place and
                        // just notify the merge adapter.
                        if (mAdapter == null) {
                            mAdapter = new ExpressRuleAdapter(mActivity, R.layout.item_express_rule_list, mExpressRuleList);
                            mMergeAdapter.addAdapter(mAdapter);
                        } else {
                            mMergeAdapter.notifyDataSetChanged();
                        }

                        mListView.setAdapter(mMergeAdapter);
                    }
                } else if ("10205".equals(commonClass.getCode())) {
                    // For this code the page swaps to the empty layout, whose bind button leads to
                    // getGrantAccount.
                    mResultLayout.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                break;

            case REQUEST_DELETE_TRANSPORT_RULE:
                if ("0".equals(commonClass.getCode())) {
                    // A successful delete reloads the list so the header and rows are rebuilt from
                    // the server; on failure the server message is shown as a toast.
                    getTransportRuleList();

                } else {
                    toast(commonClass.getMsg());
                }

                break;

            case REQUEST_GET_GRANT_ACCOUNT:
                // The data is used as the link opened in BindAccountFragment, with type
                // ExpressRule; when data is null nothing is opened.
                if (commonClass.getData()!=null){
                    String url = commonClass.getData().toString();
                    BindAccountFragment bindAccountFragment = new BindAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("type", "ExpressRule");
                    bindAccountFragment.setArguments(bundle);
                    pushFragment(bindAccountFragment, true);
                }

                break;
        }
    }

    @Override
    protected void onFail(String url, int what) {
        // Only the loading view is reset on failure; the header, rows and layouts keep whatever
        // they showed before.
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 获取物流运输规则列表
     */
    private void getTransportRuleList() {
        // The loading view shown here is hidden again in onSuccess and onFail.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showProgressView(false);

        Map<String, String> map = new HashMap<>();
        httpPost("bxzwarehouse/transportRule/getAllTransportRule", map, REQUEST_GET_TRANSPORT_RULE);
    }

    /**
     * 删除运输规则
     *
     * @param transportRuleId 运输规则Id
     */
    private void deleteTransportRule(String transportRuleId) {
        Map<String, String> map = new HashMap<>();
        // The id comes from the long-clicked row's rule; the list is refreshed only after the
        // server confirms the delete.
        map.put("transportRuleId", transportRuleId);
        httpPost("bxzwarehouse/transportRule/deleteTransportRule", map, REQUEST_DELETE_TRANSPORT_RULE, true, null);
    }

    /**
     * 获取授权链接
     */
    private void getGrantAccount() {
        Map<String, String> map = new HashMap<>();
        // The request always carries view=wap; the reply's data is the link opened by the grant
        // branch of onSuccess.
        map.put("view", "wap");
        httpPost("bxzwarehouse/edi/getAccountGrantUrl", map, REQUEST_GET_GRANT_ACCOUNT, true, null);
    }

}
