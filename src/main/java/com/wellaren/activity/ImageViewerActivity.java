/*
 * Displays one image from the intent's IMAGE_LINKS list in a Fresco SimpleDraweeView. The entry
 * shown is the one at the SELECTED_POSITION extra.
 */
package com.wellaren.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltrans.track.R;

import java.util.ArrayList;

// Shows the selected one of the intent's image links.
public final class ImageViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		ArrayList<String> links = getIntent().getStringArrayListExtra("IMAGE_LINKS");
		// A missing SELECTED_POSITION picks index 0, and an index outside the list makes
		// ArrayList.get throw IndexOutOfBoundsException.
		String link = links.get(getIntent().getIntExtra("SELECTED_POSITION", 0));
		((SimpleDraweeView) findViewById(R.id.image)).setImageURI(Uri.parse(link));
	}
}
