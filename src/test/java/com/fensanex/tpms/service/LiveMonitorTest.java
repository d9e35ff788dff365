/*
 * Drives the app end to end under Robolectric. record builds iBeacon advertisements, sense hands
 * them to the Bluetooth shadow's registered LE scan callback, and each test then checks what the
 * main screen's wheel views show. Each test first calls car, which wipes stored state, saves one
 * car with fixed limits and runs Start.host. Activities are built only after that, and sense only
 * works once the service has a scan running. record, sense and car are static, so ServiceApiTest
 * and WarningRulesTest reuse them.
 */
package com.fensanex.tpms.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.MainActivity;
import com.fensanex.tpms.activity.MyApplication;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.util.MediaPlayerTool;
import com.fensanex.tpms.view.MainTopCarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** A sensor's iBeacon reaches its wheel on the main screen, and the reading is cached. */
@RunWith(RobolectricTestRunner.class)
public class LiveMonitorTest {

    /**
     * Hex text of the 16 UUID bytes, two characters per byte, copied into the record by the loop
     * in record.
     */
    private static final String UUID_EB = "858c8986eb1041b2b39e81bf7734b6eb";

    /**
     * An advertisement as the sensors send it: flags, then Apple's iBeacon block with the EB UUID.
     * The code is status bit + major in hex; minor's low byte is status bit + temperature + 40,
     * its high byte the pressure in 2.5 kPa steps.
     */
    public static byte[] record(int major, int status, double kPa, int celsius) {
        // kPa / 2.5 truncates to whole steps. For 250 kPa, status 0 and 50 °C this gives 100 << 8
        // | 0 | 90, which is 0x645A. celsius + 40 must stay below 128 so it does not reach the
        // status bit at bit 7.
        int minor = ((int) (kPa / 2.5) << 8) | status << 7 | (celsius + 40);
        // Thirty bytes: the header, then sixteen zeros at indexes 9 to 24 that the loop below
        // overwrites with the UUID, then major and minor high byte first at 25 to 28, and a fixed
        // last byte at 29.
        byte[] r = {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                (byte) (major >> 8), (byte) major, (byte) (minor >> 8), (byte) minor, (byte) -59};
        for (int i = 0; i < 16; i++) {
            // Byte i comes from characters 2i and 2i+1; the cast keeps the low eight bits of the
            // parsed value.
            r[9 + i] = (byte) Integer.parseInt(UUID_EB.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }

    /** Hands one advertisement to the service's running LE scan and lets the main looper run. */
    public static void sense(int major, double kPa, int celsius) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getSingleLeScanCallback expects exactly one registered LE scan, so this only works after
        // the service has started scanning. The device address and RSSI -60 are the same on every
        // call.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"), -60,
                record(major, 0, kPa, celsius));
        // Runs the main-thread work the callback posted, so views have updated before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fresh state, a selected car with limits 200-300 kPa and 65 °C, then the host's start. */
    static Car car(String type, String unit, String... codes) {
        TestSupport.reset();
        // Drops the static player so a MediaPlayer left by an earlier test is not reused.
        MediaPlayerTool.mMediaPlayer = null;
        // Gives every data source a 1000 ms duration and no preparation delay, so MediaPlayer
        // calls in the app can prepare under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Car car = TestSupport.addCar("Car", type, codes);
        car.setPressureUnit(unit);
        car.setFrontWheelPressureMin(200);
        car.setFrontWheelPressureMax(300);
        car.setRearWheelPressureMin(200);
        car.setRearWheelPressureMax(300);
        car.setFrontWheelTempMax(65);
        car.setRearWheelTempMax(65);
        // The limits set above reach the app only once saved, which happens before Start.host.
        MyApplication.getInstance().saveCarInfo(car);
        Start.host();
        return car;
    }

    /**
     * Looks the id up inside one wheel's layout, since every wheel reuses child ids such as
     * tvWheelPressure.
     */
    static String text(View wheel, int id) {
        return ((TextView) wheel.findViewById(id)).getText().toString();
    }

    @Test
    public void readingShowsOnItsWheelInTheCarsUnitAndSurvivesARestart() {
        // Only the second slot is coded; " " marks an empty slot. The code is given in lower case
        // and expected in upper case on screen.
        car("TYPE_CAR4", "Bar", " ", "01a2b", " ", " ");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Major 0x1A2B matches code 01a2b, so the reading lands on icl2, the view for the second
        // slot.
        sense(0x1A2B, 250, 50);
        View wheel = main.get().findViewById(R.id.mainCarView).findViewById(R.id.icl2);
        assertEquals("01A2B", text(wheel, R.id.tvInit));
        // 250 kPa in the car's Bar unit is 2.5, inside 200 to 300, hence the normal colour below.
        assertEquals("2.5Bar", text(wheel, R.id.tvWheelPressure));
        assertEquals("50°C", text(wheel, R.id.tvWheelTemp));
        TextView pressure = wheel.findViewById(R.id.tvWheelPressure);
        assertEquals(main.get().getColor(R.color.MainActvity_tv_color), pressure.getCurrentTextColor());

        // 150 kPa is under the 200 minimum, so the text turns to the warning colour.
        sense(0x1A2B, 150, 50);
        assertEquals("1.5Bar", text(wheel, R.id.tvWheelPressure));
        assertEquals(main.get().getColor(R.color.MainActvity_tv_colorwarning), pressure.getCurrentTextColor());

        main.pause().stop().destroy();
        // Clears the static tempDevice2 before the new activity is built, so the check below rests
        // on the stored reading and not on that field.
        MainTopCarView.tempDevice2 = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1.5Bar", text(again.findViewById(R.id.mainCarView).findViewById(R.id.icl2), R.id.tvWheelPressure));
    }

    @Test
    public void scanningStartsWhenBluetoothTurnsOn() {
        car("TYPE_CAR4", "kPa", "00001", " ", " ", " ");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.disable();
        // With Bluetooth off, starting work registers no scan, as the zero below shows.
        SmartTPMSDataTool.getInstance().startWork();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
        adapter.enable();
        // The state change is broadcast here so the app's receiver sees Bluetooth come on and
        // starts the single scan checked below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void twoWheelCarShowsItsRearWheelOnTheMotoView() {
        car("TYPE_TOTO", "kPa", " ", "0BEEF");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sense(0xBEEF, 250, 30);
        // Two-wheel cars are drawn in mainCarMotoView; the second slot, coded 0BEEF, is its icl2.
        View wheel = main.findViewById(R.id.mainCarMotoView).findViewById(R.id.icl2);
        assertEquals("0BEEF", text(wheel, R.id.tvInit));
        // In kPa the value keeps one decimal, 250.0.
        assertEquals("250.0kPa", text(wheel, R.id.tvWheelPressure));
        assertEquals("30°C", text(wheel, R.id.tvWheelTemp));
    }

    /** A leak without a pressure warning flashes red for a second, then shows the wheel's state as it is then. */
    @Test
    public void leakFlashEndsInTheWheelsCurrentState() {
        // The same readings run on both layouts; car resets everything at the top of each pass.
        for (String type : new String[]{"TYPE_CAR4", "TYPE_TOTO"}) {
            car(type, "kPa", "00001", " ", " ", " ");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View wheel = main.findViewById("TYPE_TOTO".equals(type) ? R.id.mainCarMotoView : R.id.mainCarView)
                    .findViewById(R.id.icl1);
            TextView pressure = wheel.findViewById(R.id.tvWheelPressure);
            View background = wheel.findViewById(R.id.rl_BG);
            sense(1, 250, 30);
            // 250 to 220 is a drop of 30 while still in range, which counts as a leak and starts
            // the flash.
            sense(1, 220, 30);
            // 150 arrives during the flash and is below the 200 minimum.
            sense(1, 150, 30);
            // Once the one-second flash ends, the text must show the latest reading's low-pressure
            // warning.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(type + ": low pressure stays red", main.getColor(R.color.MainActvity_tv_colorwarning),
                    pressure.getCurrentTextColor());
            sense(1, 250, 70);
            // 70 °C is over the 65 °C limit. The background is recorded at once, so the check
            // below shows a flash ending does not swap it for an older look.
            int hot = shadowOf(background.getBackground()).getCreatedFromResId();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(type + ": too hot stays red", hot, shadowOf(background.getBackground()).getCreatedFromResId());
        }
    }
}
