/*
 * Tests for the wheel position screen. A double tap chooses a wheel and a single tap on another
 * wheel swaps their sensor codes. Going back saves the new order, and the main screen then shows a
 * tip. touch() sends DOWN and UP pairs straight to a wheel view, code() reads that wheel's tvInit
 * text trimmed, and background() reads the resource id of its rl_BG background. Stored.car()
 * reloads the car to compare the saved code list.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.LocationChangeActivity;
import com.fensanex.tpms.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelSwapTest {

    @Test
    public void doubleTapOneWheelTapAnotherSwapsTheirCodesAndSaves() {
        TestSupport.reset();
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", "A3", "A4");
        LocationChangeActivity screen = Robolectric.buildActivity(LocationChangeActivity.class).setup().get();
        View car = screen.findViewById(R.id.mainCarView);
        // Two quick taps on icl1 choose it. The single tap on icl4 that follows swaps the two
        // codes.
        touch(car, R.id.icl1, 2);
        touch(car, R.id.icl4, 1);
        assertEquals("A4", code(car, R.id.icl1));
        assertEquals("A1", code(car, R.id.icl4));
        screen.onBackPressed();
        // List positions follow the wheel ids: icl1 is index 0 and icl4 is index 3. Only those two
        // entries changed.
        assertEquals(Arrays.asList("A4", "A2", "A3", "A1"), Stored.car().getCodeList());
        // back on the main screen, a tip says the codes changed
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.id_set_toast_content),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void swapRules() {
        TestSupport.reset();
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", " ", "A4");
        Activity screen = Robolectric.buildActivity(LocationChangeActivity.class).setup().get();
        View car = screen.findViewById(R.id.mainCarView);
        // Single taps without a chosen wheel must leave icl1 and icl2 unchanged.
        touch(car, R.id.icl1, 1);
        touch(car, R.id.icl2, 1);
        assertEquals("no wheel chosen: a tap swaps nothing", "A1", code(car, R.id.icl1));
        touch(car, R.id.icl2, 2);
        touch(car, R.id.icl2, 1);
        assertEquals("the chosen wheel itself: nothing", "A2", code(car, R.id.icl2));
        // Slot 3 holds a single space. Swapping moves A2 there and leaves icl2 blank, which code()
        // reads as an empty string after trimming.
        touch(car, R.id.icl3, 1);
        assertEquals("A2 moves onto the blank wheel", "A2", code(car, R.id.icl3));
        assertEquals("", code(car, R.id.icl2));
        // The backgrounds swap as well: the wheel that now has a code gets the numbered resource
        // and the emptied wheel gets the other one.
        assertEquals(R.drawable.bg_wheel_status_left_bottom_number, background(car, R.id.icl3));
        assertEquals(R.drawable.bg_wheel_status_right_up_what, background(car, R.id.icl2));
        touch(car, R.id.icl4, 1);
        assertEquals("the choice ends with the swap", "A4", code(car, R.id.icl4));
        screen.onBackPressed();
        // The emptied slot is saved as a single space, the same form as the blank slot the car
        // started with.
        assertEquals(Arrays.asList("A1", " ", "A2", "A4"), Stored.car().getCodeList());

        // two wheels ("TYPE_TOTO"): the same swap on the motorbike layout
        TestSupport.addCar("Moto", "TYPE_TOTO", "M1", "M2");
        screen = Robolectric.buildActivity(LocationChangeActivity.class).setup().get();
        View moto = screen.findViewById(R.id.mainCarMotoView);
        touch(moto, R.id.icl2, 2);
        touch(moto, R.id.icl1, 1);
        assertEquals("M2", code(moto, R.id.icl1));
        screen.onBackPressed();
        assertEquals(Arrays.asList("M2", "M1"), Stored.car().getCodeList());
    }

    /** Puts a finger on the wheel this many times in quick succession. */
    private static void touch(View layout, int wheel, int times) {
        // Events go straight to the wheel view at (1, 1), so layout position and hit testing play
        // no part.
        View view = layout.findViewById(wheel);
        for (int i = 0; i < times; i++) {
            // Every tap gets a fresh time, but the taps in this loop follow within milliseconds,
            // so two of them count as a double tap.
            long t = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(t, t, action, 1, 1, 0);
                view.dispatchTouchEvent(event);
                event.recycle();
            }
        }
    }

    private static String code(View layout, int wheel) {
        return ((TextView) layout.findViewById(wheel).findViewById(R.id.tvInit)).getText().toString().trim();
    }

    private static int background(View layout, int wheel) {
        return shadowOf(layout.findViewById(wheel).findViewById(R.id.rl_BG).getBackground()).getCreatedFromResId();
    }
}
