// Stand-in for Fresco (image request): not the real library, written for this app.
package com.facebook.imagepipeline.request;

import android.net.Uri;
import com.facebook.imagepipeline.common.e;

public class a_2 {
	public final Uri uri;
	public final e resizeOptions;
	public final boolean h3, g;
	a_2(Uri uri, e resizeOptions, boolean h3, boolean g) { this.uri = uri; this.resizeOptions = resizeOptions; this.h3 = h3; this.g = g; }
}
