// Stand-in for Fresco (resource Uri helper): not the real library, written for this app.
package com.facebook.common.util;

import android.net.Uri;

public class e {
	public static Uri a(int resId) { return Uri.parse("res:///" + resId); }
}
