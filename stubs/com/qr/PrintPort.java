/*
 * Stand-in for the QiRui label printer SDK's Bluetooth port (com.qr.PrintPort). The printer is a
 * device that can't be had: this plain stand-in "connects" to any valid address while the
 * Bluetooth adapter is on and keeps every command it was sent (SENT), so a print can be checked.
 * Only the members this app calls.
 */
package com.qr;

import android.bluetooth.BluetoothAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintPort {

    /** Every command sent to a connected port, in order. */
    public static final List<byte[]> SENT = Collections.synchronizedList(new ArrayList<byte[]>());

    private String mac;

    public boolean connect(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(mac)) {
            this.mac = mac;
            return true;
        }
        this.mac = null;
        return false;
    }

    public boolean isConnected() {
        return mac != null;
    }

    public void disconnect() {
        mac = null;
    }

    public boolean portSendCmd(byte[] cmd) {
        if (!isConnected() || cmd == null) {
            return false;
        }
        SENT.add(cmd);
        return true;
    }

    public boolean portSendCmd(ArrayList<byte[]> cmds) {
        if (!isConnected()) {
            return false;
        }
        for (byte[] cmd : cmds) {
            portSendCmd(cmd);
        }
        return true;
    }

    /** The stand-in device sends nothing back. */
    public byte[] read(int timeoutMs) throws IOException {
        if (!isConnected()) {
            throw new IOException("not connected");
        }
        return new byte[0];
    }
}
