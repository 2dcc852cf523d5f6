// Stand-in for an ad network (no ad service here): shows no ad and keeps the ad container hidden.
package com.wellaren.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class AdHelper {

	public AdHelper(Activity activity) {
	}

	/**
	 * The container ends up gone whatever ad unit is passed, so callers need no check.
	 */
	public void loadAd(ViewGroup container, String adUnit) {
		container.setVisibility(View.GONE);
	}
}
