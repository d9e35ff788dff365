/*
 * Drives SettingCarInfoActivity. Typed name, brand and model are saved by the save button or by
 * going back, and the car icon is set from an album picture or a camera photo, or removed, through
 * CameraDialog. Each step opens a fresh activity and reads the result back through Stored.car().
 * pick walks the chain of screens: the dialog starts PictureSelectorStandInActivity, that starts
 * the system camera or content intent, and the test answers it with a ready result. A second test
 * checks that a permanently refused camera permission is not requested again.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.Start;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.SettingCarInfoActivity;
import com.fensanex.tpms.database.Car;
import com.fensanex.tpms.viewUtil.CameraDialog;
import com.luck.picture.lib.PictureSelectorStandInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CarInfoTest {

    @Test
    public void editsAreSavedAndIconIsCroppedSquareOrDeleted() throws Exception {
        TestSupport.reset();
        Start.host();
        TestSupport.addCar("Car", "TYPE_CAR4");
        SettingCarInfoActivity activity = Robolectric.buildActivity(SettingCarInfoActivity.class).setup().get();
        type(activity, R.id.carsetting_et_carName, "Family van");
        type(activity, R.id.carsetting_et_CarBrand, "Brand");
        type(activity, R.id.carsetting_et_CarModel, "Model X");
        ArrayList<View> save = new ArrayList<>();
        // Finds the save button by its visible text, not by an id.
        activity.getWindow().getDecorView().findViewsWithText(save, activity.getString(R.string.save), View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        Car saved = Stored.car();
        assertEquals("Family van", saved.getName());
        assertEquals("Brand", saved.getBrand());
        assertEquals("Model X", saved.getModel());

        // album: a 40x20 picture comes back as a square crop and becomes the icon
        File picture = new File(activity.getCacheDir(), "wide.png");
        // Writes a real 40 by 20 PNG into the cache folder so the picked Uri points at a file that
        // decodes.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = Robolectric.buildActivity(SettingCarInfoActivity.class).setup().get();
        pick(activity, R.id.photos, new Intent().setData(Uri.fromFile(picture)));
        String icon = Stored.car().getIconPath();
        // The icon path is kept as a Uri string; getPath turns it back into a file path for
        // decoding.
        Bitmap cropped = BitmapFactory.decodeFile(Uri.parse(icon).getPath());
        // The square takes the shorter side: 40 by 20 becomes 20 by 20.
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivCarImage)).getDrawable());

        // camera: the photo also becomes the icon
        activity = Robolectric.buildActivity(SettingCarInfoActivity.class).setup().get();
        // The camera result carries its bitmap in the "data" extra, as ACTION_IMAGE_CAPTURE does
        // when no output Uri is given.
        pick(activity, R.id.camera, new Intent().putExtra("data", Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888)));
        String photo = Stored.car().getIconPath();
        // The photo gets a new path. Only the width, 30, is checked, which a square crop of 30 by
        // 50 would keep as well.
        assertTrue(!photo.equals(icon) && BitmapFactory.decodeFile(Uri.parse(photo).getPath()).getWidth() == 30);

        // delete: back to no icon; a name typed and left with back is saved too
        activity = Robolectric.buildActivity(SettingCarInfoActivity.class).setup().get();
        activity.findViewById(R.id.ivCarImage).performClick();
        // Tapping the image opens the dialog, and its delete entry clears the icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera_tv_delete).performClick();
        View shown = activity.findViewById(R.id.ivCarImage);
        // With no icon, the view shows the default car drawable as its background.
        assertEquals(R.drawable.cardefault_icon, shadowOf(shown.getBackground()).getCreatedFromResId());
        type(activity, R.id.carsetting_et_carName, "Renamed");
        activity.onBackPressed();
        Car after = Stored.car();
        // After delete, the path is stored as an empty string, not null.
        assertEquals("", after.getIconPath());
        assertEquals("Renamed", after.getName());
    }

    @Test
    public void cameraRefusedForGoodIsNotAskedForAgain() {
        TestSupport.reset();
        Start.host();
        // The denial is set up before the activity exists, so the first camera tap has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        TestSupport.addCar("Car", "TYPE_CAR4");
        SettingCarInfoActivity activity = Robolectric.buildActivity(SettingCarInfoActivity.class).setup().get();
        activity.findViewById(R.id.ivCarImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the code the answer below must carry.
        assertEquals(1, asked.requestCode);
        // the system answers at once, without asking the user, once "don't ask again" was chosen
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame on the earlier request shows that no new request followed the denial.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the icon, picks camera or album in the dialog and lets the system screen return result. */
    private static void pick(SettingCarInfoActivity activity, int choice, Intent result) {
        activity.findViewById(R.id.ivCarImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if the icon tap opened some other dialog.
        assertTrue(dialog instanceof CameraDialog);
        dialog.findViewById(choice).performClick();
        // The dialog choice starts the picture selector; its intent is taken from the started
        // queue and used to build that screen.
        Intent selector = shadowOf(activity).getNextStartedActivity();
        PictureSelectorStandInActivity picker = Robolectric.buildActivity(PictureSelectorStandInActivity.class, selector).setup().get();
        // What the selector starts is the system screen, and its action shows which path the
        // choice took.
        Intent system = shadowOf(picker).getNextStartedActivity();
        assertEquals(choice == R.id.camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, system.getAction());
        // Delivers RESULT_OK with the given data to the selector; callers then check the stored
        // icon.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, result);
    }
}
