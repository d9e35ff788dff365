/*
 * Reads and writes typed values in one private preferences file. Each setter uses apply, so the
 * new value is readable from memory at once, while the disk write finishes later.
 */
package com.fensanex.tpms.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept by key in one preferences file.
 */
public class SharedpreferenceUtil {

	/**
	 * Every getter and setter uses this one file; renaming it would leave earlier settings behind
	 * in the old file.
	 */
	private static final String FILE_NAME = "smart_tpms_settings";

	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** Defaults to true: "need_permission_check", "VoiceWarning" and "autorun" start on. */
	public static boolean getBooleanBySaveName(Context ctx, String key) {
		return sp(ctx).getBoolean(key, true);
	}

	/** Defaults to false: "private_accept_info" starts unaccepted. */
	public static boolean getBooleanBySaveName1(Context ctx, String key) {
		return sp(ctx).getBoolean(key, false);
	}

	public static void setBooleanBySaveName(Context ctx, String key, boolean value) {
		sp(ctx).edit().putBoolean(key, value).apply();
	}

	/**
	 * defValue is returned when the key is absent; reading a key stored as another type throws
	 * ClassCastException.
	 */
	public static int getIntBySaveName(Context ctx, String key, int defValue) {
		return sp(ctx).getInt(key, defValue);
	}

	public static void setIntBySaveName(Context ctx, String key, int value) {
		sp(ctx).edit().putInt(key, value).apply();
	}

	public static long getLongBySaveName(Context ctx, String key, long defValue) {
		return sp(ctx).getLong(key, defValue);
	}

	public static void setLongBySaveName(Context ctx, String key, long value) {
		sp(ctx).edit().putLong(key, value).apply();
	}

	public static String getStringBySaveName(Context ctx, String key, String defValue) {
		return sp(ctx).getString(key, defValue);
	}

	public static void setStringBySaveName(Context ctx, String key, String value) {
		sp(ctx).edit().putString(key, value).apply();
	}
}
