/*
 * startLog launches logcat, filtered to this process id with timestamps, and returns at once while
 * that process keeps writing the file. setName must come first, or the file is named "null.log".
 */
package com.fensanex.tpms.util;

import android.content.Context;
import android.os.Process;

import com.fensanex.tpms.constant.ConstantParam;

import java.io.File;
import java.io.IOException;

/**
 * Writes this app's logcat output to ConstantParam.LOG_SAVE_CACHE + name + ".log".
 */
public class WriteLog {
    private String mName;

    public WriteLog(Context context) {
    }

    public void setName(String name) {
        mName = name;
    }

    public void startLog() {
        File dir = new File(ConstantParam.LOG_SAVE_CACHE);
        // The result is ignored; missing parent folders are created too.
        dir.mkdirs();
        File file = new File(dir, mName + ".log");
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time",
                    "--pid=" + Process.myPid(), "-f", file.getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
