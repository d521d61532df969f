/*
 * Runs as an Android service that scans for a Bluetooth LE device whose advertisement bytes match
 * the connect code held by Common, connects to it over GATT, and relays its notifications as
 * EventBus events. onStartCommand starts a scan, and a match in either scan callback calls
 * connectDevice. The GATT callback then discovers services and picks the notify and write
 * characteristics, and delayed handler messages send follow-up commands and announce the
 * connection. Incoming notifications are answered with a reply built from their first bytes, split
 * packets are joined in the broadData field, and complete payloads are posted as
 * BluetoothScanResultEvent. Other components post ConnectEvent and DisConnectedOrderEvent, which
 * onEvent handles, and adapter on/off changes are forwarded as BLEStateEvent.
 */
package com.synelio.common.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.synelio.common.R;
import com.synelio.common.common.Common;
import com.synelio.common.constant.Constant;
import com.synelio.common.eventbus_event.BLEStateEvent;
import com.synelio.common.eventbus_event.BluetoothPressDownEvent;
import com.synelio.common.eventbus_event.BluetoothScanResultEvent;
import com.synelio.common.eventbus_event.ConnectEvent;
import com.synelio.common.eventbus_event.ConnectSuccessEvent;
import com.synelio.common.eventbus_event.ConnectingEvent;
import com.synelio.common.eventbus_event.DisConnectedEvent;
import com.synelio.common.eventbus_event.DisConnectedOrderEvent;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothService extends Service {

    /**
     * Obtained once in onCreate; every scan, connect and enable call goes through it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Static, so the one active connection is shared by every reference to the class;
     * connectDevice closes the previous handle before replacing it, and onDestroy closes and
     * clears it.
     */
    public static BluetoothGatt bluetoothGatt;
    /**
     * Write characteristic found in onServicesDiscovered; it stays null until then, and
     * setWriteCharacteristicNotification does nothing while it is null.
     */
    public BluetoothGattCharacteristic writeBtCharacteristic;
    /**
     * Holds the active scan callback under the key "scanCallback" (API 21+) or "leScanCallback"
     * (older), so cancelScan and a repeated scan can stop the same callback object that started
     * the scan.
     */
    private Map<String, Object> map;
    /**
     * Notification characteristic from the same service; it is only used to enable notifications.
     */
    private BluetoothGattCharacteristic characteristic;
    /**
     * Bound to the main looper so runOnMainThread can hand work over from callback threads.
     */
    private Handler threadHandler = new Handler(Looper.getMainLooper());
    /**
     * Accumulates payload text across notification callbacks while a split message is reassembled;
     * it is reset to an empty string after the last packet.
     */
    private String broadData;

    @Override
    public void onCreate() {
        // Registered first so onEvent receives ConnectEvent and DisConnectedOrderEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        if (!isSupportBle()) {
            ToastUtils.showToast(R.string.common_bluetooth_support);
            // stopSelf only requests the stop, so the receiver registration and adapter setup
            // below still run in this call.
            stopSelf();
        }
        registerReceiver(mReceiver, makeFilter());
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context
                .BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Switches the radio on without a user prompt; enabling is asynchronous, so the adapter
        // may not yet report enabled when scanDevice first runs.
        bluetoothAdapter.enable();
        map = new HashMap<>();
    }

    /**
     * 实现扫描的回调的方法(Android5.0以上)
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initBluetoothCallBack21() {
        // A new callback is built on every call, and each result is moved to the main thread
        // before its advertisement is compared with the connect code.
        ScanCallback scanCallback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                super.onScanResult(callbackType, result);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer sp = new StringBuffer();
                        ScanRecord scanRecord = null;
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            scanRecord = result.getScanRecord();
                        }
                        byte[] bytes = new byte[0];
                        if (null != scanRecord) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                bytes = scanRecord.getBytes();
                            }
                            // The connect code is hex text with two characters per byte, so this
                            // is the number of advertisement bytes to compare. For a code "a1b2"
                            // it is 2, so bytes 5 and 6 are read.
                            int dataLength = Common.getInstance().getBluetoothConnectCode().length() / 2;
                            for (int j = 0; j < bytes.length; j++) {
                                if (j >= 5 && j < dataLength + 5) {
                                    // Values 0 to 15 give one hex digit, so a leading zero keeps
                                    // every byte two characters wide; negative bytes are masked
                                    // with 0xFF and always give two digits. For example 0x0B
                                    // becomes "0b" and (byte)0xA1 becomes "a1"; toHexString is
                                    // lowercase, so the code must be lowercase to match.
                                    if (bytes[j] >= 0 && bytes[j] < 16) {
                                        sp.append(0);
                                        sp.append(Integer.toHexString(bytes[j] & 0xFF));
                                    } else {
                                        sp.append(Integer.toHexString(bytes[j] & 0xFF));
                                    }
                                }
                            }

                            // Only an exact match of the whole code counts; a scan record shorter
                            // than 5 plus the code length yields a shorter string and cannot
                            // match.
                            if (Common.getInstance().getBluetoothConnectCode().equals(sp.toString()) && android.os.Build.VERSION.SDK_INT >= 21) {
                                EventBus.getDefault().post(new ConnectingEvent("connecting", result.getDevice().getName()));
                                // The match connects straight from the scan callback. Scanning is
                                // stopped at the match so later results cannot restart the connection.
                                cancelScan();
                                connectDevice(result.getDevice().getAddress());
                            }
                        }
                    }
                });
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }
        };
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // Stops the callback from an earlier call before starting the new one, so repeated
        // onStartCommand calls leave only one API 21 scan running.
        ScanCallback oldScanCallback = (ScanCallback) map.get("scanCallback");
        if (oldScanCallback != null) {
            bluetoothLeScanner.stopScan(oldScanCallback);
        }
        map.put("scanCallback", scanCallback);
        bluetoothLeScanner.startScan(scanCallback);
    }

    /**
     * 实现扫描的回调的方法(Android5.0以下)
     */
    private void initBluetoothCallBack() {
        final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same byte-to-hex extraction as the API 21 callback, applied to the raw
                        // advertisement array.
                        StringBuffer sb = new StringBuffer();
                        int dataLength = Common.getInstance().getBluetoothConnectCode().length() / 2;
                        for (int j = 0; j < scanRecord.length; j++) {
                            if (j >= 5 && j < dataLength + 5) {
                                if (scanRecord[j] >= 0 && scanRecord[j] < 16) {
                                    sb.append(0);
                                    sb.append(Integer.toHexString(scanRecord[j] & 0xFF));
                                } else {
                                    sb.append(Integer.toHexString(scanRecord[j] & 0xFF));
                                }
                            }
                        }
                        // In this path the scan is not stopped at the match; it keeps running
                        // until cancelScan is called by a ConnectEvent, by handler message 11 or
                        // by onDestroy.
                        if (Common.getInstance().getBluetoothConnectCode().equals(sb.toString())) {
                            EventBus.getDefault().post(new ConnectingEvent("connecting", device.getName()));
                            connectDevice(device.getAddress());
                        }
                    }
                });
            }
        };
        // Stored so cancelScan can pass the same callback object to stopLeScan.
        map.put("leScanCallback", leScanCallback);
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * EventBus delivers every posted event to this Object-typed handler, including events this
     * service posts itself; only ConnectEvent and DisConnectedOrderEvent are acted on.
     */
    public void onEvent(Object event) {
        if (event != null && event instanceof ConnectEvent) {
            cancelScan();
            // The ConnectEvent message is used as the device address, and any running scan is
            // stopped first so a scan match cannot start a second connection.
            connectDevice(((ConnectEvent) event).getMsg());
        } else if (event != null && event instanceof DisConnectedOrderEvent) {
            String msg = ((DisConnectedOrderEvent) event).getMsg();
            // For "0102" and "0302" a zero command is written first, and the follow-up command is
            // sent 100 ms later by handler message 12 or 32; any other message disconnects at
            // once.
            if ("0102".equals(msg)) {
                setWriteCharacteristicNotification("0000000000", writeBtCharacteristic);
                handler.sendEmptyMessageDelayed(12, 100L);
            } else if ("0302".equals(msg)) {
                setWriteCharacteristicNotification("0000000000", writeBtCharacteristic);
                handler.sendEmptyMessageDelayed(32, 100L);
            } else {
                // The handle is disconnected but not closed, so it stays open to receive the
                // disconnection callback that resets the shared connection state.
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    refreshDeviceCache(bluetoothGatt);
                }
            }
        }
    }

    /**
     * 在断开指令后清除蓝牙的缓存时，清除适配器连接的缓存
     */
    public boolean refreshDeviceCache(BluetoothGatt gatt) {
        // Calls the hidden refresh method of BluetoothGatt through reflection; if the method is
        // missing or the call throws, the exception is printed and false is returned.
        boolean result = false;
        if (gatt != null) {
            try {
                Method localMethod = gatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    result = (Boolean) localMethod.invoke(gatt);
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 实现扫描的方法
     */
    private void scanDevice() {
        // If the adapter is off it is only switched on and no scan starts in this call; scanning
        // starts only on a later call made while the adapter is enabled.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (bluetoothAdapter.isEnabled()) {
                initBluetoothCallBack21();
            } else {
                bluetoothAdapter.enable();
            }
        } else {
            if (bluetoothAdapter.isEnabled()) {
                initBluetoothCallBack();
            } else {
                bluetoothAdapter.enable();
            }
        }
    }

    private boolean isSupportBle() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void cancelScan() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            // getBluetoothLeScanner can return null while the adapter is off, and stopping needs
            // the stored callback, so all three are checked.
            if (bluetoothLeScanner != null && bluetoothAdapter.isEnabled() && map.get("scanCallback") != null) {
                bluetoothLeScanner.stopScan((ScanCallback) map.get("scanCallback"));
            }
        } else {
            // Stops the pre-21 scan with the callback stored by initBluetoothCallBack.
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) map.get("leScanCallback"));
            }

        }
    }

    /**
     * 向指定的characteristic 写入指令
     */
    public void setWriteCharacteristicNotification(String msg, BluetoothGattCharacteristic characteristic) {
        // Returns without writing when there is no connection or no characteristic yet, for
        // example before services are discovered, so commands sent too early are dropped rather
        // than queued.
        if (bluetoothAdapter == null || bluetoothGatt == null || characteristic == null) {
            return;
        }
        LogUtils.showLog("应答指令" + msg);
        // The hex command text becomes raw bytes, so "0101" becomes {0x01, 0x01}; the boolean
        // returned by writeCharacteristic is ignored.
        characteristic.setValue(change(msg));
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    /*
    * 字符串转换成字节流
    * */
    public static byte[] change(String inputStr) {
        // Two hex characters make each byte; with an odd length the last character is dropped, and
        // a non-hex pair throws NumberFormatException. For "0000000000" the result is five zero
        // bytes.
        byte[] result = new byte[inputStr.length() / 2];
        for (int i = 0; i < inputStr.length() / 2; i++) {
            result[i] = (byte) (Integer.parseInt(inputStr.substring(i * 2, i * 2 + 2), 16) & 0xFF);
        }
        return result;
    }

    /*
    * 获取应答的字节流消息
    * */
    public static String getResponseBufferMsg(byte[] bytes) {
        StringBuffer msg = new StringBuffer();
        // Builds the reply from at most the first four bytes, stopping early at a 13 byte. Each
        // byte is written in decimal and padded to two characters only when it is a single digit,
        // so {1, 2, 5, 6} gives "01020506", which change then reads as the hex bytes {0x01, 0x02,
        // 0x05, 0x06}.
        for (int i = 0; i < 4 && i < bytes.length; i++) {
            if (bytes[i] == 13) {
                break;
            }
            if (("" + bytes[i]).length() == 1) {
                msg.append("0" + bytes[i]);
            } else {
                msg.append("" + bytes[i]);
            }
        }
        return msg.toString();
    }

    /*
    * 获取整包的字节流消息
    * */
    public static String readBufferMsg(byte[] bytes) {
        StringBuffer msg = new StringBuffer();
        // Payload text starts after a six-byte header, and each byte is cast to a char until a 13
        // byte or the end; a packet of six bytes or fewer gives an empty string.
        for (int i = 6; i < bytes.length; i++) {
            if (bytes[i] == 13) {
                break;
            }

            char res = (char) bytes[i];
            msg.append(res);

        }
        return msg.toString();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scanDevice();
        // START_STICKY asks the system to recreate the service after it is killed, and each start
        // call runs scanDevice again.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface; the service is driven through EventBus events instead.
        return null;
    }

    /**
     * Returns false only for a missing adapter or address; getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    private boolean connectDevice(String adress) {
        if (bluetoothAdapter == null || adress == null) {
            return false;
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(adress);
        if (device == null) {
            return false;
        }
        if (bluetoothGatt != null) {
            // Closing the old handle first keeps only one GATT client open when a new match or
            // ConnectEvent arrives.
            bluetoothGatt.close();
        }
        // autoConnect false requests a direct connection attempt, and its results arrive in
        // gattCallback.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return true;
    }


    /**
     * Created without a looper argument, so it runs on the thread that constructs the service,
     * which for an Android service is the main thread. Messages 11, 12 and 32 are each scheduled
     * 100 ms after a zero command, leaving time for the first write to finish, because a GATT
     * client handles one write at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    setWriteCharacteristicNotification("0101", writeBtCharacteristic);
                    cancelScan();
                    // Marks the device as connected in Common; the disconnect callback checks this
                    // flag before announcing a disconnection.
                    Common.getInstance().setBluetoothState(true, bluetoothGatt.getDevice().getName());
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getString(R.string.res_blue_booth_ring_connect));
                            EventBus.getDefault().post(new ConnectSuccessEvent("ConnectSuccess", bluetoothGatt.getDevice().getName()));
                        }
                    });
                    // Drops any further queued 11 messages so the connection is not announced
                    // twice.
                    handler.removeMessages(11);
                    break;
                case 12:
                    setWriteCharacteristicNotification("0102", writeBtCharacteristic);
                    // Refreshes the cache but does not disconnect, unlike message 32.
                    refreshDeviceCache(bluetoothGatt);
                    handler.removeMessages(12);
                    break;
                case 32:
                    setWriteCharacteristicNotification("0302", writeBtCharacteristic);
                    handler.removeMessages(32);
                    if (null != bluetoothGatt) {
                        bluetoothGatt.disconnect();
                        refreshDeviceCache(bluetoothGatt);
                    }
                    break;
            }
        }
    };

    /**
     * 设备事件回调
     * BluetoothGatt 回调接口，用于传递蓝牙中的一些状态
     */
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // newState 连接状态
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                LogUtils.showLog("bluetooth is connected");
                // Service discovery leads to onServicesDiscovered, which finishes the connection
                // setup.
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                LogUtils.showLog("bluetooth is disconnected");
                // A disconnection is only announced after message 11 has marked the device
                // connected, so a connection that drops before setup completes posts no
                // DisConnectedEvent.
                if (Common.getInstance().getBluetoothState()) {
                    Common.getInstance().setBluetoothState(false, "");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getString(R.string.res_ring_disconnected));
                            EventBus.getDefault().post(new DisConnectedEvent("DisConnected"));
                        }
                    });
                }
            }
        }


        /**
         * 当连接上蓝牙设备之后，会自动调用这个方法	扫描设备的服务
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If the expected service is absent nothing further happens, and no
            // ConnectSuccessEvent is posted.
            BluetoothGattService service = bluetoothGatt.getService(Constant.Service_UUID);
            if (service == null) {
                return;
            }
            characteristic = service.getCharacteristic(Constant.Chara_UUID);
            writeBtCharacteristic = service.getCharacteristic(Constant.WRITE_UUID);
            /**
             * 给这个characteristic添加通知
             */
            bluetoothGatt.setCharacteristicNotification(characteristic, true);//注册接收事件，当有数据到来时，系统便将数据广播出去
            // Without the write characteristic neither the zero command nor message 11 is sent, so
            // the connection is never reported as successful.
            if (null != writeBtCharacteristic) {
                setWriteCharacteristicNotification("0000000000", writeBtCharacteristic);
                handler.sendEmptyMessageDelayed(11, 100L);
            }
        }

        /**
         * 当从连接着的蓝牙设备中读到数据时会调用这个方法
         *
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] bytes = characteristic.getValue();
            final String data = readBufferMsg(bytes);
            LogUtils.showLog("读取成功" + data);
            // The two-byte packets {0x01, 0x03} and {0x09, 0x01} are both posted as
            // BluetoothPressDownEvent and get no reply; every other packet is answered and treated
            // as payload.
            if (bytes.length == 2 && bytes[0] == (byte) 0x01 && bytes[1] == (byte) 0x03) {
                LogUtils.showLog("读取成功蓝牙指环电量低");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BluetoothPressDownEvent("press down"));
                    }
                });
            } else if (bytes.length == 2 && bytes[0] == (byte) 0x09 && bytes[1] == (byte) 0x01) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new BluetoothPressDownEvent("press down"));
                    }
                });
            }  else {
                String msgCode = getResponseBufferMsg(bytes);
                // Replies with the first bytes of the packet, converted by getResponseBufferMsg
                // and then change.
                setWriteCharacteristicNotification(msgCode, writeBtCharacteristic);
                // bytes[2] 为分包总数，bytes[3] 为当前包序号，收齐后才广播
                boolean flag=false;
                // This local copy shadows the field; it starts as this packet's text so unsplit
                // packets are posted as they are.
                String broadData = data;
                // Packets shorter than four bytes have no packet count or index and are posted at
                // once.
                if (bytes.length < 4) {
                    flag=true;
                } else if(bytes[2]== (byte)0x02){
                    if(bytes[3]== (byte)0x01){
                        BluetoothService.this.broadData = data;
                    }
                    if(bytes[3]== (byte)0x02){
                        BluetoothService.this.broadData = BluetoothService.this.broadData+data;
                        broadData=BluetoothService.this.broadData;
                        BluetoothService.this.broadData="";
                        flag=true;
                    }
                }else if(bytes[2]== (byte)0x03){
                    if(bytes[3]== (byte)0x01){
                        BluetoothService.this.broadData = data;
                        flag=false;
                    }
                    if(bytes[3]== (byte)0x02){
                        BluetoothService.this.broadData = BluetoothService.this.broadData+data;
                        broadData=BluetoothService.this.broadData;
                        flag=false;
                    }
                    if(bytes[3]== (byte)0x03){
                        BluetoothService.this.broadData = BluetoothService.this.broadData+data;
                        broadData=BluetoothService.this.broadData;
                        BluetoothService.this.broadData="";
                        flag=true;
                    }
                }else if(bytes[2]== (byte)0x04){
                    if(bytes[3]== (byte)0x01){
                        BluetoothService.this.broadData = data;
                        flag=false;
                    }
                    if(bytes[3]== (byte)0x02||bytes[3]== (byte)0x03){
                        BluetoothService.this.broadData = BluetoothService.this.broadData+data;
                        broadData=BluetoothService.this.broadData;
                        flag=false;
                    }
                    if(bytes[3]== (byte)0x04){
                        BluetoothService.this.broadData = BluetoothService.this.broadData+data;
                        broadData=BluetoothService.this.broadData;
                        BluetoothService.this.broadData="";
                        flag=true;
                    }
                }else{
                    flag=true;
                }
                // The joined text is trimmed and posted on the main thread.
                if(flag) {
                    final String finalBroadData = broadData;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new BluetoothScanResultEvent(finalBroadData.trim()));
                        }
                    });
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        // The scan is stopped and pending 11, 12 and 32 messages are dropped before the handle is
        // closed, so none of them runs against a closed or cleared connection.
        cancelScan();
        handler.removeCallbacksAndMessages(null);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            // Cleared because the field is static and would otherwise outlive this service
            // instance.
            bluetoothGatt = null;
        }
        super.onDestroy();
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so calls from the handler keep their order;
        // otherwise the work is posted to threadHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            threadHandler.post(runnable);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // makeFilter registers only ACTION_STATE_CHANGED, so this is the only case that
            // arrives.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only the final ON and OFF states produce a BLEStateEvent; the transitional
                    // states are ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            EventBus.getDefault().post(new BLEStateEvent("on"));
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            EventBus.getDefault().post(new BLEStateEvent("off"));
                            break;
                    }
                    break;
            }
        }
    };

    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
}
