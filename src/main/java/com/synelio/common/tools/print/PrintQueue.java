/*
 * Holds byte arrays for a Bluetooth printer and sends them over a PrinterOprationUtil connection
 * that is created lazily. Callers first call getQueue, which creates the instance and fixes its
 * context, and then bindPrinterMAC to choose a device and start connecting. add and print send
 * queued payloads oldest first, while write and tryConnect work on the connection directly.
 * disconnect stops and drops the connection and the adapter, and the next bind, write or
 * tryConnect builds them again.
 */
package com.synelio.common.tools.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.synelio.common.tools.printutil.PrinterOprationUtil;

import java.util.ArrayList;

/**
 * 打印队列单例，把打印数据发送到当前绑定MAC的蓝牙打印机。
 */
public class PrintQueue {
    private static PrintQueue mInstance;
    /**
     * Set from the first getQueue call only, and every PrinterOprationUtil is built with this
     * context.
     */
    private static Context mContext;
    /**
     * Pending payloads, sent oldest first; the list is created on the first add.
     */
    private ArrayList<byte[]> mQueue;
    private PrinterOprationUtil mBtService;
    private BluetoothAdapter mAdapter;

    /**
     * MAC from the last bindPrinterMAC; tryConnect and write connect to it when there is no
     * connection.
     */
    private String mac;

    private PrintQueue() {
    }

    /**
     * 获取队列单例
     * 在第一次的时候直接初始化
     */
    public static PrintQueue getQueue(Context context) {
        if (mInstance == null) {
            mInstance = new PrintQueue();
        }
        if (mContext == null) {
            mContext = context;
        }
        return mInstance;
    }

    /**
     * 绑定打印机的方法，传入的是目前要开始操作的打印机MAC。
     * 这里按照打印机队列的具体实现，只能有一台设备是开始操作的状态。
     * 当需要切换其它打印机的时候，可以用这个方法把其它的打印机再次绑定上来。
     * 这样相当于是置换当前打印队列连接的打印机。
     */
    public synchronized PrintQueue bindPrinterMAC(String mac) {
        String oldMac = this.mac;
        this.mac = mac;
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBtService == null) {
            // This needs the stored context, so getQueue must have been called with a context
            // before any bind.
            mBtService = new PrinterOprationUtil(mContext);
        }
        // 状态3：已连接
        if ((mBtService.getState() != PrinterOprationUtil.STATE_CONNECTED || !TextUtils.equals(oldMac, mac))
                && !TextUtils.isEmpty(mac)) {
            BluetoothDevice device = mAdapter
                    .getRemoteDevice(mac);
            // Connects when not in state 3 or when the mac differs from the previous one, so
            // rebinding the same mac while connected keeps the current connection.
            mBtService.connect(device);
        }
        // Returns the singleton so calls can be chained, e.g.
        // getQueue(ctx).bindPrinterMAC(mac).add(bytes).
        return mInstance;
    }

    /**
     * 向队列中添加一个打印任务，并执行队列中的所有任务
     *
     * @param bytes 单任务字节数组（发送单条显示的指令时使用）
     */
    public synchronized void add(byte[] bytes) {
        if (mQueue == null) {
            mQueue = new ArrayList<>();
        }
        // A null payload adds nothing, but the queue is still drained.
        if (bytes != null) {
            mQueue.add(bytes);
        }
        print();
    }

    /**
     * 向队列中添加一批打印任务，并执行队列中的所有任务
     *
     * @param bytesList 任务列表数组（发送多条指令时使用）
     */
    public synchronized void add(ArrayList<byte[]> bytesList) {
        if (mQueue == null) {
            mQueue = new ArrayList<>();
        }
        if (bytesList != null) {
            mQueue.addAll(bytesList);
        }
        print();
    }

    /**
     * 执行队列中所有的打印任务
     */
    public synchronized void print() {
        try {
            if (mQueue != null && mQueue.size() > 0) {
                // A payload is removed only after write returns. If write throws, that payload and
                // the ones behind it stay queued and are sent first on the next print.
                while (mQueue.size() > 0) {
                    mBtService.write(mQueue.get(0));
                    mQueue.remove(0);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so callers of add and print never see them.
            e.printStackTrace();
        }
    }

    /**
     * 手动断开连接
     * 主要注意断开后要清空当前所有引用
     */
    public void disconnect() {
        try {
            if (mBtService != null) {
                // stop closes the current link before the reference is dropped, and the next use
                // creates a new service.
                mBtService.stop();
                mBtService = null;
            }
            if (mAdapter != null) {
                mAdapter = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试重新连接
     */
    public void tryConnect() {
        // Error is caught as well as Exception, so any failure in getRemoteDevice or connect, such
        // as IllegalArgumentException for a malformed MAC, is only printed.
        try {
            if (!TextUtils.isEmpty(this.mac)) {
                if (mAdapter == null) {
                    mAdapter = BluetoothAdapter.getDefaultAdapter();//获取蓝牙适配器class
                }
                // getDefaultAdapter returns null on devices without Bluetooth, and then the call
                // does nothing.
                if (mAdapter != null) {
                    if (mBtService == null) {
                        mBtService = new PrinterOprationUtil(mContext);//初始化
                    }
                    // 状态3：已连接
                    if (mBtService.getState() != PrinterOprationUtil.STATE_CONNECTED
                            && !TextUtils.isEmpty(mac)) {

                        BluetoothDevice device = mAdapter
                                .getRemoteDevice(mac);//获取远程设备
                        mBtService.connect(device);//连接
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前蓝牙状态，执行相应处理：未连接时只发起连接，已连接时发送数据
     *
     * @param bytes 要发送的打印数据
     */
    public void write(byte[] bytes) {
        try {
            if (bytes != null && bytes.length > 0) {
                if (mAdapter == null) {
                    mAdapter = BluetoothAdapter.getDefaultAdapter();//获取蓝牙适配器class
                }
                if (mBtService == null) {
                    mBtService = new PrinterOprationUtil(mContext);//初始化
                }
                // 状态3：已连接
                if (mBtService.getState() != PrinterOprationUtil.STATE_CONNECTED
                        && !TextUtils.isEmpty(mac)) {

                    // This branch runs when there is no connection and a mac is set. It only
                    // starts the connect, and these bytes are neither sent nor queued, so the
                    // caller must write them again once connected.
                    BluetoothDevice device = mAdapter
                            .getRemoteDevice(mac);//获取远程设备
                    mBtService.connect(device);//连接
                } else {
                    // This branch runs when connected, and also when no mac is set, whatever the
                    // connection state.
                    mBtService.write(bytes);//发送打印数据
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
