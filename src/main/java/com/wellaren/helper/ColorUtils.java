package com.wellaren.helper;

import android.graphics.Color;

public final class ColorUtils {

	// White or black, whichever contrasts more with the colour; they contrast equally at a
	// relative luminance of sqrt(1.05 * 0.05) - 0.05.
	public static int getContrastColor(int color) {
		// 0.1791 is that value: sqrt(0.0525) is about 0.2291, minus 0.05.
		return Color.luminance(color) > 0.1791f ? Color.BLACK : Color.WHITE;
	}
}
