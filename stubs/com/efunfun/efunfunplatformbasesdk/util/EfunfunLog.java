/*
 * Stand-in for the publisher platform's logger, which no registry serves: writes to android.util.Log.
 */
package com.efunfun.efunfunplatformbasesdk.util;

import android.util.Log;

public class EfunfunLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
