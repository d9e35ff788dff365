/*
 * Holds a notification method whose body is empty, so calls post nothing.
 */
package com.fensanex.tpms.util;

import android.content.Context;

public class NotificationTool {
    private static int notificationId;

    public static void sendNotificationWithAction(Context context, ContantsTools.NotificationType type, String title, String content) {
    }
}
