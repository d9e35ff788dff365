package com.fensanex.tpms.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

	/**
	 * <h1>json转化为javabean</h1>
	 * 
	 * @param <T>
	 * @param str
	 * @param entity
	 * @return T
	 */
	public static <T> T JSONToObj(String str, Class<T> entity) {
		T t = null;
		Gson gson = new GsonBuilder().create();
		// Parse errors are caught and printed, so callers get null rather than an exception and
		// must check for it.
		try {
			t = gson.fromJson(str, entity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return t;

	}

	/**
	 * <h1>将对象转化为json字符串</h1>
	 * 
	 * @param t
	 * @param <T>
	 * @return String
	 */
	public static <T> String objectToJson(T t) {
		String str = "";
		Gson gson = new GsonBuilder().create();
		// A null object gives an empty string.
		if (t != null)
			str = gson.toJson(t, t.getClass());
		return str;
	}

}
