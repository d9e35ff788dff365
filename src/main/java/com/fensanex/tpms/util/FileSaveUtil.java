package com.fensanex.tpms.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileSaveUtil {

    /**
     * Writes content to name + time + ".csv" in the app's external files folder (needs no storage
     * permission; the fileprovider's paths cover it) and returns the file. On a write failure the
     * file may be missing, which the caller checks.
     */
    public static File saveCsvFile(Context context, String name, String content) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File file = new File(context.getExternalFilesDir(null), name + time + ".csv");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
