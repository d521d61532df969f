/*
 * Lets the user confirm sender details and the Bluetooth printer, then asks the server for
 * printable order data and hands it to a broadcast for printing. initView copies the caller's
 * arguments (order ids, batch filters, removePrinted flag, order count) into fields. The sender
 * text views are filled either by the default-address reply or by a SenderEventBus event.
 * clickPrinter is re-run after each of those and after printer events, so the print button is
 * enabled only when orderNum is positive, all three sender fields are non-blank and a printer is
 * connected. Tapping print resets the numbering counters, shows a progress dialog and posts the
 * request; onSuccess numbers the returned orders, broadcasts them, posts a refresh event and pops
 * this fragment.
 */
package com.synelio.fastwarehouse.business.print;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.custom_widget.TextTitle;
import com.synelio.common.eventbus_event.BLEStateEvent;
import com.synelio.common.tools.ProgressDialogUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.ConnectSelectEvent;
import com.synelio.fastwarehouse.business.print.EventBus.PrintRefreshEvent;
import com.synelio.fastwarehouse.business.print.EventBus.SenderEventBus;
import com.synelio.fastwarehouse.business.print.bean.ChooseSenderBean;
import com.synelio.fastwarehouse.business.print.bean.PrintOrderInfoBean;
import com.synelio.fastwarehouse.business.print.bean.PrintSettingBean;
import com.synelio.fastwarehouse.common.FastWarehouseCommon;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintSettingFragment extends BaseTitleFragment {
    private TextTitle texttitle_sender_info;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextTitle texttile_printer;
    private TextView tv_print;

    /**
     * Request codes passed to httpPost and matched again in onSuccess to tell the two replies
     * apart.
     */
    private static final int FIND_FIRST_RECORD = 1;
    private static final int PRINTER_ADDRESS = 2;

    // 联系人信息
    private ChooseSenderBean chooseSenderBean;
    // 订单的ID
    private ArrayList<String> idList = new ArrayList<>();
    //打印批次号
    private String printBatch;
    //查询打印批次号
    private String searchPrintBatch;
    //查询打印次数
    private ArrayList<String> searchPrintTimes = new ArrayList<>();
    //是否去除已打印
    private String removePrinted;
    // 待打印订单的数量
    private int orderNum;
    // 是否有超过20
    private boolean isThan20 = false;

    private int printCount = 0;

    /**
     * index numbers each returned order and trueCount holds the reply size; both are reset to 0 on
     * every print tap, so numbering restarts at 1 for each run.
     */
    private int index=0;
    private int trueCount=0;

    @Override
    public int getContentId() {
        return R.layout.fragment_print_setting;
    }

    @Override
    public void initView(View view) {
        // Each argument is copied only when present, so missing ones keep the defaults above
        // (empty lists, null strings); a missing orderNum reads as 0 from getInt, which keeps
        // printing disabled.
        if (getArguments() != null) {
            if (getArguments().getStringArrayList("idList") != null) {
                idList = getArguments().getStringArrayList("idList");
            }
            if (getArguments().getString("printBatch") != null) {
                searchPrintBatch = getArguments().getString("printBatch");
            }
            if (getArguments().getStringArrayList("searchPrintTimes") != null) {
                searchPrintTimes = getArguments().getStringArrayList("searchPrintTimes");
            }
            if (getArguments().getString("removePrinted") != null) {
                removePrinted = getArguments().getString("removePrinted");
            }
            orderNum = getArguments().getInt("orderNum");
        }

        texttitle_sender_info = (TextTitle) view.findViewById(R.id.texttitle_sender_info);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_address = (TextView) view.findViewById(R.id.tv_address);

        texttile_printer = (TextTitle) view.findViewById(R.id.texttile_printer);
        tv_print = (TextView) view.findViewById(R.id.tv_print);

        // Tapping the sender row opens ChooseSenderFragment; the chosen sender comes back through
        // the SenderEventBus handler below.
        texttitle_sender_info.setNoToggleTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.print_setting_sender_info), "", TextTitle.RIGHT_ARROW, true, new TextTitle.OnTitleClickListener() {
            @Override
            public void onClick(boolean... on) {

                ChooseSenderFragment chooseSenderFragment = new ChooseSenderFragment();
                pushFragment(chooseSenderFragment);


            }
        }, true);


        // Both branches install the same row listener and differ only in the subtitle: the
        // connected device name, or the waiting prompt in the warning color.
        if (FastWarehouseCommon.getInstance().isConnected()) {
            texttile_printer.setNoToggleTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.print_setting_printer), "", TextTitle.RIGHT_ARROW, true, new TextTitle.OnTitleClickListener() {
                @Override
                public void onClick(boolean... on) {

                    ConnectPrinterFragment connectPrinterFragment = new ConnectPrinterFragment();
                    pushFragment(connectPrinterFragment);
                }
            }, true);
            texttile_printer.setSubTitle("" + FastWarehouseCommon.getInstance().getBluetoothName(), getResources().getColor(R.color.common_color_c5_2c2f32));
        } else {
            texttile_printer.setNoToggleTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.print_setting_printer), "", TextTitle.RIGHT_ARROW, true, new TextTitle.OnTitleClickListener() {
                @Override
                public void onClick(boolean... on) {

                    ConnectPrinterFragment connectPrinterFragment = new ConnectPrinterFragment();
                    pushFragment(connectPrinterFragment);
                }
            }, true);
            texttile_printer.setSubTitle(getString(R.string.connect_wait_printer_state), getResources().getColor(R.color.common_color_c11_eb5438));

        }


        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counters are cleared before the request so onSuccess numbers this run from 1.
                index=0;
                trueCount=0;
                progressDialogUtils = ProgressDialogUtils.show(mActivity, "正在打印");
                // 调用打印以及后续请求
                printClick(orderNum);
            }
        });


        if (FastWarehouseCommon.getInstance().isConnected()) {
            texttile_printer.setSubTitle(FastWarehouseCommon.getInstance().getBluetoothName(), getResources().getColor(R.color.common_color_c5_2c2f32));
        }


            // Sets the initial button state; the sender fields are still unfilled until the
            // default record or a chosen sender arrives.
            clickPrinter();


    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.print_setting_title);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
        switch (what) {
            case FIND_FIRST_RECORD:
                // A code of "0" is treated as success; any other code only shows the server
                // message.
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    PrintSettingBean printSettingBean = JSON.parseObject(commonClass.getData().toString(), PrintSettingBean.class);
                    if (printSettingBean != null) {
                        // Prefixing with "" turns a null value into the text "null", which
                        // clickPrinter then counts as non-blank.
                        tv_name.setText("" + printSettingBean.getShipName());
                        tv_phone.setText("" + printSettingBean.getShipMobile());
                        tv_address.setText("" + printSettingBean.getAddress());

                        // Fields just changed, so the print button state is re-evaluated.
                        clickPrinter();
                    }
                } else {
                    toast(commonClass.getMsg());
                }

                break;

            case PRINTER_ADDRESS:
                if ("0".equalsIgnoreCase(commonClass.getCode())) {
                    List<PrintOrderInfoBean> printOrderInfoBeanList = JSON.parseArray(commonClass.getData().toString(), PrintOrderInfoBean.class);
                    // A non-empty reply is numbered and broadcast; an empty or null reply skips
                    // the broadcast but still closes the dialog, shows the same toast and pops.
                    if (printOrderInfoBeanList != null && printOrderInfoBeanList.size() > 0 ) {
                        // 得到了信息之后，通过广播的方式发送出去
                        trueCount=printOrderInfoBeanList.size();
                        // Example: a reply of 3 orders gives indexes 1, 2 and 3, each with
                        // trueCount 3.
                        for(int i=0;i<printOrderInfoBeanList.size();i++){
                            index++;
                            printOrderInfoBeanList.get(i).setIndex(index);
                            printOrderInfoBeanList.get(i).setTrueCount(trueCount);
                        }
                        // Orders reach the printer through a broadcast with action
                        // "bluetooth_print_img", carrying the whole list as one Serializable
                        // extra.
                        Intent it = new Intent("bluetooth_print_img");
                        it.putExtra("bluetooth_print_data", (Serializable) printOrderInfoBeanList);
                        getContext().sendBroadcast(it);
                        // The event text is "refresh," followed by the number of orders, for
                        // example "refresh,3".
                        EventBus.getDefault().post(new PrintRefreshEvent("refresh,"+printOrderInfoBeanList.size()));
                        if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
                            progressDialogUtils.dismiss();
                        }
                        toast(getString(R.string.connect_print_instruction_sent_successfully));

                        popFragment();
                    } else {
                        if (progressDialogUtils != null && progressDialogUtils.isShowing()) {
                            progressDialogUtils.dismiss();
                        }
                        toast(getString(R.string.connect_print_instruction_sent_successfully));
                        popFragment();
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

    /**
     * Receives the sender picked in ChooseSenderFragment and overwrites the displayed sender
     * fields.
     */
    public void onEventMainThread(SenderEventBus senderEventBus) {
        if (senderEventBus != null) {

            chooseSenderBean = senderEventBus.getChooseSenderBean();

            tv_name.setText("" + chooseSenderBean.getShipName());
            tv_phone.setText("" + chooseSenderBean.getShipMobile());
            // Province, city, county and street are joined with no separator into one address
            // line, which is what printClick later sends as the address.
            tv_address.setText("" +
                    chooseSenderBean.getProvince()
                    + chooseSenderBean.getCity()
                    + chooseSenderBean.getCounty()
                    + chooseSenderBean.getAddress());
            clickPrinter();
        }
    }

    /**
     * Fetches the default sender with an empty body; the reply is handled under FIND_FIRST_RECORD.
     */
    @Override
    public void requestDatas() {
        //查询默认的发货人信息
        httpPost("bxzwarehouse/address/findFirstRecord", new HashMap(), FIND_FIRST_RECORD);
    }

    /**
     * 打印的方法
     */
    public void printClick(int count) {
        // Optional keys are added only when their value is set, so absent filters are left out of
        // the body rather than sent as null.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("count", count);
        //订单的ID集合

        if (idList != null && idList.size() > 0) {
            paramsMap.put("orderIds", idList);
        }

        if (printBatch != null) {
            paramsMap.put("printBatch", printBatch);
        }
        // searchPrintTimes is sent only together with searchPrintBatch, even when its list is
        // non-empty.
        if (searchPrintBatch != null) {
            paramsMap.put("searchPrintBatch", searchPrintBatch);
            paramsMap.put("searchPrintTimes", searchPrintTimes);
        }
        if (removePrinted != null) {
            paramsMap.put("removePrinted", removePrinted);
        }
        // Sender info is read back from the visible text views, trimmed, so whatever is displayed,
        // including a chosen sender's joined address, is what the server receives.
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", tv_address.getText().toString().trim() + "");
        map.put("mobile", tv_phone.getText().toString().trim() + "");
        map.put("name", tv_name.getText().toString().trim() + "");
        paramsMap.put("senderInfo", map);
        paramsMap.put("type", "1");

        // The reply is handled under PRINTER_ADDRESS in onSuccess.
        httpPost("bxzwarehouse/orderPrint/getPrintOrderInfo", paramsMap, PRINTER_ADDRESS);
    }

    /**
     * Enables printing only when there is at least one order, name, phone and address are all
     * non-blank after trimming, and a printer is connected; any failed check disables the button.
     */
    public void clickPrinter() {
        if (orderNum > 0
                && tv_name.getText().toString().trim() != null && !tv_name.getText().toString().trim().isEmpty()
                && tv_phone.getText().toString().trim() != null && !tv_phone.getText().toString().trim().isEmpty()
                && tv_address.getText().toString().trim() != null && !tv_address.getText().toString().trim().isEmpty()
                && FastWarehouseCommon.getInstance().isConnected()) {
            tv_print.setEnabled(true);
        } else {
            tv_print.setEnabled(false);
        }
    }
    /**
     * Only a status of "success" (any case) shows the new device name and re-checks the button;
     * other statuses are ignored.
     */
    public void onEventMainThread(ConnectSelectEvent connectSelectEvent) {
        if (connectSelectEvent != null && "success".equalsIgnoreCase(connectSelectEvent.getStatus())){

            texttile_printer.setSubTitle(FastWarehouseCommon.getInstance().getBluetoothName(), getResources().getColor(R.color.common_color_c5_2c2f32));
            clickPrinter();
        }
    }
    /**
     * The button is re-checked for every Bluetooth state; only "off" also resets the printer row
     * to the waiting prompt, and other states leave the subtitle as it was.
     */
    public void onEventMainThread(BLEStateEvent bleStateEvent) {
        if (bleStateEvent != null) {

            clickPrinter();

            if ("off".equalsIgnoreCase(bleStateEvent.getState())) {

                texttile_printer.setNoToggleTextTitle(TextTitle.LEFT_IMAGE, getString(R.string.print_setting_printer), "", TextTitle.RIGHT_ARROW, true, new TextTitle.OnTitleClickListener() {
                    @Override
                    public void onClick(boolean... on) {
                        ConnectPrinterFragment connectPrinterFragment = new ConnectPrinterFragment();
                        pushFragment(connectPrinterFragment);
                    }
                }, true);

                texttile_printer.setSubTitle(getString(R.string.connect_wait_printer_state), getResources().getColor(R.color.common_color_c11_eb5438));
            }


        }
    }

}
