/*
 * Opens MainActivity with no runtime permissions granted and checks what it asks for. The
 * explanation dialog leads to one runtime request. Granting that brings a separate
 * background-location request, and refusing it shows an alert. Permission answers go through
 * answer(), which hands the system's request intent back with a result, and dialogs are found
 * among those ShadowDialog recorded as shown. One test disables notifications and follows the
 * prompt to the app's settings page; the last builds the dialogs directly.
 */
package com.fensanex.tpms.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.util.PermissionUtil;
import com.fensanex.tpms.viewUtil.PermissionCheckDialog;
import com.fensanex.tpms.viewUtil.PrivateDialog;
import com.fensanex.tpms.viewUtil.SaveDialog;
import com.fensanex.tpms.viewUtil.SearchDialog;
import com.fensanex.tpms.viewUtil.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Permissions and notifications when the main screen opens without them. */
@RunWith(RobolectricTestRunner.class)
public class MainPermissionsTest {
    private MyApplication app;

    @Before
    public void setUp() {
        app = TestSupport.reset();
        TestSupport.addCar("A", "TYPE_CAR4", " ", " ", " ", " ");
    }

    /**
     * Returns the first recorded dialog of this type that is still showing, or null, so a
     * dismissed earlier dialog of the same type is skipped.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Answers the pending system permission request as the system does, through the activity result. */
    private static void answer(MainActivity main, String[] permissions, int... results) {
        // Skips any intents started before the permission request. A request must be pending: an
        // emptied queue gives null, and the loop then throws.
        Intent request;
        do {
            request = shadowOf(main).getNextStartedActivity();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction()));
        // The names and results arrays are read as pairs by index, so results must follow the
        // order of the permissions.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void explanationOnceThenRuntimeAndBackgroundRequests() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PermissionCheckDialog explain = shown(PermissionCheckDialog.class);
        // button_0 accepts the explanation, which dismisses the dialog and requests the
        // permissions under code 101.
        explain.findViewById(R.id.button_0).performClick();
        assertFalse(explain.isShowing());
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(PermissionUtil.ALL_PERMISSIONS_S, request.requestedPermissions);

        // Granted: background location is asked for on its own; refusing it brings a dialog saying why.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED.
        answer(main, request.requestedPermissions, 0, 0, 0, 0);
        request = shadowOf(main).getLastRequestedPermission();
        // Background location is requested on its own, after the others are granted.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, request.requestedPermissions);
        answer(main, request.requestedPermissions, PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.dialog_locationpermission_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The explanation is shown only once.
        shadowOf(app).denyPermissions(PermissionUtil.ALL_PERMISSIONS_S);
        // Forgets the dialogs recorded so far, so shown() can only find one the new screen opens.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shown(PermissionCheckDialog.class));
    }

    @Test
    public void notificationsOffPromptOpensAppSettings() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SaveDialog prompt = shown(SaveDialog.class);
        prompt.findViewById(R.id.photos).performClick();
        Intent settings = null;
        // Drains the started-activity queue and keeps the last intent. If nothing was started,
        // settings stays null and the asserts fail.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            settings = next;
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this package.
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    private static String text(Dialog dialog, int id) {
        // The dialog is shown before the lookup so its content view is in place.
        dialog.show();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The dialogs show the title and content they are built with, and report the button pressed. */
    @Test
    public void dialogsShowWhatTheyAreGivenAndReportTheirButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchDialog search = new SearchDialog(main, "Search title", "Search text", "", "", null);
        assertEquals("Search title", text(search, R.id.title));
        assertEquals("Search text", text(search, R.id.content));
        assertEquals("Tip title", text(new TipsDialog(main, "Tip title", "Tip", null), R.id.title));
        assertEquals("Tip title", text(new TipsDialog(main, "Tip title", "Tip", "No", "Yes", null), R.id.title));
        // A one-element array lets the lambda record the index it receives.
        int[] pressed = {-1};
        // The cast gives the lambda its listener type.
        PermissionCheckDialog check = new PermissionCheckDialog(main, (PrivateDialog.OnCloseListener) (dialog, index) -> {
            pressed[0] = index;
            dialog.dismiss();
        });
        check.show();
        check.findViewById(R.id.button_1).performClick();
        assertEquals(1, pressed[0]);
        assertFalse(check.isShowing());
    }
}
