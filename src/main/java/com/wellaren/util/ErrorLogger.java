/*
 * Logs an exception at error level with its stack trace; a null message is logged as "null".
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {

	public static void log(Exception ex) {
		Log.e("ErrorLogger", String.valueOf(ex.getMessage()), ex);
	}
}
