/*
 * Drives the weighing-scale BLE service through a simulated connection and checks how it handles
 * scale frames. Posting a ConnectWeighEvent makes the service open a GATT client, which it
 * publishes in a static field; the test then gives that GATT a service whose notify characteristic
 * carries a client configuration descriptor. After the simulated connection, the service must
 * announce the device name and enable notifications. A notified text frame must then come back as
 * an ElectronicWeightResultEvent whose fields are parsed from the frame. The service is created
 * before the connect event is posted so that it is subscribed when the event arrives.
 */
package com.synelio.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;

import com.synelio.common.bean.bluetooth.WeightResultBean;
import com.synelio.common.constant.Constant;
import com.synelio.common.eventbus_event.ConnectWeighEvent;
import com.synelio.common.eventbus_event.ConnectWeightSuccessEvent;
import com.synelio.common.eventbus_event.ElectronicWeightResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothElectronicServiceTest {

    /**
     * Both event types go into one list, so their order is checked by index: the connection
     * success event comes first and the weight result second.
     */
    private final List<Object> events = new ArrayList<>();

    public void onEvent(ConnectWeightSuccessEvent event) {
        events.add(event);
    }

    public void onEvent(ElectronicWeightResultEvent event) {
        events.add(event);
    }

    @Test
    public void scaleConnectsAndItsFramesBecomeWeights() {
        // Robolectric reports BLE as present only once the feature flag is set, so it has to be
        // set before the service is created.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ServiceController<BluetoothElectronicService> service = Robolectric.buildService(BluetoothElectronicService.class).create();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ConnectWeighEvent("AA:BB:CC:DD:EE:02"));
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        // The name is set after the connect call but before the connection change, and it shows up
        // both in the success event and as the name on each weight result.
        shadowOf(scale).setName("SCALE-1");
        // Read from the service's static field, so the connect event must already have made the
        // service start a GATT connection to this address.
        BluetoothGatt gatt = BluetoothElectronicService.bluetoothGatt;
        BluetoothGattService weighing = new BluetoothGattService(Constant.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic frames = new BluetoothGattCharacteristic(Constant.UUID_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // the scale only notifies once its client configuration descriptor is enabled
        BluetoothGattDescriptor clientConfig = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        frames.addDescriptor(clientConfig);
        weighing.addCharacteristic(frames);
        // Services added here are what the shadow reports on discovery, so the scale service and
        // its notify characteristic must be in place before the connection is simulated.
        shadowOf(gatt).addDiscoverableService(weighing);
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals("SCALE-1", ((ConnectWeightSuccessEvent) events.get(0)).getDeviceName());
        // The first check is the descriptor's own value and the second is the last bytes written
        // through the GATT, so the service must both set the descriptor and write it.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, clientConfig.getValue());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // Traced through the parse: the comma-separated frame "ST,NT,+001.250kg" yields state
        // "ST", net or peel flag "NT", weight "+001.250" and unit "kg", with the trailing CR LF
        // dropped.
        frames.setValue("ST,NT,+001.250kg\r\n".getBytes());
        // Calls the callback the service registered with the GATT directly, as the scale would
        // when a notification arrives.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, frames);
        WeightResultBean weight = ((ElectronicWeightResultEvent) events.get(1)).getWeightResultBean();
        assertEquals("ST NT +001.250 kg SCALE-1", weight.getState() + " " + weight.getPeelingOrNetWeight() + " "
                + weight.getWeight() + " " + weight.getUint() + " " + weight.getName());
        EventBus.getDefault().unregister(this);
        service.destroy();
    }
}
