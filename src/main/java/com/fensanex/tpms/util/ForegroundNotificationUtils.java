/*
 * Posts an ongoing notification whose text is content, or replaces it, because the id is fixed.
 * Tapping it opens LoginActivity in a new task. On Android 8 and later it is posted to a
 * low-importance channel whose id is built from the package name.
 */
package com.fensanex.tpms.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fensanex.tpms.R;
import com.fensanex.tpms.activity.LoginActivity;
import com.fensanex.tpms.activity.MyApplication;

/**
 * The app's ongoing status notification, showing the latest alert text. It has its own id and
 * channel, apart from the alert notification (id 1).
 */
public class ForegroundNotificationUtils {
    /**
     * Reusing this id makes each call update the same notification instead of adding another.
     */
    private static final int STATUS_NOTIFICATION_ID = 2;

    public static void setNotifyContent(String content) {
        Context context = MyApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; earlier versions use FLAG_UPDATE_CURRENT, which refreshes an existing matching
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        // Built without a channel id; on Android 8 and later the channel is set below before
        // build.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(content)
                .setOngoing(true)
                .setContentIntent(pendingIntent);
        // A quiet channel of its own; creating it again keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName() + ".status";
            manager.createNotificationChannel(new NotificationChannel(channelId, "状态通知", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(channelId);
        }
        manager.notify(STATUS_NOTIFICATION_ID, builder.build());
    }
}
