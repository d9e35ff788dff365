/*
 * Writes info-level messages through android.util.Log, taking the tag from an object's or class's
 * canonical name, or using a fixed default tag.
 */
package com.fensanex.tpms.util;

import android.util.Log;

public class LoggerUtil {
	private static final boolean debug=true;

	public static void println(final Object object, final String str) {
		// 使用对象的类名作为tag
		println(object.getClass().getCanonicalName(), str);
	}

	public static void println(final Class clazz, final String str) {
		println(clazz.getCanonicalName(), str);
	}

	public static void println(final String tag, final String str) {
			Log.i(tag, str);
	}

	public static void println(final String str) {
		println("loggerUtil_debug打印", str);
	}
	
}
