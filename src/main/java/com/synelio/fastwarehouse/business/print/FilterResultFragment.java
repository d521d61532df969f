/*
 * Shows the result of an order filter and sends the matching orders to a Bluetooth printer in
 * batches. The filter bean and template id arrive as fragment arguments. The user picks a batch
 * size (a preset, or a typed value from 1 to 200), a sender and a printer, and clickPrinter
 * enables the print button only when all of these are set and orders remain. Pressing print posts
 * a request whose response lands in onSuccess, which numbers the returned orders, broadcasts them
 * to the printing side and lowers the remaining count. EventBus handlers take sender,
 * printer-connection and count updates from other screens, and three of them re-run clickPrinter
 * afterwards.
 */
package com.synelio.fastwarehouse.business.print;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.BottomActionBar;
import com.synelio.common.custom_widget.KeyboardUtil;
import com.synelio.common.custom_widget.TextTitle;
import com.synelio.common.custom_widget.VirtualKeyBoardView;
import com.synelio.common.eventbus_event.BLEStateEvent;
import com.synelio.common.tools.ProgressDialogUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.ConnectSelectEvent;
import com.synelio.fastwarehouse.business.print.EventBus.PrintRefreshEvent;
import com.synelio.fastwarehouse.business.print.EventBus.SenderEventBus;
import com.synelio.fastwarehouse.business.print.bean.ChooseSenderBean;
import com.synelio.fastwarehouse.business.print.bean.FilterResultBean;
import com.synelio.fastwarehouse.business.print.bean.PrintOrderInfoBean;
import com.synelio.fastwarehouse.common.FastWarehouseCommon;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FilterResultFragment extends BaseTitleFragment {
    private LinearLayout ll_look_detail;
    private TextView tv_order_num, tv_200, tv_500, tv_any, tv_name,
            tv_phone, tv_address;
    private TextTitle texttitle_sender_info, texttile_printer;
    private Dialog dialog;
    /**
     * totalCount is the number of filtered orders still to print; it starts from the bean's order
     * count and is lowered after each batch.
     */
    private int totalCount = 0, printCount;
    private boolean isThan20 = false;
    /**
     * orderNum is the chosen batch size; it stays 0 until a size is picked, which keeps printing
     * disabled.
     */
    private int printedCount = 0, orderNum;
    private String filterTemplateId;
    private FilterResultBean filterResultBean;
    /**
     * Sent with the print request only when it is non-null.
     */
    private String printBatch;

    @Override
    public int getContentId() {
        return R.layout.fragment_filter_result;
    }

    //获取接口数据标识位
    private final static int PRINTER_ADDRESS = 1;

    @Override
    public void initView(View view) {
        // Both arguments are optional; without the bean the order count, sender fields and
        // totalCount keep their defaults.
        if (getArguments() != null) {
            if (getArguments().getSerializable("filterResultBean") != null) {
                filterResultBean = (FilterResultBean) getArguments().getSerializable("filterResultBean");
            }
            if (getArguments().getString("filterTemplateId") != null) {
                filterTemplateId = getArguments().getString("filterTemplateId");
            }
        }
        ll_look_detail = view.findViewById(R.id.ll_look_detail);
        tv_order_num = view.findViewById(R.id.tv_order_num);
        tv_200 = view.findViewById(R.id.tv_200);
        tv_500 = view.findViewById(R.id.tv_500);
        tv_any = view.findViewById(R.id.tv_any);
        texttitle_sender_info = view.findViewById(R.id.texttitle_sender_info);
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_address = view.findViewById(R.id.tv_address);
        texttile_printer = view.findViewById(R.id.texttile_printer);
        ll_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterResultDetailFragment filterResultDetailFragment = new FilterResultDetailFragment();
                Bundle bundle = new Bundle();
                // The detail screen gets only the template id, not the already fetched bean.
                bundle.putString("filterTemplateId", filterTemplateId);
                filterResultDetailFragment.setArguments(bundle);
                pushFragment(filterResultDetailFragment);
            }
        });
        if (filterResultBean != null) {
            tv_order_num.setText(filterResultBean.getOrderCount() + "");
            // A null or empty count leaves totalCount at 0, so clickPrinter never enables
            // printing.
            if (filterResultBean.getOrderCount() != null && !filterResultBean.getOrderCount().isEmpty()) {
                totalCount = Integer.parseInt(filterResultBean.getOrderCount());
            }
            // These fields are what printClick sends as sender info; they start from the bean and
            // are replaced when a sender is chosen via SenderEventBus.
            name = filterResultBean.getName() + "";
            mobile = filterResultBean.getMobile() + "";
            address = filterResultBean.getAddress() + "";
            tv_name.setText(filterResultBean.getName() + "");
            tv_phone.setText(filterResultBean.getMobile() + "");
            tv_address.setText(filterResultBean.getAddress() + "");
        }
        tv_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a preset highlights it, greys the other two and resets tv_any's label,
                // since any typed size is dropped.
                orderNum = 200;
                tv_200.setTextColor(getResources().getColor(R.color.white));
                tv_200.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c1));
                tv_500.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                tv_500.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                tv_any.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                tv_any.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                tv_any.setText(getString(R.string.filter_result_size_any));
                clickPrinter();
            }
        });
        tv_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderNum = 100;
                tv_200.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                tv_200.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                tv_500.setTextColor(getResources().getColor(R.color.white));
                tv_500.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c1));
                tv_any.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                tv_any.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                tv_any.setText(getString(R.string.filter_result_size_any));
                clickPrinter();
            }
        });
        // Lifting the finger opens a keyboard dialog. Returning false leaves the event unconsumed.
        tv_any.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new keyboard dialog is opened on every finger lift; the reference is kept so
                // onConfirm can close it.
                if (event.getAction() == MotionEvent.ACTION_UP) dialog = KeyboardUtil.showKeyboardContent(getContext(), true, VirtualKeyBoardView.NUMBER, true, new VirtualKeyBoardView.OnContentDataConfirmListener() {
                    @Override
                    public void onConfirm(String value) {
                        // Empty input is ignored. Input beyond int range counts as out of range.
                        // Values outside 1-200 show a toast, keep the dialog open and leave
                        // orderNum as it was.
                        if (value != null && !value.isEmpty()) {
                            int inputNum;
                            try {
                                inputNum = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                                inputNum = 0;
                            }
                            if (inputNum <= 0 || inputNum > 200) {
                                toast("请输入打印范围在1-200内");
                            } else {
                                // For example, typing "150" sets orderNum to 150, labels tv_any
                                // "150单" and moves the highlight to it.
                                orderNum = Integer.parseInt(value);
                                tv_any.setText(value + "单");
                                tv_200.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                                tv_200.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                                tv_500.setTextColor(getResources().getColor(R.color.common_color_c5_2c2f32));
                                tv_500.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c9));
                                tv_any.setTextColor(getResources().getColor(R.color.white));
                                tv_any.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_4_c1));
                                clickPrinter();
                                // The dialog closes only after a valid size; invalid input leaves
                                // it open for another try.
                                dialog.dismiss();
                            }
                        }
                    }
                });
                return false;
            }
        });
        // The chosen sender does not come back through a return value but through the
        // SenderEventBus handler below.
        texttitle_sender_info.setNoToggleTextTitle(TextTitle.LEFT_IMAGE,
                getString(R.string.print_setting_sender_info),
                "",
                TextTitle.RIGHT_ARROW,
                true,
                new TextTitle.OnTitleClickListener() {
                    @Override
                    public void onClick(boolean... isExpand) {
                        ChooseSenderFragment chooseSenderFragment = new ChooseSenderFragment();
                        pushFragment(chooseSenderFragment);
                    }
                },
                true);
        // Both branches set up the same click action; only the subtitle text and its colour depend
        // on whether a printer is connected when the view is built.
        if (FastWarehouseCommon.getInstance().isConnected()) {
            texttile_printer.setNoToggleTextTitle(TextTitle.LEFT_IMAGE,
                    getString(R.string.print_setting_printer),
                    "",
                    TextTitle.RIGHT_ARROW,
                    true,
                    new TextTitle.OnTitleClickListener() {
                        @Override
                        public void onClick(boolean... isExpand) {
                            ConnectPrinterFragment connectPrinterFragment = new ConnectPrinterFragment();
                            pushFragment(connectPrinterFragment);
                        }
                    },
                    true);
            texttile_printer.setSubTitle(FastWarehouseCommon.getInstance().getBluetoothName() + "",
                    getResources().getColor(R.color.common_color_c5_2c2f32));

        } else {
            texttile_printer.setNoToggleTextTitle(TextTitle.LEFT_IMAGE,
                    getString(R.string.print_setting_printer),
                    "",
                    TextTitle.RIGHT_ARROW,
                    true,
                    new TextTitle.OnTitleClickListener() {
                        @Override
                        public void onClick(boolean... isExpand) {
                            ConnectPrinterFragment connectPrinterFragment = new ConnectPrinterFragment();
                            pushFragment(connectPrinterFragment);
                        }
                    },
                    true);
            texttile_printer.setSubTitle(getString(R.string.connect_wait_printer_state),
                    getResources().getColor(R.color.common_color_c11_eb5438));
        }
        // Button 0 goes back to the filter screen; button 1 starts a print run.
        mBaseBottomActionBar.initializeActionBar(mActivity, new BottomActionBar.OnClickListener() {
            @Override
            public void onPositionClick(int pos) {
                if (pos == 0) {
                    popFragment();
                } else {
                    progressDialogUtils = ProgressDialogUtils.show(mActivity, "正在打印");
                    // index and trueCount are reset before each request so that numbering in
                    // onSuccess starts again at 1 for each press.
                    index = 0;
                    trueCount = 0;
                    printClick(orderNum);
                }
            }

            @Override
            public void clickListener(int i, Dialog dialog, View view) {

            }
        }, getString(R.string.filter_result_again_filter), getString(R.string.print_setting_print));
        mBaseBottomActionBar.setVisibility(View.VISIBLE);
        mBaseBottomActionBar.getBtn(0).setEnabled(true);
        // Print stays disabled until clickPrinter finds every condition met.
        mBaseBottomActionBar.getBtn(1).setEnabled(false);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.filter_result_title);
    }

    /**
     * index is the running position stamped on each order of a batch, and trueCount is that
     * batch's size.
     */
    private int index = 0;
    private int trueCount = 0;

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case PRINTER_ADDRESS:
                // Code "0" means success; any other code shows the server message and leaves the
                // count unchanged.
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    // fastjson turns the data into a list of PrintOrderInfoBean.
                    List<PrintOrderInfoBean> printOrderInfoBeanList = JSON.parseArray(commonClass.getData().toString(), PrintOrderInfoBean.class);
                    if (printOrderInfoBeanList != null && printOrderInfoBeanList.size() > 0) {
                        trueCount = printOrderInfoBeanList.size();
                        // For example, a batch of 3 orders gets indices 1, 2 and 3, each with
                        // trueCount 3.
                        for (int i = 0; i < printOrderInfoBeanList.size(); i++) {
                            index++;
                            printOrderInfoBeanList.get(i).setIndex(index);
                            printOrderInfoBeanList.get(i).setTrueCount(trueCount);
                        }
                        // The fragment does not talk to the printer itself; the orders leave only
                        // through this broadcast, as a Serializable extra.
                        Intent printImageIntent = new Intent("bluetooth_print_img");
                        printImageIntent.putExtra("bluetooth_print_data", (Serializable) printOrderInfoBeanList);
                        getContext().sendBroadcast(printImageIntent);
                        // The remaining count drops by the number of orders sent to the printer.
                        totalCount = totalCount - printOrderInfoBeanList.size();
                        // For example, with 350 remaining and 200 returned the count becomes 150,
                        // and the next batch of 150 brings it to 0. A negative result is displayed
                        // as "0".
                        if (totalCount > 0) {
                            tv_order_num.setText(totalCount + "");
                        } else {
                            tv_order_num.setText("0");
                        }
                        if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
                            progressDialogUtils.dismiss();
                        }
                        toast(getString(R.string.connect_print_instruction_sent_successfully));

                        // Re-checking here disables print once the remaining count reaches 0.
                        clickPrinter();

                    } else {
                        //没有数据
                        // Nothing was sent, so the count stays; the same toast is shown.
                        if (totalCount > 0) {
                            tv_order_num.setText(totalCount + "");
                        } else {
                            tv_order_num.setText("0");
                        }
                        if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
                            progressDialogUtils.dismiss();
                        }
                        toast(getString(R.string.connect_print_instruction_sent_successfully));

                        clickPrinter();
                    }
                } else {
                    if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
                        progressDialogUtils.dismiss();
                    }
                    toast(commonClass.getMsg());
                }
                break;
        }
    }

    //点击打印  count:打印单数
    public void printClick(int count) {
        // The body carries count, removePrinted, filterTemplateId, the optional printBatch, a
        // nested senderInfo map of address, mobile and name, and type "1".
        HashMap<String, Object> map = new HashMap<>();
        map.put("count", count);
        //1为排除已打印  0是包含已打印
        map.put("removePrinted", "0");
        map.put("filterTemplateId", filterTemplateId);
        if (printBatch != null) {
            map.put("printBatch", printBatch);
        }
        HashMap<String, Object> senderInfo = new HashMap<>();
        senderInfo.put("address", address);
        senderInfo.put("mobile", mobile);
        senderInfo.put("name", name);
        map.put("senderInfo", senderInfo);
        map.put("type", "1");
        // The response comes back to onSuccess under the PRINTER_ADDRESS tag.
        httpPost("bxzwarehouse/orderPrint/getPrintOrderInfo", map, PRINTER_ADDRESS);
    }

    private String name, mobile, address;

    public void onEventMainThread(SenderEventBus event) {
        if (event == null) {
            return;
        }
        ChooseSenderBean chooseSenderBean = event.getChooseSenderBean();
        name = chooseSenderBean.getShipName() + "";
        mobile = chooseSenderBean.getShipMobile() + "";
        // The address is the province, city, county and street joined with no separator between
        // them.
        address = chooseSenderBean.getProvince() + chooseSenderBean.getCity() + chooseSenderBean.getCounty() + chooseSenderBean.getAddress();
        tv_name.setText(name);
        tv_phone.setText(mobile);
        tv_address.setText(address);
        clickPrinter();
    }

    //判断是否可打印
    public void clickPrinter() {
        // Print is allowed only with orders remaining, a batch size picked, non-blank sender name,
        // phone and address on screen, and a connected printer.
        if (totalCount > 0 && orderNum > 0 && tv_name.getText().toString().trim() != null
                && !tv_name.getText().toString().trim().isEmpty()
                && tv_phone.getText().toString().trim() != null
                && !tv_phone.getText().toString().trim().isEmpty()
                && tv_address.getText().toString().trim() != null
                && !tv_address.getText().toString().trim().isEmpty()
                && FastWarehouseCommon.getInstance().isConnected()
                ) {
            mBaseBottomActionBar.getBtn(1).setEnabled(true);
        } else {
            mBaseBottomActionBar.getBtn(1).setEnabled(false);
        }
    }

    public void onEventMainThread(ConnectSelectEvent event) {
        if (event == null) {
            return;
        }
        // Only a "success" status updates the printer subtitle; other statuses change nothing.
        if ("success".equalsIgnoreCase(event.getStatus())) {
            texttile_printer.setSubTitle(FastWarehouseCommon.getInstance().getBluetoothName(), getResources().getColor(R.color.common_color_c5_2c2f32));
            clickPrinter();
        }
    }

    public void onEventMainThread(BLEStateEvent event) {
        if (event == null) {
            return;
        }
        // The check runs for every Bluetooth state, so losing the connection disables print even
        // before the title is reset below.
        clickPrinter();
        // On "off" the printer title goes back to its disconnected look, matching the
        // not-connected branch in initView.
        if ("off".equalsIgnoreCase(event.getState())) {
            texttile_printer.setNoToggleTextTitle(TextTitle.LEFT_IMAGE,
                    getString(R.string.print_setting_printer),
                    "",
                    TextTitle.RIGHT_ARROW,
                    true,
                    new TextTitle.OnTitleClickListener() {
                        @Override
                        public void onClick(boolean... isExpand) {
                            ConnectPrinterFragment connectPrinterFragment = new ConnectPrinterFragment();
                            pushFragment(connectPrinterFragment);
                        }
                    },
                    true);
            texttile_printer.setSubTitle(getString(R.string.connect_wait_printer_state),
                    getResources().getColor(R.color.common_color_c11_eb5438));
        }
    }

    public void onEventMainThread(PrintRefreshEvent event) {
        if (event == null) {
            return;
        }
        try {
            // Messages look like "refresh,<n>"; for example, "refresh,5" with 150 remaining shows
            // 145. Other messages are ignored, and a parse error leaves the count unchanged.
            if (event.getMsg().startsWith("refresh")) {
                int countI = Integer.parseInt(event.getMsg().split(",")[1]);
                totalCount -= countI;
                tv_order_num.setText(totalCount + "");
            }
        } catch (Exception e) {
        }
    }
}
