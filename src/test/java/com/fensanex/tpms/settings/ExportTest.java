/*
 * Checks the send button on SettingListActivity. It asks for storage permission with request code
 * 12, writes the stored readings as CSV, and shares the file through a chooser with a FileProvider
 * content Uri. The test grants the permission by hand and reads the shared file back through the
 * content resolver. It then stops the file from being written and expects a toast and no share.
 */
package com.fensanex.tpms.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fensanex.tpms.R;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.activity.SettingListActivity;
import com.fensanex.tpms.database.CarData;
import com.fensanex.tpms.database.DBService;
import com.fensanex.tpms.util.SharedpreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Test
    public void sendRowSharesStoredReadingsAsCsvOrToastsWhenTheFileIsMissing() throws Exception {
        TestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        // This preference is set before the hub is built.
        SharedpreferenceUtil.setBooleanBySaveName(app, "private_accept_info", true);
        TestSupport.addCar("Car", "TYPE_CAR4", "A1", "A2", "A3", "A4");
        // Two readings are added in time order, and the CSV rows below follow that order.
        DBService.add(reading("2024-05-01 10:00:00", "A1", "150.0", "30"));
        DBService.add(reading("2024-05-01 10:05:00", "A3", "320.0", "90"));
        SettingListActivity hub = Robolectric.buildActivity(SettingListActivity.class).setup().get();

        // first export: storage access is asked for, granted, then the file is shared
        hub.findViewById(R.id.btnSendSetting).performClick();
        assertEquals(12, shadowOf(hub).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(storage);
        // Calling the result callback directly plays the user's grant of both permissions, and the
        // share starts from here.
        hub.onRequestPermissionsResult(12, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.fensanex.tpms.fileprovider", uri.getAuthority());
        // The attachment in EXTRA_STREAM must be the same Uri as the intent data.
        assertEquals("the attachment", uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // One header line, then one row per reading; the empty battery string leaves a
            // trailing comma.
            assertEquals("time,id,pressure,temp,battery\n"
                    + "2024-05-01 10:00:00,A1,150.0,30,\n"
                    + "2024-05-01 10:05:00,A3,320.0,90,\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // the file can't be written (its folder is taken by a file): a toast instead of a share
        File folder = app.getExternalFilesDir(null);
        for (File old : folder.listFiles()) {
            old.delete();
        }
        // A plain file now sits where the folder was, so the export cannot create its file there.
        assertTrue(folder.delete() && folder.createNewFile());
        // Clears the earlier chooser from the queue, so the null check below sees only starts from
        // the second click.
        shadowOf(hub).clearNextStartedActivities();
        hub.findViewById(R.id.btnSendSetting).performClick();
        assertEquals(hub.getString(R.string.SettingListActivity_cannotfindfile), ShadowToast.getTextOfLatestToast());
        // The failure path shows a toast and starts nothing.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    private static CarData reading(String time, String code, String pressure, String temp) {
        CarData data = new CarData();
        data.setSaveTime(time);
        data.setCode(code);
        data.setPressure(pressure);
        data.setTemp(temp);
        // Empty battery, matching the empty last CSV column.
        data.setBattery("");
        return data;
    }
}
