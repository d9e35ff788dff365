/*
 * Tests for the wheel settings screen: the pressure and temperature unit radio buttons, the limit
 * bars, saving on back, restoring defaults, and reading a temperature unit stored as its label
 * text. The screen shows limits converted to the chosen unit, while the car keeps them in kPa and
 * °C. Stored.car() reloads the car after each back press to check what was written. The drag
 * helper touches the stubbed RangeSeekBar, whose value follows the finger's x position.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.SettingsWheelActivity;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WheelSettingsTest {

    @Test
    public void unitsLimitsAndDefaultsAreShownAndSavedOnBack() {
        TestSupport.reset();
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", "A3", "A4");
        SettingsWheelActivity screen = Robolectric.buildActivity(SettingsWheelActivity.class).setup().get();
        // a new car gets the defaults: 280 / 190 kPa, 65 °C
        assertShown(screen, "280", "190", "65");

        click(screen, R.id.rb_Preasure_bar);
        click(screen, R.id.rb_temp_f);
        // The values are converted from the defaults: 280 kPa is 2.8 bar, 190 kPa is 1.9 bar, and
        // 65 °C is 65 × 9/5 + 32 = 149 °F.
        assertShown(screen, "2.8", "1.9", "149");

        // the user drags the front lower limit to its top (500): the upper limit keeps 30 above it
        drag(screen, R.id.sbFrontPressure_lower, Float.MAX_VALUE);
        // The upper limit is pushed to 500 + 30 = 530 kPa, which shows as 5.3 bar.
        assertEquals("5.3", text(screen, R.id.tvFrontPreasure_num_max));
        assertEquals("5.0", text(screen, R.id.tvFrontPreasure_num_min));

        screen.onBackPressed();
        Car car = Stored.car();
        assertEquals("Bar", car.getPressureUnit());
        assertEquals("F", car.getTempUnit());
        // The stored limits stay in kPa and °C (530, 500, 65) even though bar and °F were on
        // screen, while the unit fields record the choice.
        assertEquals(530f, car.getFrontWheelPressureMax(), 0);
        assertEquals(500f, car.getFrontWheelPressureMin(), 0);
        // The rear limit was never touched, so it keeps the 280 kPa default.
        assertEquals(280f, car.getRearWheelPressureMax(), 0);
        assertEquals(65f, car.getFrontWheelTempMax(), 0);

        // reopened it shows what was saved; restore defaults brings back kPa, °C and the default limits
        screen = Robolectric.buildActivity(SettingsWheelActivity.class).setup().get();
        // On reopening, the stored units come back as well: 530 kPa shows as 5.3 bar and 65 °C as
        // 149 °F.
        assertEquals("5.3", text(screen, R.id.tvFrontPreasure_num_max));
        assertEquals("149", text(screen, R.id.tvFrontTemp));
        screen.findViewById(R.id.btnResotre).performClick();
        // photos is the confirm button of the restore dialog. The defaults only apply after
        // confirming.
        ShadowDialog.getLatestDialog().findViewById(R.id.photos).performClick();
        assertShown(screen, "280", "190", "65");
        screen.onBackPressed();
        car = Stored.car();
        assertEquals("kPa", car.getPressureUnit());
        assertEquals("C", car.getTempUnit());
        assertEquals(280f, car.getFrontWheelPressureMax(), 0);
    }

    @Test
    public void unitConversionAndSaveRules() {
        TestSupport.reset();
        Car stored = TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", "A3", "A4");
        // The car is edited and stored again with DBService.add before the screen opens, so the
        // screen starts from these values.
        stored.setTempUnit("°F"); // the label text, as older versions stored it
        stored.setFrontWheelPressureMax(280);
        stored.setFrontWheelPressureMin(190);
        stored.setRearWheelPressureMax(280);
        stored.setRearWheelPressureMin(190);
        stored.setFrontWheelTempMax(65);
        stored.setRearWheelTempMax(65);
        DBService.add(stored);
        SettingsWheelActivity screen = Robolectric.buildActivity(SettingsWheelActivity.class).setup().get();
        // The old label text °F is still recognised, so the °F button comes up checked.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_temp_f)).isChecked());
        assertEquals("149", text(screen, R.id.tvFrontTemp));

        // the bars hold kPa; each unit shows them converted, one decimal
        click(screen, R.id.rb_Preasure_psi);
        // With 280 × 0.145038 ≈ 40.61 and 190 × 0.145038 ≈ 27.56, rounding to one decimal gives
        // 40.6 and 27.6 psi.
        assertShown(screen, "40.6", "27.6", "149");
        click(screen, R.id.rb_Preasure_kgcm);
        // 280 kPa is about 2.855 kg/cm², shown as 2.9.
        assertEquals("2.9", text(screen, R.id.tvFrontPreasure_num_max));
        click(screen, R.id.rb_temp_c);
        click(screen, R.id.rb_Preasure_kpa);

        // a drag lands between whole kPa: shown and stored cut to a whole number
        drag(screen, R.id.sbRearPressure_upper, 0.37f);
        float dragged = ((RangeSeekBar) screen.findViewById(R.id.sbRearPressure_upper)).getCurrentRange()[0];
        assertTrue(dragged != (int) dragged);
        // The int cast cuts toward zero, which is what the screen must show.
        assertEquals(String.valueOf((int) dragged), text(screen, R.id.tvRearPreasure_num_max));
        screen.onBackPressed();
        Car car = Stored.car();
        assertEquals((int) dragged, car.getRearWheelPressureMax(), 0);
        assertEquals("C", car.getTempUnit());
        assertEquals("kPa", car.getPressureUnit());
    }

    /**
     * The same values are checked for front and rear, because the defaults and unit changes apply
     * to both.
     */
    private static void assertShown(Activity screen, String max, String min, String temp) {
        assertEquals(max, text(screen, R.id.tvFrontPreasure_num_max));
        assertEquals(min, text(screen, R.id.tvFrontPreasure_num_min));
        assertEquals(temp, text(screen, R.id.tvFrontTemp));
        assertEquals(max, text(screen, R.id.tvRearPreasure_num_max));
        assertEquals(min, text(screen, R.id.tvRearPreasure_num_min));
        assertEquals(temp, text(screen, R.id.tvRearTemp));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** A finger put down and lifted at this share of the bar's width (clamped to the bar). */
    private static void drag(Activity screen, int id, float share) {
        RangeSeekBar bar = screen.findViewById(id);
        // The bar must be laid out; with a width of 0 every share would land on x = 0.
        assertTrue(bar.getWidth() > 0);
        // The min keeps shares above 1 from landing past the right edge. Shares below 0 are not
        // clamped here.
        float x = Math.min(bar.getWidth(), bar.getWidth() * share);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP share one time and one point, halfway down the bar. The stubbed bar sets
            // its value from x on both events.
            MotionEvent event = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
