/*
 * Shows a title and plays a video, both taken from the starting intent. The TITLE extra fills the
 * title text, and the URL extra is parsed to a Uri and starts playing as soon as the screen is
 * created.
 */
package com.wellaren.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltrans.track.R;

// Plays the intent's video url under its title.
public final class ExoMediaPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("TITLE"));
		VideoView video = (VideoView) findViewById(R.id.video);
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
		video.start();
	}
}
