/*
 * Builds the app's folder paths under the external storage root once, when the class loads. Each
 * path ends in a slash, so a file name can be appended directly.
 */
package com.fensanex.tpms.constant;

import android.os.Environment;

/**
 * Folders on external storage; MyApplication.initialCacheFile creates them.
 */
public class ConstantParam {
    public static final String BASE_CACHR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TPMS/";
    public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "image/";
    public static final String FILE_SAVE_CACHE = BASE_CACHR_DIR + "file/";
    public static final String LOG_SAVE_CACHE = BASE_CACHR_DIR + "log/";
}
