/*
 * main runs the Host test through JUnit and exits with 0 when it passes and 1 otherwise. Host
 * first prepares the environment with host and builds WelcomeActivity from a launcher intent. It
 * then lets queued main-thread work run and walks the window's view tree, printing visible texts.
 * It does the same for a showing dialog, then draws both into one bitmap saved as PNG.
 */
package com.fensanex.tpms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensanex.tpms.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric, its host here, as the launcher would start it, then
 * prints the open screen with its texts and writes a PNG of it to target/start.png.
 * Run with `mvn -q test-compile exec:exec@start`.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        // Each failure prints its stack trace, because the exit code alone does not show which
        // step failed.
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        // System.exit ends the JVM even if threads started by the app are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part: runtime permissions granted and Bluetooth on. The service that the app binds
     * is created for real (-Drobolectric.bindRealServices=true) and connects on the next idle.
     */
    public static void host() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so the app's permission checks find nothing denied and no request
        // dialog opens.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * NATIVE graphics mode makes screen.draw render real pixels into the bitmap.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void start() throws Exception {
            host();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup drives create, start, postCreate, resume and visible, so the views are laid
            // out and have a size before they are read.
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
            // Runs tasks posted during startup, such as a dialog shown from a post, before the
            // screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The latest dialog created in this run may already be dismissed, hence the isShowing
            // check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View dialogView = null;
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                dialogView = dialog.getWindow().getDecorView();
                printTexts(dialogView);
            }
            // Math.max with 1 because createBitmap rejects a zero width or height, as a view that
            // was never laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (dialogView != null) {
                // Centres the dialog over the screen: a 1080x1920 screen with a 900x600 dialog
                // gives an offset of (90, 660).
                canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                        (screen.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            // A relative path, resolved against the working directory; FileOutputStream throws if
            // the target folder does not exist.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }

    static void printTexts(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts print as well; empty texts are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
