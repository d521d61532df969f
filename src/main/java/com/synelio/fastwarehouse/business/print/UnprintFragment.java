/*
 * Shows the saved filter templates for unprinted orders and runs the selected one against the
 * server. initView binds the views, wires the label, edit, create and bottom-bar listeners, and
 * calls requestDatas. The template list then arrives in onSuccess under GET_FILTER_TERM and is
 * drawn as labels. Picking a label, or a preselection driven by the id from a refresh event, fills
 * the condition rows and enables both bottom buttons. The second button posts the current
 * filterTemplateId, and a response with a positive order count opens FilterResultFragment.
 * filterTermBeanList, filterTermBean and filterTemplateId are shared by all these handlers, so a
 * label index must always refer to the list currently held.
 */
package com.synelio.fastwarehouse.business.print;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.lable.MultipleDynamicStateLabelBean;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.lable.MultipleFlowLayout;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.DelRefreshEvent;
import com.synelio.fastwarehouse.business.print.EventBus.RefreshUnPrintEvent;
import com.synelio.fastwarehouse.business.print.bean.FilterResultBean;
import com.synelio.fastwarehouse.business.print.bean.FilterTermBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 未打印fragment
 **/
public class UnprintFragment extends BaseTitleFragment {
    /**
     * Templates from the last successful GET_FILTER_TERM response; label positions in
     * fifter_multipleFlow index straight into this list, so it must be replaced only together with
     * the labels.
     */
    private List<FilterTermBean> filterTermBeanList = new ArrayList<>();
    private LinearLayout ll_create_filter;
    private LinearLayout ll_filter_show;
    private MultipleFlowLayout fifter_multipleFlow;
    private LinearLayout ll_order;
    private LinearLayout ll_express;
    private LinearLayout ll_receipt;
    private LinearLayout ll_edit;
    /**
     * The template whose conditions are on screen; it is handed unchanged to FilterTermFragment
     * when the user edits.
     */
    private FilterTermBean filterTermBean;
    private LinearLayout ll_goods_num;//商品数量
    private LinearLayout ll_order_time;//下单时间
    private LinearLayout ll_goods_info;//商品信息
    private LinearLayout ll_common_fifter;
    /**
     * Id sent by getFilterResult; stays null until a template is shown, and clearing the selection
     * leaves the old value in place but disables the button that would send it.
     */
    private String filterTemplateId = null;
    private TextView tv_order;
    private TextView tv_express;
    private TextView tv_receipt;
    private TextView tv_goods_num;
    private TextView tv_order_time;
    private TextView tv_goods_info;
    /**
     * Request codes passed to httpPost and switched on in onSuccess to tell the two responses
     * apart.
     */
    private static final int GET_FILTER_TERM = 1;
    private static final int GET_FILTER_RESULT = 2;
    /**
     * Template id carried by the last RefreshUnPrintEvent; when set, onSuccess preselects the
     * matching template instead of showing the empty create state.
     */
    private String id;

    @Override
    public int getContentId() {
        return R.layout.fragment_unprint;
    }

    /**
     * Returning null means no custom transition animation is supplied for this fragment.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void initView(View view) {
        hideTheTitleBar();
        ll_common_fifter = (LinearLayout) view.findViewById(R.id.ll_common_fifter);
        fifter_multipleFlow = (MultipleFlowLayout) view.findViewById(R.id.fifter_multipleFlow);
        ll_create_filter = (LinearLayout) view.findViewById(R.id.ll_create_filter);
        ll_filter_show = (LinearLayout) view.findViewById(R.id.ll_filter_show);
        ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
        tv_order = (TextView) view.findViewById(R.id.tv_order);
        ll_express = (LinearLayout) view.findViewById(R.id.ll_express);
        tv_express = (TextView) view.findViewById(R.id.tv_express);
        ll_receipt = (LinearLayout) view.findViewById(R.id.ll_receipt);
        tv_receipt = (TextView) view.findViewById(R.id.tv_receipt);
        ll_goods_num = (LinearLayout) view.findViewById(R.id.ll_goods_num);
        tv_goods_num = (TextView) view.findViewById(R.id.tv_goods_num);
        ll_order_time = (LinearLayout) view.findViewById(R.id.ll_order_time);
        tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
        ll_goods_info = (LinearLayout) view.findViewById(R.id.ll_goods_info);
        tv_goods_info = (TextView) view.findViewById(R.id.tv_goods_info);
        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        // Label positions match filterTermBeanList indices because both label builders add one
        // label per list entry in order.
        fifter_multipleFlow.setOnLabelItemClickLister(new MultipleFlowLayout.OnLabelItemClickLister() {
            @Override
            public void onLabelItemClick(MultipleDynamicStateLabelBean dynamicStateLabelBean, int position) {
                // The rendering below follows the same rules as setShowFilter, so a change to how
                // a condition is shown has to be made in both places.
                filterTermBean = filterTermBeanList.get(position);
                ll_create_filter.setVisibility(View.GONE);
                ll_filter_show.setVisibility(View.VISIBLE);
                filterTemplateId = filterTermBean.getFilterTemplateId();
                //订单渠道
                if (filterTermBean.getOrderChannel() != null && !TextUtils.isEmpty(filterTermBean.getOrderChannel())) {
                    ll_order.setVisibility(View.VISIBLE);
                    tv_order.setText("" + filterTermBean.getOrderChannel());
                } else {
                    ll_order.setVisibility(View.GONE);
                }
                //指定物流商
                if (filterTermBean.getTransportBrandInfos() != null && filterTermBean.getTransportBrandInfos().size() > 0) {
                    ll_express.setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < filterTermBean.getTransportBrandInfos().size(); i++) {
                        stringBuilder.append(filterTermBean.getTransportBrandInfos().get(i).getTransportBrandName());
                        if (i != filterTermBean.getTransportBrandInfos().size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                    tv_express.setText("" + stringBuilder.toString());
                } else {
                    ll_express.setVisibility(View.GONE);
                }
                //收件地区
                if (filterTermBean.getReceiveAddress() != null && filterTermBean.getReceiveAddress().size() > 0) {
                    ll_receipt.setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < filterTermBean.getReceiveAddress().size(); i++) {
                        stringBuilder.append(filterTermBean.getReceiveAddress().get(i));
                        if (i != filterTermBean.getReceiveAddress().size() - 1) {
                            stringBuilder.append("、");
                        }
                    }
                    tv_receipt.setText("" + stringBuilder.toString());
                } else {
                    ll_receipt.setVisibility(View.GONE);
                }
                //商品数量
                if (filterTermBean.getGoodsQty() != null && !TextUtils.isEmpty(filterTermBean.getGoodsQty()) && Integer.parseInt(filterTermBean.getGoodsQty().trim()) > 0) {
                    ll_goods_num.setVisibility(View.VISIBLE);
                    tv_goods_num.setText("" + filterTermBean.getGoodsQty());
                } else {
                    ll_goods_num.setVisibility(View.GONE);
                }
                //下单时间
                if (filterTermBean.getBeginTimeString() != null && !TextUtils.isEmpty(filterTermBean.getBeginTimeString())) {
                    ll_order_time.setVisibility(View.VISIBLE);
                    tv_order_time.setText(filterTermBean.getBeginTimeString() + "~" + filterTermBean.getEndTimeString());
                } else {
                    ll_order_time.setVisibility(View.GONE);
                }
                //商品信息
                if (filterTermBean.getGoodsName() != null && !TextUtils.isEmpty(filterTermBean.getGoodsName())) {
                    ll_goods_info.setVisibility(View.VISIBLE);
                    tv_goods_info.setText("" + filterTermBean.getGoodsName());
                } else {
                    ll_goods_info.setVisibility(View.GONE);
                }
                // A template is now on screen, so both actions (clear and start filter) become
                // available.
                mBaseBottomActionBar.getBtn(0).setEnabled(true);
                mBaseBottomActionBar.getBtn(1).setEnabled(true);
            }
        });
        // Opens the editor in edit mode with the current template; it reports back through the
        // EventBus handlers below, which reload the list.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("filterTermBean", filterTermBean);
                bundle.putBoolean("isCreate", false);
                FilterTermFragment filterTermFragment = new FilterTermFragment();
                filterTermFragment.setArguments(bundle);
                pushFragment(filterTermFragment);
            }
        });
        // Opens the editor in create mode with no template in the arguments.
        ll_create_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCreate", true);
                FilterTermFragment filterTermFragment = new FilterTermFragment();
                filterTermFragment.setArguments(bundle);
                pushFragment(filterTermFragment);
            }
        });
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int position) {
                // Position 0 clears the selection: labels are rebuilt from the current list with
                // the last constructor flag false everywhere, the create entry reappears and both
                // buttons are disabled again.
                if (position == 0) {
                    ArrayList<MultipleDynamicStateLabelBean> labelList = new ArrayList<>();
                    for (int i = 0; i < filterTermBeanList.size(); i++) {
                        MultipleDynamicStateLabelBean dynamicStateLabelBean = new MultipleDynamicStateLabelBean(filterTermBeanList.get(i).getFilterTemplateName(), 2, true, true, false);
                        labelList.add(dynamicStateLabelBean);
                    }
                    fifter_multipleFlow.setLableData(labelList, 5);
                    ll_create_filter.setVisibility(View.VISIBLE);
                    ll_filter_show.setVisibility(View.GONE);
                    mBaseBottomActionBar.getBtn(0).setEnabled(false);
                    mBaseBottomActionBar.getBtn(1).setEnabled(false);
                } else {
                    // Any other position starts filtering with whatever filterTemplateId holds;
                    // the button is enabled only while a template is shown.
                    getFilterResult(filterTemplateId);
                }
            }

            @Override
            public void clickListener(int position, Dialog dialog, View view) {

            }
        }, getString(R.string.unprint_clear_term), getString(R.string.unprint_start_filter));
        // Both buttons start disabled because no template is selected until the list loads and the
        // user picks one.
        mBaseBottomActionBar.setVisibility(View.VISIBLE);
        mBaseBottomActionBar.getBtn(0).setEnabled(false);
        mBaseBottomActionBar.getBtn(1).setEnabled(false);
        requestDatas();
    }

    @Override
    public void onSuccess(CommonClass commonClass, int urlType) {
        // Both responses count as successful only when the code equals "0" (compared ignoring
        // case); any other code just shows the server message.
        switch (urlType) {
            case GET_FILTER_TERM:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // The whole list is replaced, so a label click after this reads from the new
                    // data.
                    filterTermBeanList = JSON.parseArray(commonClass.getData().toString(), FilterTermBean.class);
                    if (filterTermBeanList != null && filterTermBeanList.size() > 0) {
                        ll_common_fifter.setVisibility(View.VISIBLE);
                        ArrayList<MultipleDynamicStateLabelBean> labelList = new ArrayList<>();
                        // Default preselection is the last template; it is kept when id matches
                        // none, e.g. with three templates and an unknown id, position 2 is shown.
                        int selectPosition = filterTermBeanList.size() - 1;
                        // With no id from a refresh event nothing is preselected and the create
                        // state is shown.
                        if (id == null || id.isEmpty()) {
                            for (int i = 0; i < filterTermBeanList.size(); i++) {
                                MultipleDynamicStateLabelBean dynamicStateLabelBean = new MultipleDynamicStateLabelBean(filterTermBeanList.get(i).getFilterTemplateName(), 2, true, true, false);
                                labelList.add(dynamicStateLabelBean);
                            }
                            ll_create_filter.setVisibility(View.VISIBLE);
                            ll_filter_show.setVisibility(View.GONE);
                            mBaseBottomActionBar.getBtn(0).setEnabled(false);
                            mBaseBottomActionBar.getBtn(1).setEnabled(false);
                        } else {
                            for (int i = 0; i < filterTermBeanList.size(); i++) {
                                // Ids are compared ignoring case; if several templates match, the
                                // last match wins because selectPosition is overwritten on each
                                // hit.
                                if (id.equalsIgnoreCase(filterTermBeanList.get(i).getFilterTemplateId())) {
                                    // The only constructor argument that differs from the other
                                    // branch is the last boolean, true just for the matching
                                    // template.
                                    MultipleDynamicStateLabelBean dynamicStateLabelBean = new MultipleDynamicStateLabelBean(filterTermBeanList.get(i).getFilterTemplateName(), 2, true, true, true);
                                    labelList.add(dynamicStateLabelBean);
                                    selectPosition = i;
                                } else {
                                    MultipleDynamicStateLabelBean dynamicStateLabelBean = new MultipleDynamicStateLabelBean(filterTermBeanList.get(i).getFilterTemplateName(), 2, true, true, false);
                                    labelList.add(dynamicStateLabelBean);
                                }
                            }
                            // Must run after filterTermBeanList is assigned above, because
                            // setShowFilter reads the template by index from it.
                            setShowFilter(selectPosition);
                            ll_create_filter.setVisibility(View.GONE);
                            ll_filter_show.setVisibility(View.VISIBLE);
                            mBaseBottomActionBar.getBtn(0).setEnabled(true);
                            mBaseBottomActionBar.getBtn(1).setEnabled(true);
                        }

                        // Labels are set after either branch so the list and the label row stay in
                        // step.
                        fifter_multipleFlow.setLableData(labelList, 5);
                    } else {
                        // An empty or unparsable list hides the template row and leaves only the
                        // create entry, with both buttons disabled.
                        ll_common_fifter.setVisibility(View.GONE);
                        ll_create_filter.setVisibility(View.VISIBLE);
                        ll_filter_show.setVisibility(View.GONE);
                        mBaseBottomActionBar.getBtn(0).setEnabled(false);
                        mBaseBottomActionBar.getBtn(1).setEnabled(false);
                    }
                } else {
                    toast(commonClass.getMsg());
                }
                break;
            case GET_FILTER_RESULT:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    FilterResultBean filterResultBean = JSON.parseObject(commonClass.getData().toString(), FilterResultBean.class);
                    // A missing or empty count is treated like zero results; a non-numeric count
                    // makes Integer.parseInt throw.
                    if (filterResultBean.getOrderCount() != null && !filterResultBean.getOrderCount().isEmpty()) {
                        int orderCount = Integer.parseInt(filterResultBean.getOrderCount());
                        // Only a positive count opens the results screen, which receives the
                        // parsed result and the template id used for this request.
                        if (orderCount > 0) {
                            FilterResultFragment filterResultFragment = new FilterResultFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("filterResultBean", filterResultBean);
                            bundle.putString("filterTemplateId", filterTemplateId);
                            filterResultFragment.setArguments(bundle);
                            pushFragment(filterResultFragment);
                        } else {
                            toast(getString(R.string.unprint_count_no_result));
                        }
                    } else {
                        toast(getString(R.string.unprint_count_no_result));
                    }
                } else {
                    toast(commonClass.getMsg());
                }
                break;
        }
    }

    @Override
    public void requestDatas() {
        // Fetches every saved template; the response is handled under GET_FILTER_TERM in
        // onSuccess.
        httpPost("bxzwarehouse/orderPrint/getAllFilterTemplate", new HashMap<>(), GET_FILTER_TERM, false, "");
    }

    /**
     * Posts the template id to start filtering; the response is handled under GET_FILTER_RESULT,
     * which decides whether to open the results screen.
     */
    public void getFilterResult(String filterTemplateId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("filterTemplateId", filterTemplateId);
        httpPost("bxzwarehouse/orderPrint/beginFilter", paramsMap, GET_FILTER_RESULT, true, getString(R.string.unprint_count));
    }

    /**
     * Named after the EventBus convention for delivery on the main thread; it reacts only to the
     * message "refresh", reloading templates and keeping the event's id so onSuccess can preselect
     * that template.
     */
    public void onEventMainThread(RefreshUnPrintEvent refreshUnPrintEvent) {
        if (refreshUnPrintEvent != null && "refresh".equalsIgnoreCase(refreshUnPrintEvent.getMsg())) {
            requestDatas();
            id = refreshUnPrintEvent.getId();
        }
    }

    /**
     * After a delete the id is cleared, so the reloaded list falls back to the create state with
     * nothing preselected.
     */
    public void onEventMainThread(DelRefreshEvent delRefreshEvent) {
        if (delRefreshEvent != null && "refresh".equalsIgnoreCase(delRefreshEvent.getMsg())) {
            requestDatas();
            id = null;
        }
    }

    /**
     * Fills the condition rows for the template at position in filterTermBeanList and records its
     * id; the caller must pass a valid index, and enabling the bottom buttons is left to the
     * caller.
     */
    public void setShowFilter(int position) {
        filterTermBean = filterTermBeanList.get(position);
        ll_create_filter.setVisibility(View.GONE);
        ll_filter_show.setVisibility(View.VISIBLE);
        filterTemplateId = filterTermBean.getFilterTemplateId();
        //订单渠道
        if (filterTermBean.getOrderChannel() != null && !TextUtils.isEmpty(filterTermBean.getOrderChannel())) {
            ll_order.setVisibility(View.VISIBLE);
            tv_order.setText("" + filterTermBean.getOrderChannel());
        } else {
            ll_order.setVisibility(View.GONE);
        }
        //指定物流商
        if (filterTermBean.getTransportBrandInfos() != null && filterTermBean.getTransportBrandInfos().size() > 0) {
            ll_express.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < filterTermBean.getTransportBrandInfos().size(); i++) {
                stringBuilder.append(filterTermBean.getTransportBrandInfos().get(i).getTransportBrandName());
                if (i != filterTermBean.getTransportBrandInfos().size() - 1) {
                    stringBuilder.append("、");
                }
            }
            tv_express.setText("" + stringBuilder.toString());
        } else {
            ll_express.setVisibility(View.GONE);
        }
        //收件地区
        if (filterTermBean.getReceiveAddress() != null && filterTermBean.getReceiveAddress().size() > 0) {
            ll_receipt.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < filterTermBean.getReceiveAddress().size(); i++) {
                stringBuilder.append(filterTermBean.getReceiveAddress().get(i));
                if (i != filterTermBean.getReceiveAddress().size() - 1) {
                    stringBuilder.append("、");
                }
            }
            tv_receipt.setText("" + stringBuilder.toString());
        } else {
            ll_receipt.setVisibility(View.GONE);
        }
        //商品数量
        if (filterTermBean.getGoodsQty() != null && !TextUtils.isEmpty(filterTermBean.getGoodsQty()) && Integer.parseInt(filterTermBean.getGoodsQty().trim()) > 0) {
            ll_goods_num.setVisibility(View.VISIBLE);
            tv_goods_num.setText("" + filterTermBean.getGoodsQty());
        } else {
            ll_goods_num.setVisibility(View.GONE);
        }
        //下单时间
        if (filterTermBean.getBeginTimeString() != null && !TextUtils.isEmpty(filterTermBean.getBeginTimeString())) {
            ll_order_time.setVisibility(View.VISIBLE);
            tv_order_time.setText(filterTermBean.getBeginTimeString() + "~" + filterTermBean.getEndTimeString());
        } else {
            ll_order_time.setVisibility(View.GONE);
        }
        //商品信息
        if (filterTermBean.getGoodsName() != null && !TextUtils.isEmpty(filterTermBean.getGoodsName())) {
            ll_goods_info.setVisibility(View.VISIBLE);
            tv_goods_info.setText("" + filterTermBean.getGoodsName());
        } else {
            ll_goods_info.setVisibility(View.GONE);
        }
    }
}
