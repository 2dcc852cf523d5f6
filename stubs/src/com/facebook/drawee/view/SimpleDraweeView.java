// Stand-in for Fresco (SimpleDraweeView): not the real library, written for this app.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.facebook.drawee.c.a_2;
import java.io.InputStream;

// Images that it does not load itself (anything but res: and assets:, and those that fail) show a mid grey placeholder.
public class SimpleDraweeView extends ImageView {
	private static final int PLACEHOLDER = 0xFF9E9E9E;
	private a_2 controller;
	private Uri uri;

	public SimpleDraweeView(Context c) { super(c); }
	public SimpleDraweeView(Context c, AttributeSet a) { super(c, a); }

	public void setController(a_2 c) {
		controller = c;
		if (c == null) return;
		Uri u = c.requests.length > 0 && c.requests[0] != null ? c.requests[0].uri : null;
		// Only res: URIs are shown through a controller here; Fresco also loads assets: ones.
		show(u != null && "res".equals(u.getScheme()) ? u : null);
	}

	public a_2 getController() { return controller; }

	public Uri getImageUri() { return uri; }

	@Override
	public void setImageURI(Uri u) { uri = u; show(u); }

	private void show(Uri u) {
		String s = u == null ? null : u.getScheme();
		setImageDrawable(null);
		try {
			if ("res".equals(s)) setImageResource(Integer.parseInt(u.getLastPathSegment()));
			else if ("assets".equals(s)) {
				try (InputStream in = getContext().getAssets().open(u.getSchemeSpecificPart().replaceFirst("^/+", ""))) {
					Bitmap b = BitmapFactory.decodeStream(in);
					if (b == null) throw new IllegalStateException();
					setImageBitmap(b);
				}
			}
		} catch (Exception ex) {
			// not loaded: the placeholder below
		}
		if (getDrawable() == null) setImageDrawable(new ColorDrawable(PLACEHOLDER));
	}
}
