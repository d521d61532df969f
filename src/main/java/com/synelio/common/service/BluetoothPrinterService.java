/*
 * Runs as a started background service that sends text and images to a Bluetooth printer through a
 * PrintQueue, driven entirely by EventBus events. A ConnectPrinterEvent binds the queue to a
 * printer MAC address. Later PrinterTextEvent and PrinterBitmapEvent messages become lists of
 * printer byte arrays added to that queue. Text is formatted by a 58 mm or 80 mm PrinterWriter,
 * and images are rasterised by the shared PrintPic instance, first loaded from a URL on a worker
 * thread when no bitmap is given. An AppDisConnectedPrintEvent asks the queue to disconnect.
 */
package com.synelio.common.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.synelio.common.R;
import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.eventbus_event.AppDisConnectedPrintEvent;
import com.synelio.common.eventbus_event.ConnectPrinterEvent;
import com.synelio.common.eventbus_event.PrinterBitmapEvent;
import com.synelio.common.eventbus_event.PrinterTextEvent;
import com.synelio.common.tools.LogUtils;
import com.synelio.common.tools.ToastUtils;
import com.synelio.common.tools.print.GPrinterCommand;
import com.synelio.common.tools.print.PrintPic;
import com.synelio.common.tools.print.PrintQueue;
import com.synelio.common.tools.printutil.PrinterWriter;
import com.synelio.common.tools.printutil.PrinterWriter58mm;
import com.synelio.common.tools.printutil.PrinterWriter80mm;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BluetoothPrinterService extends Service {


    /**
     * Null until a ConnectPrinterEvent arrives, so printing requires that event first. Each later
     * ConnectPrinterEvent rebinds it to the new MAC.
     */
    private PrintQueue printQueue;
    private String mac;

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        if (!isSupportBle()) {
            ToastUtils.showToast(R.string.common_bluetooth_support);
            stopSelf();
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothAdapter.enable();
    }

    /**
     * The Object parameter makes this subscriber receive every event on the default bus. Types
     * other than the four handled ones are ignored.
     */
    public void onEvent(final Object object) {
        if (object != null) {
            if (object instanceof ConnectPrinterEvent) {
                mac = ((ConnectPrinterEvent) object).getMsg();
                printQueue = PrintQueue.getQueue(getApplicationContext()).bindPrinterMAC(mac);
            } else if (object instanceof AppDisConnectedPrintEvent) {
                if (printQueue != null) {
                    printQueue.disconnect();
                }
            } else if (object instanceof PrinterTextEvent) {
                printText(((PrinterTextEvent) object).getMsg(), ((PrinterTextEvent) object).getType());
            } else if (object instanceof PrinterBitmapEvent) {
                // A supplied bitmap is used in preference to the URL; if both are null the event
                // is dropped.
                if (((PrinterBitmapEvent) object).getBitmap() != null) {
                    printBitmap(((PrinterBitmapEvent) object).getBitmap());
                } else if (((PrinterBitmapEvent) object).getUrl() != null) {
                    // The image is loaded on a new thread so the delivering thread does not wait
                    // for it, which means printBitmap then runs on that worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = BaseApplication.getApplicationInstance().loadImage(((PrinterBitmapEvent) object).getUrl());
                            if (null != bitmap) {
                                printBitmap(bitmap);
                            } else {
                                LogUtils.showLog("null == bitmap");
                            }
                        }
                    }).start();
                }
            }
        }

    }

    private boolean isSupportBle() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any typeWidth other than 58, including 0, selects the 80 mm writer. The alignment bytes are
     * taken as their own chunk before the text, and getDataAndClose ends the writer, so each call
     * builds a fresh one. Both chunks are queued together as one job.
     */
    private void printText(String data, int typeWidth) {
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        try {
            PrinterWriter printer;
            if (typeWidth == 58) {
                printer = new PrinterWriter58mm(58, 255);
            } else {
                printer = new PrinterWriter80mm(80, 255);
            }
            printer.setAlignCenter();
            list.add(printer.getDataAndReset());
            printer.print(data);
            list.add(printer.getDataAndClose());
            printQueue.add(list);
        } catch (Exception e) {
            LogUtils.showLog("printText failed: " + e);
            e.printStackTrace();
        }
    }

    /**
     * PrintPic is a shared instance, so init must run before printDraw for the same bitmap. The
     * raster bytes are queued as one list, after GPrinterCommand.reset and print and followed by
     * another print.
     */
    private void printBitmap(final Bitmap bitmap) {
        PrintPic printPic = PrintPic.getInstance();
        if (bitmap != null) {
            printPic.init(bitmap);
            byte[] bytes = printPic.printDraw();

            ArrayList<byte[]> list = new ArrayList<byte[]>();
            list.add(GPrinterCommand.reset);
            list.add(GPrinterCommand.print);
            list.add(bytes);
            list.add(GPrinterCommand.print);
            printQueue.add(list);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the event registration is removed; the print queue is left as it is.
        EventBus.getDefault().unregister(this);
    }


}
