/*
 * Tints an activity's framework action bar with the ActionBarBgColor from the app config's theme.
 */
package com.wellaren.helper;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.wellaren.context.ApplicationContext;

public final class ThemeHelper {

	public static void applyTheme(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		// Activities without a framework action bar are left alone. A colour string that
		// Color.parseColor cannot read makes it throw.
		if (actionBar != null) {
			String color = ((ApplicationContext) activity.getApplicationContext()).config.theme.ActionBarBgColor;
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		}
	}
}
