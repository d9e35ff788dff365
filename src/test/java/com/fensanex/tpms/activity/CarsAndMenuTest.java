/*
 * Drives AddCarActivity and MainActivity under Robolectric. The first test presses each
 * wheel-layout button on a first-run add screen, then reads the stored cars back through a
 * reopened database. The second stores three cars and works the sliding menu's car list. Each test
 * starts from TestSupport.reset(), so no database, current car or reading cache carries over.
 * Started screens are checked through the shadow's queue of started intents, and posted work is
 * run by idling the main looper before asserting.
 */
package com.fensanex.tpms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.database.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;

/** Adding a car, and the side menu's car list on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class CarsAndMenuTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        Start.host();
        // Gives every media data source a 1000 ms duration and no preparation delay, so any voice
        // prompt the screens play can be set up by the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void addCarButtonsStoreCarsWithBlankCodesAndOpenMain() {
        Intent first = new Intent().putExtra(AddCarActivity.FROM_FLAG, AddCarActivity.ADD_FLAG_FIRST);
        AddCarActivity activity = Robolectric.buildActivity(AddCarActivity.class, first).setup().get();
        // Pressed in this order, the buttons store cars 1 to 4, and the types and wheel counts
        // below are matched to them by index.
        int[] buttons = {R.id.btnWheel4, R.id.btnWheel6_1, R.id.btnWheel6_2, R.id.btnWheel6_3};
        for (int button : buttons) {
            activity.findViewById(button).performClick();
            // Each press must queue a start of MainActivity carrying mainIn=true.
            // getNextStartedActivity pops it, so the next press is checked against its own intent.
            Intent main = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("mainIn", false));
        }

        TestSupport.reset(); // read back through a fresh database session
        List<Car> cars = DBService.getAll(new Car());
        String[] types = {"TYPE_CAR4", "TYPE_CAR6_1", "TYPE_CAR6_2", "TYPE_TOTO"};
        // btnWheel6_3 gives a two-wheel TYPE_TOTO car, so its code list holds two blank " "
        // entries; the others hold four or six.
        int[] wheels = {4, 6, 6, 2};
        String prefix = activity.getString(R.string.addcarActivity_carName);
        assertEquals(4, cars.size());
        for (int i = 0; i < 4; i++) {
            Car car = cars.get(i);
            // Names are the string prefix plus a 1-based count, so the third button gives prefix +
            // "3".
            assertEquals(prefix + (i + 1), car.getName());
            assertEquals(types[i], car.getType());
            assertEquals("kPa", car.getPressureUnit());
            assertEquals("C", car.getTempUnit());
            String[] blanks = new String[wheels[i]];
            Arrays.fill(blanks, " ");
            assertEquals(Arrays.asList(blanks), car.getCodeList());
        }
        // The current car is the first one stored.
        assertEquals(cars.get(0).get_id(), MyApplication.getInstance().getCar().get_id());
    }

    /**
     * Concatenates car names in adapter order, so "CBA" means C is at position 0 and A at position
     * 2.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((Car) list.getAdapter().getItem(i)).getName());
        }
        return names.toString();
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.activity_main_tv_title)).getText().toString();
    }

    @Test
    public void sideMenuListsSwitchesAddsDeletesAndExits() {
        TestSupport.addCar("A", "TYPE_CAR4", " ", " ", " ", " ");
        TestSupport.addCar("B", "TYPE_TOTO", " ", " ");
        TestSupport.addCar("C", "TYPE_CAR4", " ", " ", " ", " ");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        LanguageAndHelpTest.buttonWithText(main.getWindow().getDecorView(), main.getString(R.string.menu_cars)).performClick();
        assertTrue(main.mSlidingMenu.isMenuShowing());
        ListView list = main.mSlidingMenu.getMenu().findViewById(R.id.left_menu_lvCars);
        // Cars A, B and C, added in that order, are listed newest first.
        assertEquals("CBA", names(list));

        // Switch: tapping A makes it the current car and shows the content again.
        shadowOf(list).performItemClick(2);
        assertEquals("A", MyApplication.getInstance().getCar().getName());
        assertEquals("A", title(main));
        assertFalse(main.mSlidingMenu.isMenuShowing());

        // Add: AddCarActivity stores the new car and returns; the list shows it first.
        main.mSlidingMenu.getMenu().findViewById(R.id.left_menu_btn_addCar).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCarActivity.ADD_FLAG_FROM_MAINACTIVITY, add.getStringExtra(AddCarActivity.FROM_FLAG));
        AddCarActivity adder = Robolectric.buildActivity(AddCarActivity.class, add).setup().get();
        adder.findViewById(R.id.btnWheel6_3).performClick();
        assertTrue(adder.isFinishing());
        // Pausing and resuming the main screen stands in for coming back from the add screen, and
        // the list shown afterwards has the new car on top.
        controller.pause().resume();
        // The car just added is the fourth stored, so its name ends in "4".
        String added = main.getString(R.string.addcarActivity_carName) + "4";
        assertEquals(added + "CBA", names(list));

        // Delete the current car A: it leaves the database and the list; another car becomes current.
        list.getAdapter().getView(3, null, list).findViewById(R.id.item_car_btn_delete).performClick();
        // Runs the work the delete posts to the main looper before the database, list and title
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, DBService.getAll(new Car()).size());
        assertEquals(added + "CB", names(list));
        // With A gone, the car at the top of the list becomes current.
        assertEquals(added, MyApplication.getInstance().getCar().getName());
        assertEquals(added, title(main)); // refreshed through message 67

        // Exit.
        main.mSlidingMenu.getMenu().findViewById(R.id.left_menu_btn_back).performClick();
        // The back button in the menu finishes the main screen.
        assertTrue(main.isFinishing());
    }
}
