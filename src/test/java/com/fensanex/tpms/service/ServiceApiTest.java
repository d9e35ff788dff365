/*
 * Uses the service's AIDL interface the way another app would. It binds with an Intent carrying
 * MainActivity.ACTION, registers a callback, turns scan notifications on, starts work and feeds
 * advertisements through LiveMonitorTest.sense. The callback records each event as a string in
 * heard, so a single list comparison checks both which events arrive and their order. A second
 * test checks that destroying the service leaves no LE scan registered.
 */
package com.fensanex.tpms.service;

import static com.fensanex.tpms.service.LiveMonitorTest.car;
import static com.fensanex.tpms.service.LiveMonitorTest.sense;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.fensanex.tpms.activity.MainActivity;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.models.BleBeaconReceiveInfo;
import com.fensanex.tpms.models.DataCurrentInfo;
import com.fensanex.tpms.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Another app binds the service by its action and drives it through ISmartTPMSData. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {

    @Test
    public void anotherAppBindsByActionAndReadsTheCarAndItsWheels() throws Exception {
        car("TYPE_CAR4", "kPa", "00001", "00002", " ", " ");
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous connection hand the binder out to the test.
        ISmartTPMSData[] api = new ISmartTPMSData[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                api[0] = ISmartTPMSData.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // setPackage limits the action intent to this app's own package.
        assertTrue(app.bindService(new Intent(MainActivity.ACTION).setPackage(app.getPackageName()), connection,
                Context.BIND_AUTO_CREATE));
        // The connection is delivered on the main looper, so api[0] is set only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> heard = new ArrayList<>();
        ISmartTPMSDataCallback callback = new ISmartTPMSDataCallback.Stub() {
            @Override
            public void onLeScanEnable(boolean enable) {
                heard.add("scan " + enable);
            }

            @Override
            public void onLeScanDevice(String json) {
                // Each beacon is tagged by its code, taken from the major, so known and unknown
                // sensors can be told apart.
                heard.add("beacon " + JsonUtils.JSONToObj(json, BleBeaconReceiveInfo.class).getCode());
            }

            @Override
            public void onReceiveDeviceInfo(String json) {
                DataCurrentInfo info = JsonUtils.JSONToObj(json, DataCurrentInfo.class);
                heard.add("wheel " + info.getDeviceIndex() + " " + info.getPressure());
            }
        };
        api[0].registerCallback("com.other.app", callback);
        api[0].controlLeScanNotify(true);
        api[0].startWork();
        // Code 00002 is slot index 1, so this gives a wheel report and then a beacon report.
        sense(2, 250, 30);
        // Major 9 matches no slot, so only a beacon report follows.
        sense(9, 250, 30);
        assertEquals(List.of("scan true", "wheel 1 250.0", "beacon 00002", "beacon 00009"), heard);

        assertEquals("Car", JsonUtils.JSONToObj(api[0].getCarCurrentInfo(), Car.class).getName());
        DataCurrentInfo wheel = JsonUtils.JSONToObj(api[0].getCurrentDeviceInfo(1), DataCurrentInfo.class);
        assertEquals("00002", wheel.getCode());
        assertEquals("30", wheel.getTemperature());
        // Slot 0 has a code but was never heard, so there is no reading to return.
        assertEquals(null, api[0].getCurrentDeviceInfo(0));

        api[0].controlLeScanNotify(false);
        api[0].unregisterCallback("com.other.app", callback);
        // With notifications off and the callback gone, this reading adds nothing, which the size
        // 4 check confirms.
        sense(2, 240, 30);
        api[0].stopWork();
        assertEquals(4, heard.size());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void aDestroyedServiceStopsScanning() {
        car("TYPE_CAR4", "kPa", "00001", " ", " ", " ");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ServiceController<SmartTPMSDataService> service = Robolectric.buildService(SmartTPMSDataService.class).create();
        service.get().startScanDevice();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        service.destroy();
        // Lets 30 simulated seconds of main-looper work run after destroy before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }
}
