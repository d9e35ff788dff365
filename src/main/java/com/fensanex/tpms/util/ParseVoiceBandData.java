package com.fensanex.tpms.util;

import android.text.TextUtils;

import java.util.List;

/**
 * Matches received sensor codes against the codes stored on the car.
 */
public class ParseVoiceBandData {

    /**
     * True when both codes are the same, ignoring case and surrounding spaces. A blank code (an
     * empty wheel slot is stored as " ") matches nothing.
     */
    public static boolean checkCodeStringSame(String received, String stored) {
        if (received == null || stored == null || TextUtils.isEmpty(received.trim()) || TextUtils.isEmpty(stored.trim())) {
            return false;
        }
        return received.trim().equalsIgnoreCase(stored.trim());
    }

    /** The stored code that matches the received one, as the user set it; else the received code. */
    public static String getRealSetCodeString(String received, List<String> list) {
        for (String stored : list) {
            if (checkCodeStringSame(received, stored)) {
                return stored;
            }
        }
        return received;
    }
}
