package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Part of the PictureSelector stand-in (the library has no such class): a screen-less activity
 * (register it with a translucent theme) that runs the system album (ACTION_GET_CONTENT, image/*)
 * or camera (MediaStore.ACTION_IMAGE_CAPTURE, whose "data" picture is used), crops the image to a
 * centred rectangle of the asked aspect ratio when cropping is on, writes it as a JPEG in the
 * app's files folder and hands it to the listener forResult left in {@link #listener}. A cancelled
 * or unreadable pick reaches no listener.
 */
public class PictureSelectorStandInActivity extends Activity {
    static final String EXTRA_CAMERA = "camera", EXTRA_CROP = "crop", EXTRA_ASPECT_X = "aspect_x",
            EXTRA_ASPECT_Y = "aspect_y", EXTRA_QUALITY = "quality";
    /** A picked image is decoded with its longest side under twice this (power-of-two sampling). */
    private static final int MAX_SIDE = 2048;
    static OnResultCallbackListener<LocalMedia> listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getBooleanExtra(EXTRA_CAMERA, false)
                    ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnResultCallbackListener<LocalMedia> l = listener;
        listener = null;
        if (resultCode == RESULT_OK && data != null && l != null) {
            try {
                deliver(data, l);
            } catch (IOException e) {
                Log.e("PictureSelector", "picked image unreadable", e);
            }
        }
        finish();
    }

    private void deliver(Intent data, OnResultCallbackListener<LocalMedia> l) throws IOException {
        Uri uri = data.getData();
        Bitmap bitmap = uri != null ? decode(uri) : data.getParcelableExtra("data");
        if (bitmap == null) {
            return;
        }
        Intent options = getIntent();
        boolean crop = options.getBooleanExtra(EXTRA_CROP, false);
        if (crop) {
            bitmap = cropCentre(bitmap, options.getIntExtra(EXTRA_ASPECT_X, 0), options.getIntExtra(EXTRA_ASPECT_Y, 0));
        }
        File file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.getIntExtra(EXTRA_QUALITY, 90), out);
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(uri != null ? uri.toString() : file.getPath(), crop ? file.getPath() : null));
        l.onResult(result);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / MAX_SIDE);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    /** The largest centred part of the bitmap with width:height = x:y; all of it when x or y is 0. */
    static Bitmap cropCentre(Bitmap b, int x, int y) {
        if (x <= 0 || y <= 0) {
            return b;
        }
        int w = b.getWidth(), h = b.getHeight();
        int cw = Math.min(w, h * x / y), ch = Math.min(h, w * y / x);
        return Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
