package com.fensanex.tpms.util;

import com.fensanex.tpms.activity.VoicelearningActivity;

/**
 * Hex and bit-string helpers used to decode sensor broadcasts.
 */
public class StringUtils {

    /** Eight upper-case hex digits, zero-padded. */
    public static String numToHex32(int num) {
        return String.format("%08X", num);
    }

    /** Four bits for each hex digit, for example "A1" gives "10100001". */
    public static String hex2Binary(String hex) {
        StringBuilder bits = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            bits.append(Integer.toBinaryString(Character.digit(hex.charAt(i), 16) | 0x10).substring(1));
        }
        return bits.toString();
    }

    /** The hex value of a bit string, for example "1010" gives "a". */
    public static String binaryToHex(String binary) {
        return VoicelearningActivity.binaryToHex(binary);
    }

    public static int HexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /** Two upper-case hex digits of the low byte, so a negative txPower such as -59 gives "C5". */
    public static String IntToHex(int num) {
        return String.format("%02X", num & 0xFF);
    }
}
