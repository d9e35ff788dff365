/*
 * Tests for the voice learning screen, which searches for BLE devices, lists the matching dongles
 * and sends the current car's sensor codes to the one that is tapped. open() resets state, calls
 * Start.host, adds a car with the given codes and builds the screen. scan() taps search and feeds
 * two results to each registered LE scan callback. tapFirst() taps the first listed device and
 * advances the clock past the delayed connect. assertDialog() checks the text of the TipsDialog
 * shown last, which reports the outcome: written, connection failure, or no codes to send.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.VoicelearningActivity;
import com.fensanex.tpms.viewUtil.TipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class VoiceDongleTest {

    @Test
    public void tappedDongleReceivesTheCarsCodesAndSuccessShows() {
        // Four real codes, so there is data to send; the expected write joins them with commas.
        VoicelearningActivity screen = open("A1", "A2", "A3", "A4");
        BluetoothDevice dongle = scan(screen, "AA:BB:CC:DD:EE:02", "MLD-V1");
        // The UUIDs are random, so the test fixes no particular service or characteristic. It only
        // offers one primary service holding one writable characteristic.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // The interceptor runs when the screen opens a GATT connection. It makes the service
        // discoverable and reports the connection, so the screen can go on to service discovery
        // and the write.
        shadowOf(dongle).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).notifyConnection(dongle.getAddress());
        });
        tapFirst(screen);
        BluetoothGatt gatt = shadowOf(dongle).getBluetoothGatts().get(0);
        // The last bytes written to the GATT are the codes joined by commas in UTF-8, with no
        // other framing.
        assertEquals("A1,A2,A3,A4", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        assertDialog(screen, R.string.VoiceLearnActivity_device_tips_message_connect_writedatasuccess);
    }

    @Test
    public void refusedConnectionShowsFailureAndNoCodesNoSend() {
        // One real code and three blank slots. Blank slots are single spaces, so here the screen
        // still has something to send.
        VoicelearningActivity screen = open("A1", " ", " ", " ");
        BluetoothDevice dongle = scan(screen, "AA:BB:CC:DD:EE:04", "MLD-V2");
        tapFirst(screen);
        // Status 133 with STATE_DISCONNECTED makes the connection fail. Idling then delivers that
        // callback so the failure dialog can appear.
        shadowOf(dongle).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertDialog(screen, R.string.VoiceLearnActivity_device_tips_message_abnormal_connecting);

        // a car with no sensor codes: nothing to send, the screen says so and closes on OK
        screen = open(" ", " ", " ", " ");
        // With every slot blank, the dialog appears as soon as the screen opens, without any
        // search or tap.
        assertDialog(screen, R.string.VoiceLearnActivity_device_tips_msg_bond_failed);
        // photos is the id of the dialog's confirm button. Clicking it must finish the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.photos).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchWorksOnceBluetoothIsTurnedOnFromTheScreen() {
        TestSupport.reset();
        Start.host();
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", " ", " ", " ");
        // Bluetooth off when the screen opens (the host reports LE off only in flight mode)
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        // Airplane mode is switched on and the adapter disabled before the screen is built, so the
        // screen opens with Bluetooth reported off.
        Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        VoicelearningActivity screen = Robolectric.buildActivity(VoicelearningActivity.class).setup().get();
        // Bluetooth comes back only after the screen exists. The scan below then asserts a
        // one-item list, so search must work without reopening the screen.
        Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 0);
        adapter.enable();
        scan(screen, "AA:BB:CC:DD:EE:05", "MLD-V3");
    }

    /**
     * The order is reset, host, then car. The car must exist before setup, because the screen
     * reads it while it is being created.
     */
    private static VoicelearningActivity open(String... codes) {
        TestSupport.reset();
        Start.host();
        TestSupport.addCar("Car", "TYPE_CAR4", codes);
        return Robolectric.buildActivity(VoicelearningActivity.class).setup().get();
    }

    /** Search, then two devices answer: only the one named "MLD…" is listed. */
    private static BluetoothDevice scan(VoicelearningActivity screen, String mac, String name) {
        screen.findViewById(R.id.btnSearch).performClick();
        // The adapter comes from the screen's own BluetoothManager. Its LE scanner is the one that
        // took the callbacks registered when search was tapped.
        BluetoothAdapter adapter = ((BluetoothManager) screen.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("AA:BB:CC:DD:EE:99");
        shadowOf(other).setName("Headset");
        BluetoothDevice dongle = adapter.getRemoteDevice(mac);
        shadowOf(dongle).setName(name);
        // Each registered callback gets both results. If search registered no callback, nothing
        // arrives and the count check below fails.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Results carry RSSI -50, timestamp 0 and no scan record, so the listing can only
            // depend on the device itself, such as its name.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(other, null, -50, 0));
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(dongle, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.lvSearchResult);
        // Exactly one item: the Headset device at the fixed address ending 99 must be left out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(name, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.listview_item_tv_name)).getText());
        return dongle;
    }

    /** Taps the listed dongle; the screen connects half a second later. */
    private static void tapFirst(VoicelearningActivity screen) {
        ListView list = screen.findViewById(R.id.lvSearchResult);
        // The click uses position 0 and id 0 with a freshly inflated row view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // idleFor moves the clock 500 ms forward so the delayed connect runs. The plain idle
        // afterwards runs anything that connect posted, such as the GATT callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertDialog(VoicelearningActivity screen, int message) {
        // The cast throws if the latest dialog is not a TipsDialog, so a dialog of the wrong type
        // fails the test as well.
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected text comes from the screen's resources, so the check holds in any locale.
        assertEquals(screen.getString(message), ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }
}
