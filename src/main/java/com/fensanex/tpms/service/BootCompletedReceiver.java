package com.fensanex.tpms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fensanex.tpms.util.PermissionUtil;
import com.fensanex.tpms.util.SharedpreferenceUtil;

/**
 * Starts monitoring once the phone has booted, when the settings' auto-start switch ("autorun") is
 * on and the permissions that MainActivity checks are granted. MyApplication.onCreate has already
 * bound the service and registered the callback that raises the alerts.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SharedpreferenceUtil.getBooleanBySaveName(context, "autorun")) {
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PermissionUtil.ALL_PERMISSIONS_S : PermissionUtil.ALL_PERMISSIONS;
        if (PermissionUtil.getDeniedPermissions(context, permissions).isEmpty()) {
            SmartTPMSDataTool.getInstance().startWork();
        }
    }
}
