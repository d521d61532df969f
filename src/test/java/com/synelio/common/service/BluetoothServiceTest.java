/*
 * Tests the ring scanner's BLE service from scan to decoded barcode. With a connect code set in
 * the Common singleton, the service is created and started, and the test feeds its registered LE
 * scan callback an advertisement carrying that code. The service then connects and publishes its
 * GATT client statically. On connection it writes to the ring if the ring's service is present,
 * and afterwards it reassembles numbered notification packets into a scan text event. The second
 * test checks that a GATT without the ring service produces no write and no crash.
 */
package com.synelio.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.synelio.common.common.Common;
import com.synelio.common.constant.Constant;
import com.synelio.common.eventbus_event.BluetoothPressDownEvent;
import com.synelio.common.eventbus_event.BluetoothScanResultEvent;
import com.synelio.common.eventbus_event.ConnectSuccessEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {

    /**
     * A single Object overload receives every event posted while the test is registered, so checks
     * read from the end of the list and do not depend on how many other events came before.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void ringFoundByItsCodeConnectsAndItsPacketsBecomeScanText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Set before any scan result is fed in, because the advertised bytes A1 B2 C3 have to
        // match this code for the service to connect.
        Common.getInstance().setBluetoothConnectCode("a1b2c3");
        // A scan callback has to be registered after create and startCommand, because the test
        // takes the first one from the shadow scanner.
        ServiceController<BluetoothService> service = Robolectric.buildService(BluetoothService.class).create().startCommand(0, 1);
        EventBus.getDefault().register(this);
        // the ring advertises its code in bytes 5..7
        BluetoothDevice ring = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // Per BLE advertising format these are two structures: flags (length 2, type 1, value 6)
        // and manufacturer data (length 4, type 0xFF) holding A1 B2 C3.
        byte[] advert = {2, 1, 6, 4, (byte) 0xFF, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(ring, ScanRecord.parseFromBytes(advert), -50, 0));
        // Only set once the matching scan result has made the service call connectGatt on the
        // ring.
        BluetoothGatt gatt = BluetoothService.bluetoothGatt;
        ShadowBluetoothGatt device = shadowOf(gatt);
        BluetoothGattService ringService = new BluetoothGattService(Constant.Service_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(Constant.Chara_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        ringService.addCharacteristic(notify);
        ringService.addCharacteristic(new BluetoothGattCharacteristic(Constant.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        device.addDiscoverableService(ringService);
        shadowOf(ring).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Idling the main looper for 100 ms runs the work the service posted after the connection,
        // including the write of {1, 1} to the ring, before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertArrayEquals(new byte[]{1, 1}, device.getLatestWrittenBytes());
        assertEquals(ConnectSuccessEvent.class, events.get(events.size() - 1).getClass());

        // a code split over two packets (header: 01 02, packet count, packet number), acked each time
        notify(gatt, notify, new byte[]{1, 2, 2, 1, 0, 0, 'S', 'F', '1'});
        notify(gatt, notify, new byte[]{1, 2, 2, 2, 0, 0, '2', '3', 13});
        assertArrayEquals(new byte[]{1, 2, 2, 2}, device.getLatestWrittenBytes());
        // The short {1, 3} packet is what makes the service post the assembled text and then a
        // press-down event, so those two are the last two events.
        notify(gatt, notify, new byte[]{1, 3});
        assertEquals("SF123", ((BluetoothScanResultEvent) events.get(events.size() - 2)).getMsg());
        assertEquals(BluetoothPressDownEvent.class, events.get(events.size() - 1).getClass());
        EventBus.getDefault().unregister(this);
        service.destroy();
    }

    @Test
    public void ringWithoutTheRingServiceConnectsWithoutCrashing() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Common.getInstance().setBluetoothConnectCode("a1b2c3");
        ServiceController<BluetoothService> service = Robolectric.buildService(BluetoothService.class).create().startCommand(0, 1);
        BluetoothDevice ring = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        byte[] advert = {2, 1, 6, 4, (byte) 0xFF, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3};
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(ring, ScanRecord.parseFromBytes(advert), -50, 0));
        // The GATT is read through its shadow right after the scan result, before any connection,
        // because the ring's services have to be set before discovery.
        ShadowBluetoothGatt device = shadowOf(BluetoothService.bluetoothGatt);
        // the GATT offers only the scale's service, not the ring's
        device.addDiscoverableService(new BluetoothGattService(Constant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(ring).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Null means nothing was ever written, so the service skipped its write because the ring's
        // characteristics were missing.
        assertNull(device.getLatestWrittenBytes());
        service.destroy();
    }

    /**
     * Sets the value and then invokes the service's own GATT callback, just as a notification from
     * the ring would arrive.
     */
    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
        ch.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch);
    }
}
