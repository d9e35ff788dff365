package com.fensanex.tpms.util;

public class CONSTANTUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
