/*
 * Callback that takes a title and content for a default notification.
 */
package com.fensanex.tpms.interfaces;

public interface OnMainCarViewListener {

    void sendDefaultNotification(String title, String content);

}
