/*
 * Robolectric tests for the settings list screen. They cover the privacy consent dialog, the voice
 * and auto-start switches kept in shared preferences, the screen or link each row opens, and
 * whether the auto-start switch lets a boot broadcast start BLE scanning. Each test first calls
 * TestSupport.reset and adds a four-wheel car. The second test also calls Start.host before
 * opening the screen.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.LocationChangeActivity;
import com.fensanex.tpms.activity.ServiceAgreementActivity;
import com.fensanex.tpms.activity.SettingCarInfoActivity;
import com.fensanex.tpms.activity.SettingHelpActivity;
import com.fensanex.tpms.activity.SettingLanguageSwitchActivity;
import com.fensanex.tpms.activity.SettingListActivity;
import com.fensanex.tpms.activity.SettingSelectSensorWayActivity;
import com.fensanex.tpms.activity.SettingsWheelActivity;
import com.fensanex.tpms.activity.VoicelearningActivity;
import com.fensanex.tpms.util.SharedpreferenceUtil;
import com.fensanex.tpms.viewUtil.PrivateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void hubStoresSwitchesOpensEveryScreenAndAsksConsentOnce() {
        TestSupport.reset();
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", "A3", "A4");
        // the privacy dialog: declining closes the screen, and the dialog comes back next time
        SettingListActivity declined = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        // button_2 is the decline button. Declining stores no consent, so the second instance
        // opened just below shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_2).performClick();
        assertTrue(declined.isFinishing());
        // A fresh instance is needed because the declined one is already finishing; its onCreate
        // raises the dialog again.
        SettingListActivity hub = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The check needs both the PrivateDialog type and isShowing, so a dialog of another type
        // fails even when it is on screen.
        assertTrue(privacy instanceof PrivateDialog && privacy.isShowing());
        // agreeing stores consent and closes it
        privacy.findViewById(R.id.button_0).performClick();
        // Consent is read with getBooleanBySaveName1, a different getter from the
        // getBooleanBySaveName used for the two switches below, under the key private_accept_info.
        assertTrue(SharedpreferenceUtil.getBooleanBySaveName1(hub, "private_accept_info"));
        assertFalse(privacy.isShowing());

        // both switches start on and are stored off by a tap
        hub.findViewById(R.id.ivBtnVoice).performClick();
        hub.findViewById(R.id.ivBtnAutoStart).performClick();
        // The switch values are checked in storage under VoiceWarning and autorun, not on the
        // views, so the tap must have saved them.
        assertFalse(SharedpreferenceUtil.getBooleanBySaveName(hub, "VoiceWarning"));
        assertFalse(SharedpreferenceUtil.getBooleanBySaveName(hub, "autorun"));
        // A new instance can only show switch_off by reading the stored values, which proves the
        // state survives beyond the instance that changed it.
        SettingListActivity again = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        assertEquals(R.drawable.switch_off, shadowOf(again.findViewById(R.id.ivBtnVoice).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.switch_off, shadowOf(again.findViewById(R.id.ivBtnAutoStart).getBackground()).getCreatedFromResId());
        // The latest dialog is still the one caught before consent was given, so opening this
        // instance showed no new dialog.
        assertSame("consent given: no dialog again", privacy, ShadowDialog.getLatestDialog());

        // rows and screens are parallel arrays: index i pairs a row with the activity it must
        // start. Both serviceAgreement and privacyPolicy lead to ServiceAgreementActivity.
        int[] rows = {R.id.btnCarSetting, R.id.btnWheelSetting, R.id.btnSensorSetting, R.id.btnAdjustWheelSetting,
                R.id.btnVoiceControllerSetting, R.id.rlLanguageSwitch, R.id.btnHelp, R.id.serviceAgreement, R.id.privacyPolicy};
        Class<?>[] screens = {SettingCarInfoActivity.class, SettingsWheelActivity.class, SettingSelectSensorWayActivity.class,
                LocationChangeActivity.class, VoicelearningActivity.class, SettingLanguageSwitchActivity.class,
                SettingHelpActivity.class, ServiceAgreementActivity.class, ServiceAgreementActivity.class};
        for (int i = 0; i < rows.length; i++) {
            again.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes each started intent off the queue, so every pass of the
            // loop checks only the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        }
        again.findViewById(R.id.btnEvaluate).performClick();
        Intent rate = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Only the action and the http scheme are checked; the address opened is not.
        assertEquals("http", rate.getData().getScheme());
    }

    @Test
    public void autoStartSwitchGatesMonitoringAfterBoot() {
        TestSupport.reset();
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", "A3", "A4");
        Start.host();
        SettingListActivity hub = Robolectric.buildActivity(SettingListActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // The switch starts on, so this first tap turns autorun off before the boot broadcast.
        hub.findViewById(R.id.ivBtnAutoStart).performClick();
        hub.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast and runs whatever the receiver posts, so
        // the scan check sees the result.
        shadowOf(Looper.getMainLooper()).idle();
        // With autorun off, booting registers no LE scan callback with the default adapter.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // The second tap turns autorun back on. The same broadcast then registers exactly one scan
        // callback.
        hub.findViewById(R.id.ivBtnAutoStart).performClick();
        hub.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }
}
