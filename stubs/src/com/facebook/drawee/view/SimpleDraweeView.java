// Stand-in for Fresco (SimpleDraweeView): not the real library, written for this app.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.facebook.drawee.c.a_2;
import java.io.InputStream;

public class SimpleDraweeView extends ImageView {
	private a_2 controller;
	private Uri uri;

	public SimpleDraweeView(Context c) { super(c); }
	public SimpleDraweeView(Context c, AttributeSet a) { super(c, a); }

	public void setController(a_2 c) {
		controller = c;
		if (c != null && c.requests.length > 0 && c.requests[0] != null && c.requests[0].uri != null && "res".equals(c.requests[0].uri.getScheme())) show(c.requests[0].uri);
	}

	public a_2 getController() { return controller; }

	public Uri getImageUri() { return uri; }

	@Override
	public void setImageURI(Uri u) { uri = u; show(u); }

	private void show(Uri u) {
		String s = u == null ? null : u.getScheme();
		try {
			if ("res".equals(s)) setImageResource(Integer.parseInt(u.getLastPathSegment()));
			else if ("assets".equals(s)) {
				try (InputStream in = getContext().getAssets().open(u.getSchemeSpecificPart().replaceFirst("^/+", ""))) {
					Bitmap b = BitmapFactory.decodeStream(in);
					if (b == null) throw new IllegalStateException();
					setImageBitmap(b);
				}
			} else super.setImageURI(u);
		} catch (Exception ex) {
			setImageDrawable(null);
		}
	}
}
