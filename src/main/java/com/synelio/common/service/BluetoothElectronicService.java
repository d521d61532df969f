/*
 * Runs as a started background service that connects to a BLE electronic scale over GATT and turns
 * its notification frames into weight results on the app's EventBus. A ConnectWeighEvent carrying
 * a MAC address opens the connection. The callback then sets the connected flag in Common,
 * announces success, discovers services and subscribes to the scale's notify characteristic. Each
 * notification is parsed as fixed-position characters into a WeightResultBean and posted as an
 * ElectronicWeightResultEvent. Disconnects reported by the stack, or requested through
 * AppDisConnectedWeightEvent while a connection exists, clear the shared flag and post
 * DisConnectedWeightEvent.
 */
package com.synelio.common.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.synelio.common.R;
import com.synelio.common.bean.bluetooth.WeightResultBean;
import com.synelio.common.common.Common;
import com.synelio.common.constant.Constant;
import com.synelio.common.eventbus_event.AppDisConnectedWeightEvent;
import com.synelio.common.eventbus_event.ConnectWeighEvent;
import com.synelio.common.eventbus_event.ConnectWeightSuccessEvent;
import com.synelio.common.eventbus_event.DisConnectedWeightEvent;
import com.synelio.common.eventbus_event.DisConnectingWeightEvent;
import com.synelio.common.eventbus_event.ElectronicWeightResultEvent;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.ToastUtils;

import java.util.UUID;

import de.greenrobot.event.EventBus;

public class BluetoothElectronicService extends Service {

    /** The standard client characteristic configuration descriptor (0x2902). */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Static and public, so one GATT connection is shared by every instance and visible outside
     * the service. A new connection replaces it, and AppDisConnectedWeightEvent and onDestroy
     * close it. The callback reads this field rather than its own gatt parameter.
     */
    public static BluetoothGatt bluetoothGatt;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the main looper, so runnables posted from GATT callback threads run on the UI
     * thread, where the toasts and shared-flag updates happen.
     */
    private Handler threadHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        // Registered first so connect requests can be delivered as soon as the service exists;
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);
        if (!isSupportBle()) {
            ToastUtils.showToast(R.string.common_bluetooth_support);
            stopSelf();
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothAdapter.enable();
    }

    /**
     * With an Object parameter, this EventBus subscriber receives every event posted on the
     * default bus, including the ones this service posts itself. Only the two handled types act;
     * all others fall through.
     */
    public void onEvent(Object object) {
        if (object != null) {
            if (object instanceof ConnectWeighEvent) {
                String mac = ((ConnectWeighEvent) object).getMsg();
                connectDevice(mac);
            } else if (object instanceof AppDisConnectedWeightEvent) {
                // Clearing Common's flag here matters because the disconnect branch of the
                // callback checks that flag, so it will not repeat the toast or the event
                // afterwards.
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                    Common.getInstance().setBluetoothWeightState(false);
                    EventBus.getDefault().post(new DisConnectedWeightEvent("DisConnected"));
                }
            }

        }

    }

    private boolean isSupportBle() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it. The intent is not read;
        // connections come only from events.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it is used only as a started service.
        return null;
    }

    /**
     * Returns false for a missing adapter, a null MAC or no device, and true once an attempt has
     * started. The attempt's outcome arrives later in gattCallback.
     */
    private boolean connectDevice(String mac) {

        if (bluetoothAdapter == null || mac == null) {
            return false;
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (device == null) {
            return false;
        }
        // The earlier connection is closed before the static field is overwritten, so only one
        // GATT client stays open.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // With autoConnect set to false, the stack makes a direct connection attempt instead of
        // waiting in the background for the device.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * These callbacks run on a Bluetooth binder thread, so the flag updates, toasts and most posts
     * are routed through runOnMainThread.
     */
    BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.showLog("onConnectionStateChange newState=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.showLog("bluetooth is connected");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().setBluetoothWeightState(true);
                        EventBus.getDefault().post(new ConnectWeightSuccessEvent("ConnectSuccess", bluetoothGatt.getDevice().getName()));
                    }
                });
                // Discovery starts right after connecting; its completion calls
                // onServicesDiscovered, which subscribes to notifications.
                bluetoothGatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.showLog("bluetooth is disconnected");
                // A disconnect is reported only while the flag is true. A failed attempt that
                // never connected, or one already handled by AppDisConnectedWeightEvent, produces
                // no toast and no event.
                if (Common.getInstance().getBluetoothWeightState()) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.common_blue_booth_weigh_device_disconnect);
                            Common.getInstance().setBluetoothWeightState(false);
                            EventBus.getDefault().post(new DisConnectedWeightEvent("DisConnected"));
                        }
                    });
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
                LogUtils.showLog("bluetooth is disconnecting");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new DisConnectingWeightEvent("Disconnecting"));
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtils.showLog("onServicesDiscovered");
            // If the scale lacks the expected service, nothing is subscribed and no weights
            // arrive.
            BluetoothGattService service = bluetoothGatt.getService(Constant.UUID_SERVICE);
            if (service == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(Constant.UUID_NOTIFY);
            // Turns on local delivery of this characteristic's notifications to
            // onCharacteristicChanged, and asks the scale to send them through its client
            // configuration descriptor when it has one.
            bluetoothGatt.setCharacteristicNotification(characteristic,true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            try {
                byte[] value = characteristic.getValue();
                LogUtils.showLog(new String(value));
                // An empty frame is skipped. A frame shorter than 16 bytes throws an index
                // exception at the field reads; the catch below discards it, so nothing is posted.
                if (value.length > 0) {
                    // Frame layout: state [0-1], peeling/net flag [3-4], weight [6-13], unit [14-15]
                    WeightResultBean mWeighData = new WeightResultBean();
                    mWeighData.setName(bluetoothGatt.getDevice().getName());
                    // Each byte is cast straight to a char, so fields are single-byte characters,
                    // and bytes 2 and 5 are never read. For example, a 16-byte frame yields a
                    // 2-char state, a 2-char flag, an 8-char weight from bytes 6 to 13, and a
                    // 2-char unit.
                    mWeighData.setState("" + (char) value[0] + (char) value[1]);
                    mWeighData.setPeelingOrNetWeight("" + (char) value[3] + (char) value[4]);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 6; i < 14; i++) {
                        sb.append((char) value[i]);
                    }
                    mWeighData.setWeight(sb.toString());
                    mWeighData.setUint(""+(char)value[14]+(char)value[15]);
                    LogUtils.showLog(mWeighData.getState() + "----" + mWeighData.getPeelingOrNetWeight() + "----" + mWeighData.getWeight() + "----" + mWeighData.getUint());
                    EventBus.getDefault().post(new ElectronicWeightResultEvent(mWeighData));
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Runs the task inline when the caller is already on the main thread and otherwise posts it
     * through threadHandler, so callers need not know their thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            threadHandler.post(runnable);
        }
    }


}
