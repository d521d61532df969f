/*
 * Runs a background service that owns the Bluetooth label-printer link and acts on app broadcasts
 * to scan, connect, disconnect and print. onCreate checks for the BLE feature, registers mReceiver
 * for adapter on/off changes, asks the adapter to turn on, and registers BluetoothReceiver for the
 * app's custom actions plus the system discovery results. A scan request first goes out as a
 * permission request event, and discovery starts only when "permission_request_success" comes
 * back. Found devices, scan completion and connect results are posted on EventBus, and connection
 * state is mirrored into FastWarehouseCommon. Connect and print work run on new threads and share
 * the printPort field; each connect replaces it, and printData builds one label's commands and
 * sends them through it.
 */
package com.synelio.fastwarehouse.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.qr.PrintPort;
import com.qr.QiRuiCommand;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.eventbus_event.BLEStateEvent;
import com.synelio.common.eventbus_event.ConnectSuccessEvent;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.ThreadUtils;
import com.synelio.common.tools.ToastUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.desk.event.BluetoothRequestPermissionEvent;
import com.synelio.fastwarehouse.business.print.EventBus.BluetoothDeviceEvent;
import com.synelio.fastwarehouse.business.print.EventBus.ConnectFailedEvent;
import com.synelio.fastwarehouse.business.print.EventBus.PrinterScanResultEvent;
import com.synelio.fastwarehouse.business.print.bean.PrintOrderInfoBean;
import com.synelio.fastwarehouse.common.FastWarehouseCommon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PrinterBluetoothService extends Service {
    /**
     * The current printer connection. A connect replaces it, and print and disconnect requests use
     * whatever instance is here at the time; these requests run on different threads.
     */
    PrintPort printPort = null;
    BluetoothReceiver mOrderReceiver;
    /**
     * Assigned only after the BLE check passes, so it stays null when onCreate stops early;
     * cancelScan checks for that.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created in onCreate, so it posts to the thread that ran onCreate; it carries only the
     * 25-second scan timeout.
     */
    Handler mHandler;

    @Override
    public void onCreate() {
        // Without the BLE feature the service stops before any receiver is registered; the later
        // unregister calls in onDestroy then throw, and the catch there absorbs them.
        if (!isSupportBle()) {
            ToastUtils.showToast(R.string.common_bluetooth_support);
            this.stopSelf();
            return;
        }
        //注册蓝牙状态广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // mReceiver is a field initializer, so it already exists when onCreate runs.
        registerReceiver(mReceiver, filter);
        //获取BluetoothAdapter
        BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is held for the service's lifetime and used for enable, discovery and
        // cancel.
        bluetoothAdapter = bluetoothManager.getAdapter();
        //强制开启蓝牙
        bluetoothAdapter.enable();
        mHandler = new Handler();
        //注册广播接收器
        mOrderReceiver = new BluetoothReceiver();
        printPort = new PrintPort();
        // One filter mixes the app's own request actions with the system's ACTION_FOUND and
        // ACTION_DISCOVERY_FINISHED, so a single receiver handles both requests and scan results.
        IntentFilter filterPrinter = new IntentFilter();
        filterPrinter.addAction("bluetooth_scan");
        filterPrinter.addAction("bluetooth_connect");
        filterPrinter.addAction("bluetooth_print_img");
        filterPrinter.addAction("permission_request_success");
        filterPrinter.addAction("bluetooth_disconnect");
        filterPrinter.addAction(BluetoothDevice.ACTION_FOUND);
        filterPrinter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // From API 33 a dynamically registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending the custom request actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mOrderReceiver, filterPrinter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mOrderReceiver, filterPrinter);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0, which matches none of the cases, so the
                    // broadcast is ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            EventBus.getDefault().post(new BLEStateEvent("on"));
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        // On power-off the shared connected flag is cleared before "off" is
                        // announced.
                        case BluetoothAdapter.STATE_OFF:
                            FastWarehouseCommon.getInstance().setConnected(false);
                            EventBus.getDefault().post(new BLEStateEvent("off"));
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Restarts discovery and gives it a fresh 25-second window. Cancelling an ongoing discovery
     * first makes the restart take effect. Clearing pending handler work drops any earlier
     * timeout, so repeated scans don't end early. The timeout posts "bluetooth_scan_finish", and
     * the system's discovery-finished broadcast posts it too, so listeners can receive it more
     * than once.
     */
    private void scanDevice() { //25秒后扫描结束
        try {
            //请开启蓝牙
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
            // Removing with null drops every pending callback, but the timeout is the only one
            // this handler carries.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops discovery before announcing the end, so no ACTION_FOUND results follow
                    // the finish event from this path.
                    cancelScan();
                    EventBus.getDefault().post(new PrinterScanResultEvent("bluetooth_scan_finish"));
                }
            }, 25000);
        } catch (Exception e) {

        }
    }

    //判断手机是否支持蓝牙
    private boolean isSupportBle() {
        // The gate checks the BLE system feature, even though scanning below uses classic
        // discovery.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 停止扫描
     */
    public void cancelScan() {
        // Called at scan timeout and before each connect; the null check covers the case where
        // onCreate returned before the adapter was set. Errors are swallowed.
        try {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; callers start the service and talk to it only through
        // broadcasts.
        return null;
    }

    @Override
    public void onDestroy() {
        // All cleanup steps share one try, so a failure in one skips the rest. The order is: drop
        // the pending scan timeout so it can't fire after destroy, close the printer, then
        // unregister both receivers.
        super.onDestroy();
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (printPort != null && printPort.isConnected()) {
                printPort.disconnect();
            }
            unregisterReceiver(mReceiver);
            unregisterReceiver(mOrderReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches on the action string; each branch matches one action added to filterPrinter in
     * onCreate.
     */
    class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A scan request does not start discovery here. It asks the UI for permission, and
            // discovery begins only when "permission_request_success" comes back (scanDevice
            // below).
            if ("bluetooth_scan".equals(action)) {
                EventBus.getDefault().post(new BluetoothRequestPermissionEvent("request_permission"));
            } else if ("bluetooth_connect".equals(action)) {
                //连接蓝牙打印机
                cancelScan();
                // The device comes from the "bluetooth_device" extra; if it is absent, getAddress
                // throws on the worker thread.
                final BluetoothDevice bluetoothDevice = intent.getParcelableExtra("bluetooth_device");
                // The connect blocks until the printer answers, so it runs off the main thread.
                ThreadUtils.newThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any live link is closed and a new PrintPort is made for every attempt,
                        // connecting by MAC address. On success the device name and connected=true
                        // are stored before ConnectSuccessEvent is posted; on failure
                        // connected=false is stored and ConnectFailedEvent is posted.
                        if (printPort != null && printPort.isConnected()) {
                            printPort.disconnect();
                        }
                        printPort = new PrintPort();
                        if (printPort.connect(bluetoothDevice.getAddress())) {
                            FastWarehouseCommon.getInstance().setBluetoothName(bluetoothDevice.getName());
                            FastWarehouseCommon.getInstance().setConnected(true);
                            LogUtils.showLog("连接成功");
                            EventBus.getDefault().post(new ConnectSuccessEvent("connected"));
                        } else {
                            LogUtils.showLog("连接失败");
                            FastWarehouseCommon.getInstance().setConnected(false);
                            EventBus.getDefault().post(new ConnectFailedEvent("failed"));
                        }
                    }
                });
            } else if ("bluetooth_print_img".equals(action)) {
                // The labels come as a serialized list under "bluetooth_print_data". One new
                // thread prints them in list order, one printData call each, so three beans
                // produce three sequential sends. A missing or empty list prints nothing.
                final ArrayList<PrintOrderInfoBean> dataList = (ArrayList<PrintOrderInfoBean>) intent.getSerializableExtra("bluetooth_print_data");
                ThreadUtils.newThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                printData(dataList.get(i));
                            }
                        }
                    }
                });
            } else if ("permission_request_success".equals(action)) {
                scanDevice();
            } else if ("bluetooth_disconnect".equals(action)) {
                // Only the port is closed here; the FastWarehouseCommon connected flag is not
                // changed on this path.
                if (printPort != null) {
                    if (printPort.isConnected()) {
                        printPort.disconnect();
                    }
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //获取到BluetoothDevice对象
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices with an empty or null name are skipped, so only named devices reach the
                // device list.
                if (!TextUtils.isEmpty(device.getName())) {
                    LogUtils.showLog(device.getName() + "----mac:" + device.getAddress());
                    EventBus.getDefault().post(new BluetoothDeviceEvent(device));
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                EventBus.getDefault().post(new PrinterScanResultEvent("bluetooth_scan_finish"));
            }
        }
    }

    /**
     * 开始打印
     */

    public void printData(PrintOrderInfoBean printData) {
        // A fixed block of text that printData places in a small-font text box in the lower-left
        // of the upper half.
        String text_line7_1 = "快件送达收件人地址，经收件人或收件人（寄件人）允许的代收人签字，视为送达。您的签字代表您已验收此包裹，并已确认商品信息无误、包装完好、没有划痕、破损等表面质量问题。";

        //打印
        int index = printData.getIndex();                      //当前单序号
        int totalCount = printData.getTrueCount();              //总单数
        // The loaded image may be null; the logo is drawn only when present, at two places (top
        // and start of the lower half).
        Bitmap expressImg_line1 = BaseApplication.getApplicationInstance().loadImage(printData.getTransportLogo());//Logo
        //以下将空值替换为空字符串
        String text_line1_service;
        // Each nullable field is turned into "" the same way, so the text, barcode and QR builders
        // get an empty string instead of null. Receiver, sender and waybill values are read twice
        // because the label prints them in both halves.
        if (printData.getTransportService() == null) {
            text_line1_service = "";
        } else {
            text_line1_service = printData.getTransportService();
        }           //当前的服务类型

        String text_line2;
        if (printData.getPrintName() == null) {
            text_line2 = "";
        } else {
            text_line2 = printData.getPrintName();
        }                   //打印名称(内容件)

        String text_line3_1;
        if (printData.getTransportLine() == null) {
            text_line3_1 = "";
        } else {
            text_line3_1 = printData.getTransportLine();
        }                //运输线路名
        String barcode_line3_2;
        if (printData.getTransportAreaCode() == null) {
            barcode_line3_2 = "";
        } else {
            barcode_line3_2 = printData.getTransportAreaCode();
        }            //运输线路code

        String text_line4_1_name;
        if (printData.getReceivedName() == null) {
            text_line4_1_name = "";
        } else {
            text_line4_1_name = printData.getReceivedName();
        }            //收件人姓名(收)在上半部分
        String text_line4_2_tel;
        if (printData.getReceivedMobile() == null) {
            text_line4_2_tel = "";
        } else {
            text_line4_2_tel = printData.getReceivedMobile();
        }           //收件人电话(收)在上半部分
        String text_line4_3_address;
        if (printData.getReceivedAddress() == null) {
            text_line4_3_address = "";
        } else {
            text_line4_3_address = printData.getReceivedAddress();
        }        //收件人地址(收)在上半部分
        String text_line5_1_name;
        if (printData.getSenderName() == null) {
            text_line5_1_name = "";
        } else {
            text_line5_1_name = printData.getSenderName();
        }              //寄件人姓名(寄)在上半部分
        String text_line5_2_tel;
        if (printData.getSenderMobile() == null) {
            text_line5_2_tel = "";
        } else {
            text_line5_2_tel = printData.getSenderMobile();
        }             //寄件人电话(寄)在上半部分
        String text_line5_3_address;
        if (printData.getSenderAddress() == null) {
            text_line5_3_address = "";
        } else {
            text_line5_3_address = printData.getSenderAddress();
        }          //寄件人地址(寄)在上半部分
        String barcode_line6_1;
        if (printData.getOutSid() == null) {
            barcode_line6_1 = "";
        } else {
            barcode_line6_1 = printData.getOutSid();
        }                //单号

        String text_line6_2;
        if (printData.getPrintBatch() == null) {
            text_line6_2 = "";
        } else {
            text_line6_2 = printData.getPrintBatch();
        }                   //打印批次
        String qrcode_line7;
        if (printData.getAboveQrcode() == null) {
            qrcode_line7 = "";
        } else {
            qrcode_line7 = printData.getAboveQrcode();
        }              //上半部分二维码
        LogUtils.showLog("aaaaaaaaaaaaaaaaaaa:" + qrcode_line7);
        String barcode_line8;
        if (printData.getOutSid() == null) {
            barcode_line8 = "";
        } else {
            barcode_line8 = printData.getOutSid();
        }                //单号
        String text_line9_1_name;
        if (printData.getReceivedName() == null) {
            text_line9_1_name = "";
        } else {
            text_line9_1_name = printData.getReceivedName();
        }              //收件人姓名(收)
        String text_line9_2_tel;
        if (printData.getReceivedMobile() == null) {
            text_line9_2_tel = "";
        } else {
            text_line9_2_tel = printData.getReceivedMobile();
        }             //收件人电话(收)
        String text_line9_3_address;
        if (printData.getReceivedAddress() == null) {
            text_line9_3_address = "";
        } else {
            text_line9_3_address = printData.getReceivedAddress();
        }          //收件人地址(收)
        String qrcode_line9_4;
        if (printData.getBelowQrcode() == null) {
            qrcode_line9_4 = "";
        } else {
            qrcode_line9_4 = printData.getBelowQrcode();
        }              //下半部分二维码
        LogUtils.showLog("aaaaaaaaaaaaaaaaaaa:" + qrcode_line9_4);
        String text_line9_5_count;
        if (printData.getQty() == null) {
            text_line9_5_count = "";
        } else {
            text_line9_5_count = printData.getQty();
        }             //数量
        String text_line10_1_name;
        if (printData.getSenderName() == null) {
            text_line10_1_name = "";
        } else {
            text_line10_1_name = printData.getSenderName();
        }              //寄件人姓名(寄)
        String text_line10_2_tel;
        if (printData.getSenderMobile() == null) {
            text_line10_2_tel = "";
        } else {
            text_line10_2_tel = printData.getSenderMobile();
        }             //寄件人电话(寄)
        String text_line10_3_address;
        if (printData.getSenderAddress() == null) {
            text_line10_3_address = "";
        } else {
            text_line10_3_address = printData.getSenderAddress();
        }          //寄件人地址(寄)
        String text_line11;
        if (printData.getShipInfo() == null) {
            text_line11 = "";
        } else {
            text_line11 = printData.getShipInfo();
        }               //货物信息
        String text_line12_1;
        if (printData.getRemark() == null) {
            text_line12_1 = "";
        } else {
            text_line12_1 = printData.getRemark();
        }                //备注


        // A ten-byte all-zero block is queued ahead of every page command.
        ArrayList<byte[]> data = new ArrayList<byte[]>();
        byte[] bytes = new byte[10];
        bytes[0] = 00;
        bytes[1] = 00;
        bytes[2] = 00;
        bytes[3] = 00;
        bytes[4] = 00;
        bytes[5] = 00;
        bytes[6] = 00;
        bytes[7] = 00;
        bytes[8] = 00;
        bytes[9] = 00;
        // Commands are built in order and only collected here: page setup (size, direction,
        // cutter, gap, speed, density), buffer clear, then every drawing command, then PrintPage
        // last. The whole list goes to the printer in one portSendCmd call.
        QiRuiCommand Command = new QiRuiCommand();
        data.add(bytes);
        data.add(Command.QiRui_CreatePage(100, 180));                       //设置标签纸的宽和高： 初始化标签缓存
        data.add(Command.QiRui_Direction(0, 0));                    //设置打印方向
        data.add(Command.QiRui_Cut(true));                          //设置打印机切刀功能
        data.add(Command.QiRui_SetGap(true));
        data.add(Command.QiRui_Speed(6));
        data.add(Command.QiRui_Density(10));
        data.add(Command.QiRui_Cls());
        // The outer frame spans the full label; the horizontal lines below split it into bands,
        // with those up to y=888 forming the upper half and those after repeating receiver, sender
        // and barcode data.
        data.add(Command.QiRui_DrawBox(20, 20, 775, 1400, 3, 5));     //标签外边缘框

        data.add(Command.QiRui_DrawLine(20, 93, 755, 3, 0));    //横线
        data.add(Command.QiRui_DrawLine(20, 195, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 297, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 463, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 614, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 710, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 888, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 980, 755, 3, 0));   //横线
        data.add(Command.QiRui_DrawLine(20, 1148, 755, 3, 0));  //横线
        data.add(Command.QiRui_DrawLine(20, 1282, 755, 3, 0));  //横线
        data.add(Command.QiRui_DrawLine(570, 1110, 205, 3, 0));  //数量下横线
        // Each vertical line splits one band into columns. For example, x=470 between y=197 and
        // 295 separates the route name from the area-code barcode.
        data.add(Command.QiRui_DrawLine(470, 197, 3, 98, 0)); //竖线

        data.add(Command.QiRui_DrawLine(562, 612, 3, 98, 0)); //竖线
        data.add(Command.QiRui_DrawLine(355, 718, 3, 172, 0)); //竖线
        data.add(Command.QiRui_DrawLine(562, 718, 3, 172, 0)); //竖线
        data.add(Command.QiRui_DrawLine(570, 982, 3, 166, 0)); //竖线
        data.add(Command.QiRui_DrawBox(47, 207, 120, 276, 3, 5));  //方框
        // The boxed "集" sits in the left cell of the route band, next to the route name drawn at
        // x=130.
        data.add(Command.QiRui_Text(62, 218, "TSS24.BF2", 0, 2, 2, true, "集"));  //集

        // The circles frame the "收" markers in the upper and lower receiver bands.
        data.add(Command.QiRui_DrawCircle(40, 335, 80, 3));        //圆形
        data.add(Command.QiRui_Text(58, 355, "TSS24.BF2", 0, 2, 2, true, "收"));  //收
        data.add(Command.QiRui_Text(60, 515, "TSS24.BF2", 0, 2, 2, true, "寄"));  //寄
        data.add(Command.QiRui_DrawCircle(40, 1017, 80, 3));       //圆形
        data.add(Command.QiRui_Text(58, 1037, "TSS24.BF2", 0, 2, 2, true, "收"));  //收
        data.add(Command.QiRui_Text(60, 1190, "TSS24.BF2", 0, 2, 2, true, "寄"));   //寄

        // Fixed captions for the signature area are drawn regardless of the order data.
        data.add(Command.QiRui_Text(665, 1350, "TSS24.BF2", 0, 1, 1, "已验视"));   //已验视
        data.add(Command.QiRui_Text(365, 750, "TSS24.BF2", 0, 1, 1, "签收人:"));   //签收人
        data.add(Command.QiRui_Text(365, 819, "TSS24.BF2", 0, 1, 1, "时间:"));  //时间

        if (expressImg_line1 != null) {                                             //logo
            data.add(Command.QiRui_DrawPic(50, 28, expressImg_line1));
        }
        data.add(Command.QiRui_Text(500, 45, "TSS24.BF2", 0, 1, 1, true, text_line1_service));       //服务类型
        // Long content names wrap inside a 716-wide text box instead of running past the frame.
        data.add(Command.QiRui_Textbox(45, 117, "TSS24.BF2", 0, 2, 2, 716, 15, true, text_line2));  //打印名称 可以属性换行
        data.add(Command.QiRui_Text(130, 220, "TSS24.BF2", 0, 2, 2, true, text_line3_1));                        //运输线路名
        // The route area code is printed as a barcode in the right-hand cell of the route band.
        data.add(Command.QiRui_DrawBar(495, 222, 0, 51, 0, 0, 2, barcode_line3_2));

        data.add(Command.QiRui_Text(150, 328, "TSS32.BF2", 0, 1, 1, true, text_line4_1_name));
        data.add(Command.QiRui_Text(429, 328, "TSS32.BF2", 0, 1, 1, true, text_line4_2_tel));
        data.add(Command.QiRui_Textbox(150, 375, "TSS32.BF2", 0, 1, 1, 600, 15, true, text_line4_3_address));  //收件人地址(收) 可以属性换行

        data.add(Command.QiRui_Text(150, 489, "TSS24.BF2", 0, 1, 1, text_line5_1_name));
        data.add(Command.QiRui_Text(429, 489, "TSS24.BF2", 0, 1, 1, text_line5_2_tel));
        data.add(Command.QiRui_Textbox(150, 537, "TSS24.BF2", 0, 1, 1, 618, 15, text_line5_3_address));  //寄件人地址(寄) 可以属性换行

        // The waybill number feeds both this barcode and the smaller one at y=900, so both halves
        // scan to the same value.
        data.add(Command.QiRui_DrawBar(55, 625, 0, 55, 2, 0, 3, barcode_line6_1));           //条形码1
        // The batch string is wrapped in fixed text, for example batch "3" prints "第3打印批次".
        data.add(Command.QiRui_Text(585, 628, "TSS24.BF2", 0, 1, 1, "第" + text_line6_2 + "打印批次"));
        data.add(Command.QiRui_Text(585, 665, "TSS24.BF2", 0, 1, 1, "第" + index + "单/共" + totalCount + "单"));
        data.add(Command.QiRui_Textbox(40, 735, "TSS16.BF2", 0, 1, 1, 290, 2, text_line7_1));
        // The upper and lower halves use separate QR payloads (AboveQrcode here, BelowQrcode at
        // 480) and different size parameters.
        data.add(Command.QiRui_DrawQRCode(615, 725, 3, 0, 2, qrcode_line7));           //上半部分二维码


        if (expressImg_line1 != null) {                                                                                               //logo
            data.add(Command.QiRui_DrawPic(50, 900, expressImg_line1));
        }
        data.add(Command.QiRui_DrawBar(385, 900, 0, 38, 2, 0, 3, barcode_line8));           //条形码2
        data.add(Command.QiRui_Text(145, 1005, "TSS24.BF2", 0, 1, 1, text_line9_1_name));
        data.add(Command.QiRui_Text(364, 1005, "TSS24.BF2", 0, 1, 1, text_line9_2_tel));
        data.add(Command.QiRui_Textbox(145, 1055, "TSS24.BF2", 0, 1, 1, 400, 18, text_line9_3_address));
        data.add(Command.QiRui_DrawQRCode(630, 1000, 3, 0, 3, qrcode_line9_4));           //下半部分二维码
        // The quantity sits above the short line drawn at y=1110 in the right-hand column of the
        // lower receiver band.
        data.add(Command.QiRui_Text(655, 1119, "TSS24.BF2", 0, 1, 1, text_line9_5_count));  //数量
        data.add(Command.QiRui_Text(145, 1175, "TSS24.BF2", 0, 1, 1, text_line10_1_name));
        data.add(Command.QiRui_Text(364, 1175, "TSS24.BF2", 0, 1, 1, text_line10_2_tel));
        data.add(Command.QiRui_Textbox(145, 1220, "TSS24.BF2", 0, 1, 1, 562, 15, text_line10_3_address));
        data.add(Command.QiRui_Textbox(45, 1305, "TSS24.BF2", 0, 1, 1, 630, 15, text_line11));  //货物信息
        data.add(Command.QiRui_Textbox(45, 1355, "TSS24.BF2", 0, 1, 1, 630, 15, text_line12_1));  //备注

        // PrintPage comes after all drawing commands. The list is then sent through whichever
        // PrintPort the last connect installed, or the one created in onCreate if no connect has
        // happened.
        data.add(Command.QiRui_PrintPage(1));
        printPort.portSendCmd(data);
    }

}
