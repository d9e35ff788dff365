package com.fensanex.tpms.util;

public class ContantsTools {

    /** The kind named by NotificationTool.sendNotificationWithAction; no caller passes one. */
    public enum NotificationType {
    }
}
