/*
 * Writes debug, warning and error messages to the Android log, all under the one tag gxtv.
 */
package com.dalnorix.core.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
	private static final String TAG = "gxtv";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
