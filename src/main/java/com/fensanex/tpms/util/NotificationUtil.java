/*
 * Reports whether notifications are enabled for this app by asking a NotificationManagerCompat
 * built from the given context; no setting is changed.
 */
package com.fensanex.tpms.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

@SuppressWarnings("all")
public class NotificationUtil {

    public static boolean checkNotifySetting(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from
                (context);
        //areNotificationsEnabled方法的有效性官方只最低支持到API 19，低于19的仍可调用此方法不过只会返回true，即默认为用户已经开启了通知。
        return manager.areNotificationsEnabled();
    }

}
