/*
 * Runs the printer-pairing screen, which talks to a Bluetooth worker elsewhere in the app through
 * broadcasts out and EventBus events back. initView starts a scan with a "bluetooth_scan"
 * broadcast and shows the current link state from FastWarehouseCommon. Each BluetoothDeviceEvent
 * adds a device not seen before. A row tap sends "bluetooth_connect" with that device, and the
 * refresh icon clears the list and scans again while spinning. A scan-finish event stops the spin.
 * A successful connect updates the labels, posts ConnectSelectEvent("success") and pops the
 * screen. BLEStateEvent switches between the device panel and the Bluetooth-off panel.
 */
package com.synelio.fastwarehouse.business.print;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synelio.common.activity.base.BaseTitleFragment;
import com.synelio.common.bean.response.CommonClass;
import com.synelio.common.eventbus_event.BLEStateEvent;
import com.synelio.common.eventbus_event.ConnectSuccessEvent;
import com.synelio.common.tools.ProgressDialogUtils;
import com.synelio.fastwarehouse.R;
import com.synelio.fastwarehouse.business.print.EventBus.BluetoothDeviceEvent;
import com.synelio.fastwarehouse.business.print.EventBus.ConnectFailedEvent;
import com.synelio.fastwarehouse.business.print.EventBus.ConnectSelectEvent;
import com.synelio.fastwarehouse.business.print.EventBus.PrinterScanResultEvent;
import com.synelio.fastwarehouse.common.FastWarehouseCommon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConnectPrinterFragment extends BaseTitleFragment {
    private LinearLayout ll_connect;
    private LinearLayout ll_bluetooth;
    private TextView tv_state;
    private TextView tv_printer_name;
    private TextView tv_printer_refresh;
    private ImageView iv_refresh;
    private RecyclerView recyclerview;
    private BaseQuickAdapter<BluetoothDevice, BaseViewHolder> adapter;
    public ProgressDialogUtils progressDialogUtils;
    /**
     * Mirrors the adapter's device list for duplicate checks; it must be cleared together with the
     * adapter or the two drift apart.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.fragment_connect_printer;
    }

    @Override
    public void initView(View view) {
        ll_connect = view.findViewById(R.id.ll_connect);
        ll_bluetooth = view.findViewById(R.id.ll_bluetooth);
        tv_state = view.findViewById(R.id.tv_state);
        tv_printer_name = view.findViewById(R.id.tv_printer_name);
        tv_printer_refresh = view.findViewById(R.id.tv_printer_refresh);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        recyclerview = view.findViewById(R.id.recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.item_connect_printer) {

            @Override
            protected void convert(BaseViewHolder helper, BluetoothDevice item) {
                helper.setText(R.id.tv_name, item.getName());
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //停止刷新动画
                iv_refresh.clearAnimation();

                //发送选取打印机广播
                Intent it = new Intent("bluetooth_connect");
                // BluetoothDevice is Parcelable, so the tapped device can travel as an Intent
                // extra to the broadcast receiver that connects.
                it.putExtra("bluetooth_device", (BluetoothDevice) adapter.getData().get(position));
                getContext().sendBroadcast(it);
            }
        });
        recyclerview.setAdapter(adapter);

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both lists before rescanning lets devices found earlier be added again
                // by the new scan.
                deviceList.clear();
                adapter.setNewData(null);

                //发送扫描打印机广播
                Intent it = new Intent("bluetooth_scan");
                getContext().sendBroadcast(it);

                // 加载动画
                Animation circle_anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
                // 动画匀速旋转
                LinearInterpolator interpolator = new LinearInterpolator();
                circle_anim.setInterpolator(interpolator);

                if (circle_anim != null) {
                    iv_refresh.startAnimation(circle_anim);  //开始动画
                }
            }
        });

        // These labels show the not-connected state first and are overwritten just below when a
        // printer is already connected.
        tv_printer_refresh.setText(getString(R.string.connect_waited_printer_select_printer));

        //发送扫描打印机广播
        Intent it = new Intent("bluetooth_scan");
        // A scan starts as soon as the view is built, without waiting for a tap on refresh.
        getContext().sendBroadcast(it);

        //设置蓝牙打印机连接状态
        tv_state.setText(getString(R.string.connect_wait_printer_state));
        tv_printer_name.setText(getString(R.string.connect_wait_printer_name));

        if (FastWarehouseCommon.getInstance().isConnected()) {
            tv_state.setText(getString(R.string.connect_waited_printer_state));
            tv_printer_name.setText("" + FastWarehouseCommon.getInstance().getBluetoothName());
            tv_printer_refresh.setText(getString(R.string.connect_waited_printer_select_other_printer));
        }
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.connect_printer_title);
    }

    @Override
    public void onSuccess(CommonClass commonClass, int what) {
    }

    /**
     * Adds a device only if deviceList has no equal one; BluetoothDevice equality compares
     * hardware addresses.
     */
    public void onEventMainThread(BluetoothDeviceEvent bluetoothDeviceEvent) {
        if (bluetoothDeviceEvent != null) {
            // Trace with [A,B] and event C: i=0 and i=1 do not match, i=1 is the last index so C
            // is added; the list grows to 3, and at i=2 C matches itself, ending the loop. An
            // event for A breaks at i=0 without adding.
            if (deviceList.size() > 0) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).equals(bluetoothDeviceEvent.getDevice())) {
                        break;
                    }
                    if (i == deviceList.size() - 1) {
                        deviceList.add(bluetoothDeviceEvent.getDevice());
                        adapter.addData(bluetoothDeviceEvent.getDevice());
                    }
                }
            } else {
                deviceList.add(bluetoothDeviceEvent.getDevice());
                adapter.addData(bluetoothDeviceEvent.getDevice());
            }
        }
    }

    public void onEventMainThread(ConnectSuccessEvent connectSuccessEvent) {
        if (connectSuccessEvent != null) {
            // Only the message "connected" counts as success; any other message shows the failure
            // toast and keeps the screen open.
            if ("connected".equalsIgnoreCase(connectSuccessEvent.getMsg())) {
                tv_state.setText(getString(R.string.connect_waited_printer_state));
                tv_printer_name.setText("" + connectSuccessEvent.getDeviceName());
                tv_printer_refresh.setText(getString(R.string.connect_waited_printer_select_other_printer));
                toast(getString(R.string.connect_waited_printer_state_success));
                // Tells the screen that opened this one that a printer is ready, then closes this
                // screen.
                EventBus.getDefault().post(new ConnectSelectEvent("success"));
                popFragment();
            } else {
                toast(getString(R.string.connect_waited_printer_state_fail));
            }
        }
    }

    public void onEventMainThread(ConnectFailedEvent connectFailedEvent) {
        // Failure events with another status are ignored.
        if (connectFailedEvent != null && "failed".equalsIgnoreCase(connectFailedEvent.getStatus())) {
            toast(getString(R.string.connect_waited_printer_state_fail));
        }
    }

    public void onEventMainThread(PrinterScanResultEvent printerScanResultEvent) {
        // Only the "bluetooth_scan_finish" status stops the spinning refresh icon.
        if (printerScanResultEvent != null && "bluetooth_scan_finish".equalsIgnoreCase(printerScanResultEvent.getStatus())) {
            //停止刷新动画
            iv_refresh.clearAnimation();
        }
    }

    public void onEventMainThread(BLEStateEvent bleStateEvent) {
        if (bleStateEvent != null) {
            // "on" shows the device panel; any other state shows the Bluetooth panel and resets
            // the status labels to not connected.
            if ("on".equalsIgnoreCase(bleStateEvent.getState())) {
                ll_connect.setVisibility(View.VISIBLE);
                ll_bluetooth.setVisibility(View.GONE);
            } else {
                ll_connect.setVisibility(View.GONE);
                ll_bluetooth.setVisibility(View.VISIBLE);
                tv_state.setText(getString(R.string.connect_wait_printer_state));
                tv_printer_name.setText(getString(R.string.connect_wait_printer_name));
            }
        }
    }
}
