/*
 * Feeds tyre readings through LiveMonitorTest's car and sense helpers with the language set to
 * Japanese. It then checks what the alerts produced: the prompt file handed to MediaPlayerTool's
 * player, the text of notification 1, a wake lock and the CarData rows stored. Prompt files sit
 * under the ja folder, named by wheel position and fault. Between readings the main looper is
 * advanced so the previous prompt can finish.
 */
package com.fensanex.tpms.service;

import static com.fensanex.tpms.service.LiveMonitorTest.car;
import static com.fensanex.tpms.service.LiveMonitorTest.sense;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;

import com.fensanex.tpms.R;
import com.fensanex.tpms.database.CarData;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.util.MediaPlayerTool;
import com.fensanex.tpms.util.SharedpreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

/** MyApplication's alerts and their branches: prompt, notification, wake-up, stored warning. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void japanese() {
        // 3 is the value the language screen stores for Japanese.
        SharedpreferenceUtil.setIntBySaveName(app, "language_switch", 3);
        // An asset's data source is told by its offset in the resource apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    /** Whether the last prompt the player was given is this asset. */
    private void assertPlayed(String asset) throws Exception {
        try (AssetFileDescriptor fd = app.getAssets().openFd(asset)) {
            // The asset name is the failure message. The player's data source must equal the key
            // built from this asset's descriptor.
            assertEquals(asset, DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()),
                    shadowOf(MediaPlayerTool.mMediaPlayer).getDataSource());
        }
    }

    private String alertText() {
        // Alerts are read from notification id 1, whose latest text replaces any earlier one.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Senses, then lets the prompt (1 s, up to three times) finish so the next one can play. */
    private void senseAndWait(int major, double kPa, int celsius) {
        sense(major, kPa, celsius);
        // Four seconds covers three one-second plays with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void lowPressurePlaysTheWheelsPromptNotifiesWakesAndIsStored() throws Exception {
        car("TYPE_CAR4", "kPa", "00001", "00002", "00003", "00004");
        SmartTPMSDataTool.getInstance().startWork();
        shadowOf(Looper.getMainLooper()).idle();
        // Wheel 2 of a four-wheel car is announced as right front, and 150 kPa is reported as low
        // pressure.
        sense(2, 150, 30);
        assertPlayed("ja/right-front/press_low.wav");
        assertEquals(app.getString(R.string.location_right_before) + app.getString(R.string.press_low), alertText());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        List<CarData> stored = DBService.getAll(new CarData());
        assertEquals(1, stored.size());
        assertEquals("00002", stored.get(0).getCode());
        // The stored pressure is the reading as a decimal string.
        assertEquals("150.0", stored.get(0).getPressure());
    }

    @Test
    public void promptFollowsTheFaultsOnATwoWheeler() throws Exception {
        car("TYPE_TOTO", "kPa", "00001", "00002");
        SmartTPMSDataTool.getInstance().startWork();
        // On TYPE_TOTO, wheel 1 is the front. 350 kPa at 70 °C gives the combined high-pressure,
        // high-temperature prompt.
        senseAndWait(1, 350, 70);
        assertPlayed("ja/moto-front/press_high_temp_high.wav");
        senseAndWait(2, 250, 30);
        // A fall from 250 to 215 kPa on the rear wheel between two readings is announced as a
        // leak.
        senseAndWait(2, 215, 30);
        assertPlayed("ja/moto-rear/leak.wav");
        assertEquals(app.getString(R.string.location_after) + app.getString(R.string.leak), alertText());
        // Raw temperature 127 means a weak battery: only that is announced, not the heat.
        senseAndWait(2, 215, 87);
        assertPlayed("ja/moto-rear/voltage_low.wav");
        // Across all these faults, only one CarData row is stored.
        assertEquals(1, DBService.getAll(new CarData()).size());
    }

    @Test
    public void allPressureOkIsAnnouncedOnce() throws Exception {
        car("TYPE_CAR4", "kPa", "00001", "00002", "00003", "00004");
        SmartTPMSDataTool.getInstance().startWork();
        // Each wheel reports 250 kPa at 30 °C in turn. Once all four have reported, the all-ok
        // prompt plays and the notification says monitoring continues.
        for (int wheel = 1; wheel <= 4; wheel++) {
            senseAndWait(wheel, 250, 30);
        }
        assertPlayed("ja/allpressureok.wav");
        assertEquals(app.getString(R.string.continuous_monitoring), alertText());
        senseAndWait(3, 310, 30);
        // Wheel 3 is left rear. After 310 and then 285 kPa, the prompt last played is the
        // high-pressure one.
        senseAndWait(3, 285, 30);
        assertPlayed("ja/left-rear/press_high.wav");
        assertEquals(app.getString(R.string.location_left_after) + app.getString(R.string.press_high), alertText());
    }
}
