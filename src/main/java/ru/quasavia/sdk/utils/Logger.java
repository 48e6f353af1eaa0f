/*
 * Sends debug lines and exceptions to logcat under one fixed tag.
 */
package ru.quasavia.sdk.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "ru.quasavia.sdk";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(Exception e) {
		// String.valueOf prints null for an exception with no message.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
