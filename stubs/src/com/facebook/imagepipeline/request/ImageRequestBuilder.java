// Stand-in for Fresco (image request builder): not the real library, written for this app.
package com.facebook.imagepipeline.request;

import android.net.Uri;
import com.facebook.imagepipeline.common.e;

public class ImageRequestBuilder {
	public boolean h_3, g;
	public e c;
	private final Uri uri;
	private ImageRequestBuilder(Uri uri) { this.uri = uri; }
	public static ImageRequestBuilder a(Uri uri) { return new ImageRequestBuilder(uri); }
	public a_2 a() { return new a_2(uri, c, h_3, g); }
}
