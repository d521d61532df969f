/*
 * Lets the user create or edit a print-order filter template (carrier brands, order channel,
 * receipt addresses, goods quantity, time range and goods name) and save or delete it on the
 * server. initView reads the fragment arguments, binds the widgets and wires a bottom bar: two
 * buttons in create mode, three (delete, save as, save) in edit mode. requestDatas fetches every
 * transport brand, and onSuccess shows them, marking the template's own brands as selected in edit
 * mode before filling the other fields. Each change to an input re-runs buttonState, which enables
 * the save buttons once at least one criterion is set. saveTemplate and delTemplate post requests
 * whose replies close the fragment and broadcast a refresh event on EventBus.
 */
package com.synelio.fastwarehouse.business.print;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.ClearEditText;
import com.synelio.common.custom_widget.NumAddSubView;
import com.synelio.common.custom_widget.TextTitle;
import com.synelio.common.custom_widget.textinput.TextInputLayout;
import com.synelio.common.custom_widget.time_pick.TimeIntervalDialog;
import com.synelio.common.tools.DialogTools;
import com.synelio.common.tools.dialog.CustomDialog;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.DelRefreshEvent;
import com.synelio.fastwarehouse.business.print.EventBus.ReceiptEventBus;
import com.synelio.fastwarehouse.business.print.EventBus.RefreshUnPrintEvent;
import com.synelio.fastwarehouse.business.print.bean.FilterTermBean;
import com.synelio.fastwarehouse.business.print.bean.SaveTemplateBean;
import com.synelio.fastwarehouse.business.print.bean.TransportBrandBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterTermFragment extends BaseTitleFragment {
    /**
     * Request codes handed to httpPost; onSuccess switches on them to tell the brand list, save
     * and delete replies apart.
     */
    private static final int GET_FILTER_TERM_TRANSPORT_BRAND = 1;
    private static final int SAVE_TEMPLATE = 2;
    private static final int DEL_TEMPLATE = 3;
    /**
     * True for a new template. It selects the bottom bar layout, the button indexes buttonState
     * toggles, and the flag sent with the refresh event after a save.
     */
    private boolean isCreate;
    /**
     * Set only in edit mode from the "filterTermBean" argument. delTemplate and saveTemplate(true)
     * read its id, and both are reachable only from the edit-mode buttons.
     */
    private FilterTermBean filterTermBean;
    private TextView tv_filter_name;
    private ClearEditText cet_order;
    private TextView tv_unbind;
    private RecyclerView recyclerview;

    private TextTitle textTitle_receipt;

    private NumAddSubView numAdd;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ClearEditText cet_goods_info;
    private TextInputLayout order_textInput;
    private TextInputLayout goods_info_textInput;


    private BaseQuickAdapter<TransportBrandBean, BaseViewHolder> adapter;
    /**
     * Brands already stored in the edited template. onSuccess matches them by id against the
     * server list to decide which brands start selected.
     */
    private List<TransportBrandBean> filterTransportList = new ArrayList<>();
    /**
     * Receipt addresses sent with a save. They are seeded from the template, replaced when a
     * ReceiptEventBus arrives, and passed to the chooser so it can show the current choice.
     */
    private ArrayList<String> receiptList = new ArrayList<>();

    private LinearLayout ll_edit;
    /**
     * Template name sent as filterTemplateName. It stays null in create mode until a name dialog
     * is confirmed, and in that case the key is left out of the save request.
     */
    private String filterName;
    private RelativeLayout rl_filter_name;

    @Override
    public int getContentId() {
        return R.layout.fragment_filter_term;
    }

    @Override
    public void initView(View view) {
        // getBoolean returns false when the key is absent, so arguments without "isCreate" lead to
        // edit mode.
        if (getArguments() != null) {
            isCreate = getArguments().getBoolean("isCreate");
            if (!isCreate) {
                if (getArguments().getSerializable("filterTermBean") != null) {
                    filterTermBean = (FilterTermBean) getArguments().getSerializable("filterTermBean");
                    // Each stored brand becomes a fresh bean with status "1" and selected. For
                    // example, a template with two brands yields two selected entries, which
                    // onSuccess later compares with the server list.
                    if (null != filterTermBean.getTransportBrandInfos() && filterTermBean.getTransportBrandInfos().size() > 0) {
                        for (int i = 0; i < filterTermBean.getTransportBrandInfos().size(); i++) {
                            TransportBrandBean transportBrandBean = new TransportBrandBean();
                            transportBrandBean.setTransportBrandName(filterTermBean.getTransportBrandInfos().get(i).getTransportBrandName());
                            transportBrandBean.setTransportBrandId(filterTermBean.getTransportBrandInfos().get(i).getTransportBrandId());
                            transportBrandBean.setStatus("1");
                            transportBrandBean.setSelect(true);
                            filterTransportList.add(transportBrandBean);
                        }
                    }
                    // The addresses are copied one by one into receiptList, so a save without a
                    // new choice still sends the template's addresses.
                    if (null != filterTermBean.getReceiveAddress() && filterTermBean.getReceiveAddress().size() > 0) {
                        for (int i = 0; i < filterTermBean.getReceiveAddress().size(); i++) {
                            receiptList.add(filterTermBean.getReceiveAddress().get(i));
                        }
                    }
                }
            }
        }

        rl_filter_name = (RelativeLayout) view.findViewById(R.id.rl_filter_name);
        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        tv_filter_name = (TextView) view.findViewById(R.id.tv_filter_name);
        order_textInput = (TextInputLayout) view.findViewById(R.id.order_textInput);
        cet_order = (ClearEditText) view.findViewById(R.id.cet_order);
        tv_unbind = (TextView) view.findViewById(R.id.tv_unbind);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        textTitle_receipt = (TextTitle) view.findViewById(R.id.textTitle_receipt);

        numAdd = (NumAddSubView) view.findViewById(R.id.numAdd);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        goods_info_textInput = (TextInputLayout) view.findViewById(R.id.goods_info_textInput);
        cet_goods_info = (ClearEditText) view.findViewById(R.id.cet_goods_info);
        // Both text fields re-run buttonState on every change, so the save buttons follow the
        // current content.
        cet_order.setOnTextChangeListener(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                buttonState();
            }
        });
        cet_goods_info.setOnTextChangeListener(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                buttonState();
            }
        });
        // Only integer changes matter here. The double callback is empty and both zero hooks
        // return false.
        numAdd.setOnNumSetListener(new NumAddSubView.OnNumSetListener() {
            @Override
            public void onIntNumSet(int intNumber, View view) {
                buttonState();
            }

            @Override
            public void onDoubleNumSet(double doubleNumber, View view) {
            }

            @Override
            public boolean dispatchIntNumZero(View view) {
                return false;
            }

            @Override
            public boolean dispatchDoubleNumZero(View view) {
                return false;
            }
        });
        // Tapping the name row asks for a new name. Confirming only updates filterName and the
        // label; nothing is sent until one of the save buttons is pressed.
        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(mActivity)
                        .setOnlyConfirmTitleText(mActivity.getString(R.string.filter_term_name))
                        .setTwoTextview(getString(R.string.filter_term_name_subtitle))
                        .setConfirmBtnText(mActivity.getString(R.string.filter_term_no_save))
                        .setHintTextview("")
                        .setCancelBtnText(mActivity.getString(R.string.filter_term_save))
                        .setOnlyConfirmContent("")
                        .setOnOutHide(true)
                        .setOnRulerListener(new CustomDialog.Builder.OnRulerListener() {
                            @Override
                            public boolean onRule(String content, TextView view) {
                                // Accepts names of 2 to 15 characters. A 2-character name passes,
                                // while 1 or 16 characters are rejected.
                                if (content.length() > 1 && content.length() < 16) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        })
                        .setOnConfirmInputListener(new CustomDialog.OnInputClickListener() {
                            @Override
                            public void onInputClickListener(CustomDialog dialog, View View, String inputText) {
                                // The dialog is dismissed before the name is stored, and the label
                                // is updated to match filterName.
                                dialog.dismiss();
                                filterName = inputText;
                                tv_filter_name.setText(filterName);
                            }
                        }).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClick(CustomDialog dialog, View View) {
                        dialog.dismiss();
                    }
                })
                        .inPutDialog().show();
            }
        });
        // The brands are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        adapter = new BaseQuickAdapter<TransportBrandBean, BaseViewHolder>(R.layout.item_filter_express) {
            @Override
            protected void convert(BaseViewHolder helper, TransportBrandBean item) {
                helper.setText(R.id.tv_name, item.getTransportBrandName() + "");
                // The marker icon shows only for status "0". Appending "" turns a null status into
                // the text "null", which hides the icon.
                if ("0".equalsIgnoreCase(item.getStatus() + "")) {
                    helper.setVisible(R.id.iv, true);
                } else {
                    helper.setVisible(R.id.iv, false);
                }
                TextView tv_name = helper.getView(R.id.tv_name);
                // Selected brands get white text on the c1 shape, and unselected brands get the c5
                // text colour on the c9 shape.
                if (item.isSelect()) {
                    tv_name.setTextColor(getResources().getColor(R.color.white));
                    tv_name.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c1));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                    tv_name.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The unbind hint follows the brand just tapped: it is visible when that brand's
                // status is "0", whether the tap selects or clears it.
                TransportBrandBean transportBrandBean = (TransportBrandBean) adapter.getData().get(position);
                if ("0".equalsIgnoreCase(transportBrandBean.getStatus())) {
                    tv_unbind.setVisibility(View.VISIBLE);
                } else {
                    tv_unbind.setVisibility(View.GONE);
                }
                // Tapping toggles selection. Only that row is redrawn, and buttonState runs again
                // because a selected brand alone is enough to allow saving.
                if (transportBrandBean.isSelect()) {
                    transportBrandBean.setSelect(false);
                } else {
                    transportBrandBean.setSelect(true);
                }
                adapter.notifyItemChanged(position, 0);
                buttonState();
            }
        });
        recyclerview.setAdapter(adapter);
        // Opens ChooseReceiptFragment. The chosen addresses come back through a ReceiptEventBus
        // delivered to onEventMainThread, not through a return value.
        textTitle_receipt.setNoToggleTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.filter_term_receipt), "请选择", TextTitle.RIGHT_ARROW, true, new TextTitle.OnTitleClickListener() {
            @Override
            public void onClick(boolean... on) {
                ChooseReceiptFragment chooseReceiptFragment = new ChooseReceiptFragment();
                Bundle bundle = new Bundle();
                // The current receipts are passed to the chooser in both modes.
                if (receiptList.size() > 0) {
                    bundle.putStringArrayList("receiptList", receiptList);
                }
                chooseReceiptFragment.setArguments(bundle);
                pushFragment(chooseReceiptFragment);
            }
        }, true);
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One dialog picks the whole range, so tapping either label sets both the start
                // and the end text.
                new TimeIntervalDialog.Builder(getContext())
                        .setStartText("不限时间")
                        .setEndText("2100年")
                        .setType(TimeIntervalDialog.YMDHM)
                        .setOnDateSelectedListener(new TimeIntervalDialog.OnDateTimeSelectedListener() {
                            @Override
                            public void onDateTimeSelected(String startDate, String endDate, Dialog dialog) {
                                tv_start_time.setText(startDate);
                                tv_end_time.setText(endDate);
                                buttonState();
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        // Same range dialog as for the start label, so either label gives the same result.
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeIntervalDialog.Builder(getContext())
                        .setStartText("不限时间")
                        .setEndText("2100年")
                        .setType(TimeIntervalDialog.YMDHM)
                        .setOnDateSelectedListener(new TimeIntervalDialog.OnDateTimeSelectedListener() {
                            @Override
                            public void onDateTimeSelected(String startDate, String endDate, Dialog dialog) {
                                tv_start_time.setText(startDate);
                                tv_end_time.setText(endDate);
                                buttonState();
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        // Create mode. Button 0 asks for a name and then saves it; button 1 saves at once without
        // a name, since filterName is still null unless a name dialog was confirmed earlier.
        if (isCreate) {
            mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
                @Override
                public void onPositionClick(int viewId) {
                    if (viewId == 0) {
                        new CustomDialog.Builder(mActivity)
                                .setConfirmBtnText(mActivity.getString(R.string.filter_term_no_save))
                                .setCancelBtnText(mActivity.getString(R.string.filter_term_save))
                                .setOnlyConfirmTitleText(mActivity.getString(R.string.filter_term_name))
                                .setTwoTextview(getString(R.string.filter_term_name_subtitle))
                                .setOnOutHide(true)
                                .setOnRulerListener(new CustomDialog.Builder.OnRulerListener() {
                                    @Override
                                    public boolean onRule(String content, TextView view) {
                                        if (content.length() > 1 && content.length() < 16) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                })
                                .setOnConfirmInputListener(new CustomDialog.OnInputClickListener() {
                                    @Override
                                    public void onInputClickListener(CustomDialog dialog, View View, String inputText) {
                                        dialog.dismiss();
                                        filterName = inputText;
                                        // isUpdate is false, so no template id is sent and the
                                        // server stores a new template.
                                        saveTemplate(false);
                                    }
                                }).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick(CustomDialog dialog, View View) {
                                dialog.dismiss();
                            }
                        })
                                .inPutDialog().show();
                    } else {
                        //点击保存
                        saveTemplate(false);
                    }
                }

                @Override
                public void clickListener(int i, Dialog dialog, View view) {

                }
            }, getString(R.string.filter_term_save_default), getString(R.string.filter_term_confirm));
            mBaseBottomActionBar.setVisibility(View.VISIBLE);
            // Both buttons start disabled; buttonState enables them once any criterion is set.
            mBaseBottomActionBar.getBtn(0).setEnabled(false);
            mBaseBottomActionBar.getBtn(1).setEnabled(false);
            // The name row is hidden in create mode, so the name can only come from the button 0
            // dialog.
            rl_filter_name.setVisibility(View.GONE);
        } else {
            // Edit mode. Button 0 deletes after a confirmation prompt, button 1 saves a copy under
            // a new name, and button 2 overwrites the edited template.
            mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
                @Override
                public void onPositionClick(int viewId) {
                    if (viewId == 0) {
                        //点击删除
                        DialogTools.getInstance().showCustomDialogPrompt(getContext(), getString(R.string.filter_term_confirm_del_title), getString(R.string.filter_term_confirm_del_content), true, new DialogTools.ConfirmListener() {
                            @Override
                            public void setConfirmListener(Dialog dialog, View v, String result) {
                                dialog.dismiss();
                                // The delete request starts only after the user confirms in the
                                // prompt.
                                delTemplate();
                            }
                        }, getString(R.string.filter_term_confirm_del), getString(R.string.filter_term_confirm_no_del));
                    } else if (viewId == 1) {
                        //点击另存为
                        new CustomDialog.Builder(mActivity)
                                .setConfirmBtnText(mActivity.getString(R.string.filter_term_no_save))
                                .setCancelBtnText(mActivity.getString(R.string.filter_term_save))
                                .setOnlyConfirmTitleText(mActivity.getString(R.string.filter_term_name))
                                .setTwoTextview(getString(R.string.filter_term_name_subtitle))
                                .setOnOutHide(true)
                                .setOnRulerListener(new CustomDialog.Builder.OnRulerListener() {
                                    @Override
                                    public boolean onRule(String content, TextView view) {
                                        if (content.length() > 1 && content.length() < 16) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                })
                                .setOnConfirmInputListener(new CustomDialog.OnInputClickListener() {
                                    @Override
                                    public void onInputClickListener(CustomDialog dialog, View View, String inputText) {
                                        dialog.dismiss();
                                        filterName = inputText;
                                        // Save as passes false, so the id is left out and the
                                        // edited template stays unchanged while a new one is
                                        // created.
                                        saveTemplate(false);
                                    }
                                }).setOnCancelListener(new CustomDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClick(CustomDialog dialog, View View) {
                                dialog.dismiss();
                            }
                        })
                                .inPutDialog().show();
                    } else {
                        //点击保存
                        saveTemplate(true);
                    }
                }

                @Override
                public void clickListener(int i, Dialog dialog, View view) {

                }
            }, getString(R.string.filter_term_del), getString(R.string.filter_term_save_as), getString(R.string.filter_term_save));
            mBaseBottomActionBar.setVisibility(View.VISIBLE);
            // Delete is enabled from the start and stays so. Buttons 1 and 2 stay disabled until
            // the brand list has loaded, and are then re-evaluated by buttonState on each change.
            mBaseBottomActionBar.getBtn(0).setEnabled(true);
            mBaseBottomActionBar.getBtn(1).setEnabled(false);
            mBaseBottomActionBar.getBtn(2).setEnabled(false);
            rl_filter_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the stored template into the widgets. onSuccess calls it after the brand list loads
     * and then runs buttonState, so the buttons reflect the filled fields.
     */
    private void setEditValue() {
        filterName = filterTermBean.getFilterTemplateName() + "";
        tv_filter_name.setText(filterTermBean.getFilterTemplateName() + "");
        if (null != filterTermBean.getOrderChannel() && !filterTermBean.getOrderChannel().isEmpty()) {
            cet_order.setText(filterTermBean.getOrderChannel() + "");
        }
        // Joins the addresses with "、" for the subtitle. For example, ["A","B","C"] becomes
        // "A、B、C", and no separator follows the last address.
        if (null != filterTermBean.getReceiveAddress() && filterTermBean.getReceiveAddress().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < filterTermBean.getReceiveAddress().size(); i++) {
                sb.append(filterTermBean.getReceiveAddress().get(i));
                if (i != filterTermBean.getReceiveAddress().size() - 1) {
                    sb.append("、");
                }
            }
            textTitle_receipt.setSubTitle(sb.toString(), getResources().getColor(R.color.common_color_c7_96999e));
        }
        if (null != filterTermBean.getGoodsQty() && !filterTermBean.getGoodsQty().isEmpty()) {
            // Integer.parseInt throws NumberFormatException if the stored quantity is not a whole
            // number.
            numAdd.setDefaultValue(Integer.parseInt(filterTermBean.getGoodsQty() + ""));
        }
        if (null != filterTermBean.getBeginTimeString() && !filterTermBean.getBeginTimeString().isEmpty()) {
            tv_start_time.setText(filterTermBean.getBeginTimeString() + "");
        }
        if (null != filterTermBean.getEndTimeString() && !filterTermBean.getEndTimeString().isEmpty()) {
            tv_end_time.setText(filterTermBean.getEndTimeString() + "");
        }
        if (null != filterTermBean.getGoodsName() && !filterTermBean.getGoodsName().isEmpty()) {
            cet_goods_info.setText(filterTermBean.getGoodsName() + "");
        }
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.filter_term_title);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int requestType) {
        // A reply counts as success only when its code is "0". Any other code shows the server
        // message and leaves the screen unchanged.
        switch (requestType) {
            case GET_FILTER_TERM_TRANSPORT_BRAND:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // An empty or null brand list changes nothing: the adapter stays empty and the
                    // buttons keep their state.
                    ArrayList<TransportBrandBean> transportBrandBeanArrayList = (ArrayList<TransportBrandBean>) JSON.parseArray(commonClass.getData().toString(), TransportBrandBean.class);
                    if (null != transportBrandBeanArrayList && transportBrandBeanArrayList.size() > 0) {
                        // In create mode the server list is shown as received, with whatever
                        // selection flags it carries.
                        if (isCreate) {
                            adapter.setNewData(transportBrandBeanArrayList);
                        } else {
                            // Each stored brand is compared with every server brand by id,
                            // ignoring case. For example, stored {A} against server {A, B} selects
                            // A and leaves B unselected, and a stored brand missing from the
                            // server list is not shown.
                            for (int j = 0; j < filterTransportList.size(); j++) {
                                for (int k = 0; k < transportBrandBeanArrayList.size(); k++) {
                                    if (transportBrandBeanArrayList.get(k).getTransportBrandId().equalsIgnoreCase(filterTransportList.get(j).getTransportBrandId())) {
                                        filterTransportList.get(j).setStatus(transportBrandBeanArrayList.get(k).getStatus());
                                        transportBrandBeanArrayList.get(k).setSelect(true);
                                    }
                                }
                            }
                            adapter.setNewData(transportBrandBeanArrayList);
                            if (null != filterTermBean) {
                                setEditValue();
                            }
                            buttonState();
                        }
                    }
                } else {
                    toast(commonClass.getMsg());
                }
                break;
            case SAVE_TEMPLATE:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // The new or updated template id from the reply goes into the refresh event
                    // along with isCreate, after this fragment has been popped.
                    SaveTemplateBean saveTemplateBean = JSON.parseObject(commonClass.getData().toString(), SaveTemplateBean.class);
                    String templateId = saveTemplateBean.getFilterTemplateId();
                    popFragment();
                    EventBus.getDefault().post(new RefreshUnPrintEvent("refresh", templateId, isCreate));
                } else {
                    toast(commonClass.getMsg());
                }
                break;
            case DEL_TEMPLATE:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // After a delete the fragment closes and a DelRefreshEvent lets listeners
                    // reload.
                    popFragment();
                    EventBus.getDefault().post(new DelRefreshEvent("refresh"));
                } else {
                    toast(commonClass.getMsg());
                }
                break;
        }
    }

    @Override
    public void requestDatas() {
        // The brand list request sends no parameters; its reply is handled under
        // GET_FILTER_TERM_TRANSPORT_BRAND.
        httpPost("bxzwarehouse/orderPrint/getAllTransportBrand", new HashMap(), GET_FILTER_TERM_TRANSPORT_BRAND, false, "");
    }

    public void delTemplate() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The only parameter is the edited template's id, so filterTermBean must be set.
        hashMap.put("filterTemplateId", filterTermBean.getFilterTemplateId());
        httpPost("bxzwarehouse/orderPrint/deleteTempLate", hashMap, DEL_TEMPLATE, true, "");
    }

    public void saveTemplate(boolean isUpdate) {
        HashMap<String, Object> saveTemplateHashMap = new HashMap<>();
        if (null != filterName) {
            saveTemplateHashMap.put("filterTemplateName", filterName);
        }
        // The range dialog picks down to minutes (YMDHM), so ":00" is appended to add seconds. An
        // empty label leaves the key out of the request.
        if (null != tv_start_time.getText().toString().trim() && !tv_start_time.getText().toString().trim().isEmpty()) {
            saveTemplateHashMap.put("beginTimeString", tv_start_time.getText().toString().trim() + ":00");
        }
        if (null != tv_end_time.getText().toString().trim() && !tv_end_time.getText().toString().trim().isEmpty()) {
            saveTemplateHashMap.put("endTimeString", tv_end_time.getText().toString().trim() + ":00");
        }
        if (isUpdate) {
            // Only an update carries the id. Without it the server treats the request as a new
            // template.
            saveTemplateHashMap.put("filterTemplateId", filterTermBean.getFilterTemplateId());
        }
        if (null != cet_goods_info.getText().toString().trim() && !cet_goods_info.getText().toString().trim().isEmpty()) {
            saveTemplateHashMap.put("goodsName", cet_goods_info.getText().toString().trim());
        }
        // The quantity is always sent as a string, even when it is 0; for example, 3 is sent as
        // "3".
        saveTemplateHashMap.put("goodsQty", numAdd.getIntNumber() + "");
        if (null != cet_order.getText().toString().trim() && !cet_order.getText().toString().trim().isEmpty()) {
            saveTemplateHashMap.put("orderChannel", cet_order.getText().toString().trim());
        }
        // The address list is sent even when empty, unlike the text fields, which are left out
        // when blank.
        saveTemplateHashMap.put("receiveAddress", receiptList);
        // Only the ids of brands currently selected in the adapter are sent, in adapter order.
        List<String> brandIdList = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                brandIdList.add(adapter.getData().get(i).getTransportBrandId());
            }
        }
        saveTemplateHashMap.put("transportBrands", brandIdList);
        httpPost("bxzwarehouse/orderPrint/saveOrUpdateTemplate", saveTemplateHashMap, SAVE_TEMPLATE, true, "");
    }

    public void onEventMainThread(ReceiptEventBus receiptEventBus) {
        if (null != receiptEventBus) {
            // The event's list becomes receiptList, so later saves and chooser launches use it.
            receiptList = receiptEventBus.getList();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < receiptList.size(); i++) {
                sb.append(receiptList.get(i));
                if (i != receiptList.size() - 1) {
                    sb.append("、");
                }
            }
            // An empty choice shows the placeholder again, which buttonState treats as "no
            // receipts chosen".
            if (receiptList.size() > 0) {
                textTitle_receipt.setSubTitle(sb.toString(), getResources().getColor(R.color.common_color_c7_96999e));
            } else {
                textTitle_receipt.setSubTitle("请选择", getResources().getColor(R.color.common_color_c7_96999e));
            }
            buttonState();
        }
    }

    /**
     * The buttons are disabled only when every criterion is blank: the order field is empty or its
     * input layout reports getState() true, no brand is selected, the receipt subtitle is missing
     * or the placeholder, the quantity is 0 or less, the start time is empty, and the goods field
     * is empty or its layout reports getState() true. For example, setting only a quantity of 2
     * enables them. The end time is not checked because the dialog always sets both times
     * together.
     */
    public void buttonState() {
        boolean expressSelect = false;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).isSelect()) {
                expressSelect = true;
                break;
            }
        }
        if ((cet_order.getText().toString().trim().isEmpty() || order_textInput.getState())
                && !expressSelect
                && ((textTitle_receipt.getSubTitle() == null) || (textTitle_receipt.getSubTitle().isEmpty()) || textTitle_receipt.getSubTitle().equalsIgnoreCase("请选择"))
                && numAdd.getIntNumber() <= 0
                && (tv_start_time.getText().toString().trim() == null || tv_start_time.getText().toString().trim().isEmpty())
                && (cet_goods_info.getText().toString().trim().isEmpty() || goods_info_textInput.getState())) {
            // In create mode the two save buttons at indexes 0 and 1 are toggled. In edit mode
            // only indexes 1 and 2 are toggled, so delete is never affected.
            if (isCreate) {
                mBaseBottomActionBar.getBtn(0).setEnabled(false);
                mBaseBottomActionBar.getBtn(1).setEnabled(false);
            } else {
                mBaseBottomActionBar.getBtn(1).setEnabled(false);
                mBaseBottomActionBar.getBtn(2).setEnabled(false);
            }
        } else {
            if (isCreate) {
                mBaseBottomActionBar.getBtn(0).setEnabled(true);
                mBaseBottomActionBar.getBtn(1).setEnabled(true);
            } else {
                mBaseBottomActionBar.getBtn(1).setEnabled(true);
                mBaseBottomActionBar.getBtn(2).setEnabled(true);
            }
        }
    }
}
