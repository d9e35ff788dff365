/*
 * Reads a photo's EXIF rotation and saves an upright copy. amendRotatePhoto calls
 * readPictureDegree first, then decodes the whole image and rotates it by that angle. It then
 * compresses the result to PNG or JPEG, chosen by the target name's extension.
 */
package com.fensanex.tpms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoBitmapUtils {

    /** The photo's EXIF orientation in degrees (0, 90, 180 or 270). */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL, and every value other than the three
            // rotations, mirrored ones included, falls through to 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns the photo at originalPath upright and saves it as dir/name (which may be the original;
     * the saved file carries no EXIF orientation).
     */
    public static void amendRotatePhoto(String originalPath, String dir, String name, Context context) {
        int degree = readPictureDegree(originalPath);
        // Decoded at full size; when the file cannot be decoded the result is null and nothing is
        // written.
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Degree 0 gives an identity matrix and an unchanged copy; 90 on a 4000x3000 image gives
        // 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // ".PNG" or ".png" gives PNG; any other name, such as photo.jpg, gives JPEG, saved at
        // quality 100.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            rotated.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
