/*
 * Pairs sensor codes to wheel slots on SearchSensorActivity, reached from
 * SettingSelectSensorWayActivity by choosing the hand, auto or QR way. Hand opens HandSearchDialog
 * for a typed code. Auto opens SearchDialog while a BLE scan runs and fills it from a tyre-sensor
 * advertisement it hears. QR starts CaptureActivity and trims its result text by a fixed rule.
 * Slot views live in mainCarView; each way writes the tapped slot, and the final list check shows
 * the codes reach the stored car. The last test checks that the auto search countdown stops once
 * its screen is destroyed.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.SearchSensorActivity;
import com.fensanex.tpms.activity.SettingSelectSensorWayActivity;
import com.fensanex.tpms.viewUtil.HandSearchDialog;
import com.fensanex.tpms.viewUtil.SearchDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import qrcodelib.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class SensorPairingTest {

    @Test
    public void handAutoAndQrFillTheTappedSlotsAndAreSaved() throws Exception {
        TestSupport.reset();
        Start.host();
        // Four empty slots, so every code below comes from pairing.
        TestSupport.addCar("Car", "TYPE_CAR4", " ", " ", " ", " ");

        // Hand: the typed code goes into the tapped slot
        SearchSensorActivity hand = open(R.id.selectsensorway_rl_handWay);
        tap(hand, R.id.icl1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HandSearchDialog);
        ((EditText) dialog.findViewById(R.id.et_id)).setText("1A2B3C");
        // The dialog's R.id.photos view confirms the typed code.
        dialog.findViewById(R.id.photos).performClick();
        assertEquals("1A2B3C", slot(hand, R.id.icl1));
        hand.onBackPressed();

        // Auto: a sensor heard during the scan fills the dialog; OK puts it in the slot
        SearchSensorActivity auto = open(R.id.selectsensorway_rl_autoWay);
        tap(auto, R.id.icl2);
        SearchDialog search = (SearchDialog) ShadowDialog.getLatestDialog();
        // The scan callback is read from the adapter the screen got through BluetoothManager.
        BluetoothAdapter adapter = ((BluetoothManager) auto.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Major bytes 0x1A and 0x2B give the code "01A2B" checked below.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), -60,
                beacon(0x1A, 0x2B));
        EditText found = search.findViewById(R.id.et_id);
        // Waits at most 100 passes of 50 ms, five seconds, idling the main looper each pass so
        // posted updates reach the field.
        for (int i = 0; i < 100 && found.length() == 0; i++) { // the countdown ticks on a timer thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("01A2B", found.getText().toString());
        // Confirms the found code the same way as the hand dialog.
        search.findViewById(R.id.photos).performClick();
        assertEquals("01A2B", slot(auto, R.id.icl2));
        auto.onBackPressed();

        // QR: the scanner's text, cut to the code, goes into the slot
        SearchSensorActivity qr = open(R.id.selectsensorway_rl_qrWay);
        // Only the part before '-' is kept.
        assertEquals("ABC123", scan(qr, R.id.icl3, Activity.RESULT_OK, "ABC123-0001"));
        qr.onBackPressed();

        // Slots 1 to 3 hold the three paired codes and the fourth keeps its blank; each screen was
        // left with back before this read.
        assertEquals(Arrays.asList("1A2B3C", "01A2B", "ABC123", " "), Stored.car().getCodeList());
    }

    @Test
    public void qrTextRule() {
        TestSupport.reset();
        TestSupport.addCar("Car", "TYPE_CAR4", " ", " ", " ", " ");
        SearchSensorActivity qr = open(R.id.selectsensorway_rl_qrWay);
        assertEquals("text before '-'", "12AB34", scan(qr, R.id.icl1, Activity.RESULT_OK, "12AB34-5678-9"));
        // The text is twelve characters with no '-', so its last six, A2B3C4, are kept.
        assertEquals("no '-': the last 6", "A2B3C4", scan(qr, R.id.icl2, Activity.RESULT_OK, "TPMS00A2B3C4"));
        assertEquals("6 or fewer: as is", "A2B3", scan(qr, R.id.icl3, Activity.RESULT_OK, "A2B3"));
        // icl1 still holds 12AB34 from the first scan, and a cancelled scan must leave it.
        assertEquals("cancelled scan: slot kept", "12AB34", scan(qr, R.id.icl1, Activity.RESULT_CANCELED, "999999"));
    }

    @Test
    public void leavingDuringAnAutoSearchEndsItsCountdown() throws Exception {
        TestSupport.reset();
        Start.host();
        TestSupport.addCar("Car", "TYPE_CAR4", " ", " ", " ", " ");
        SettingSelectSensorWayActivity select = Robolectric.buildActivity(SettingSelectSensorWayActivity.class).setup().get();
        select.findViewById(R.id.selectsensorway_rl_autoWay).performClick();
        ActivityController<SearchSensorActivity> auto = Robolectric.buildActivity(SearchSensorActivity.class,
                shadowOf(select).getNextStartedActivity()).setup();
        tap(auto.get(), R.id.icl1);
        SearchDialog search = (SearchDialog) ShadowDialog.getLatestDialog();
        TextView title = search.findViewById(R.id.title);
        // The countdown title starts as the searching text plus 120s.
        String counting = auto.get().getString(R.string.SearchSensorActivity_searching) + "120s";
        assertEquals(counting, title.getText().toString());
        // Destroying the activity while the dialog is up must stop the countdown.
        auto.pause().stop().destroy();
        // A real sleep is used because ticks come from a timer thread; 1.5 s is long enough for a
        // once-a-second tick, and the idle then runs anything it posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no tick after leaving", counting, title.getText().toString());
    }

    /** Picks the pairing way on SettingSelectSensorWayActivity and opens the search screen it starts. */
    private static SearchSensorActivity open(int way) {
        SettingSelectSensorWayActivity select = Robolectric.buildActivity(SettingSelectSensorWayActivity.class).setup().get();
        select.findViewById(way).performClick();
        // The way click starts SearchSensorActivity, and building the screen from this intent
        // gives it what the selector put there.
        Intent next = shadowOf(select).getNextStartedActivity();
        return Robolectric.buildActivity(SearchSensorActivity.class, next).setup().get();
    }

    private static View wheel(Activity screen, int slot) {
        // The search screen reuses mainCarView, so slots have the same ids as on the main screen.
        return screen.findViewById(R.id.mainCarView).findViewById(slot);
    }

    private static void tap(Activity screen, int slot) {
        wheel(screen, slot).performClick();
    }

    private static String slot(Activity screen, int slot) {
        return ((TextView) wheel(screen, slot).findViewById(R.id.tvInit)).getText().toString();
    }

    /** Taps the slot; the scanner screen it opens returns text in extra "result". */
    private static String scan(SearchSensorActivity screen, int slot, int resultCode, String text) {
        tap(screen, slot);
        // In QR mode a slot tap starts CaptureActivity, checked here by class name.
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Returns the text to the search screen in the "result" extra, as the scanner screen
        // would.
        shadowOf(screen).receiveResult(scanner, resultCode, new Intent().putExtra("result", text));
        return slot(screen, slot);
    }

    /** An advertisement of the tyre sensors' iBeacon (UUID ...b6eb) with this major; code "0" + major. */
    private static byte[] beacon(int majorHigh, int majorLow) {
        // Thirty bytes in the same layout as LiveMonitorTest.record: header at 0 to 8, UUID at 9
        // to 24, major at 25 and 26.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        byte[] uuid = {(byte) 0x85, (byte) 0x8c, (byte) 0x89, (byte) 0x86, (byte) 0xeb, 0x10, 0x41, (byte) 0xb2,
                (byte) 0xb3, (byte) 0x9e, (byte) 0x81, (byte) 0xbf, 0x77, 0x34, (byte) 0xb6, (byte) 0xeb};
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy(uuid, 0, record, 9, uuid.length);
        record[25] = (byte) majorHigh;
        // The minor bytes at 27 and 28 are left zero.
        record[26] = (byte) majorLow;
        // The same last byte as (byte) -59 in LiveMonitorTest.record.
        record[29] = (byte) 0xC5;
        return record;
    }
}
