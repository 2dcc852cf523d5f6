/*
 * Drives the app-wide StreamPlayer held by ApplicationContext. The screen shows the player's title
 * and source. Its one button calls toggle and then relabels itself Pause or Play from the player's
 * reported state.
 */
package com.wellaren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.soltrans.track.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.media.StreamPlayer;
import com.wellaren.util.ErrorLogger;

// Plays and pauses the source set on the app's audio player.
public final class MediaPlayerActivity extends Activity {
	private StreamPlayer player;
	private Button play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_player);
		player = ((ApplicationContext) getApplicationContext()).mediaPlayer;
		setTitle(player.title);
		((TextView) findViewById(R.id.source)).setText(player.source);
		play = (Button) findViewById(R.id.play);
		play.setOnClickListener(view -> toggle());
		// With autoPlay set, opening the screen starts playback only when nothing is playing, so
		// reopening it does not pause a running stream.
		if (player.autoPlay && !player.isPlaying()) {
			toggle();
		}
	}

	private void toggle() {
		try {
			player.toggle();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		play.setText(player.isPlaying() ? R.string.pause : R.string.play);
	}
}
