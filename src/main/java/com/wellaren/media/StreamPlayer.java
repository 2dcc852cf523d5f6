package com.wellaren.media;

import android.media.MediaPlayer;

import java.io.IOException;

// The app's one audio player: a source is set, then played and paused from the player screen.
public final class StreamPlayer {
	public String source;
	public String title;
	public boolean autoPlay;
	private MediaPlayer player;
	private boolean prepared;
	private boolean playing;

	public void setSource(String source, String title) {
		// The old player is released first, so a new source starts stopped and unprepared.
		release();
		this.source = source;
		this.title = title;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public boolean isPlaying() {
		return playing;
	}

	// Starts a paused or new stream, pauses a playing one; a stream plays once it is prepared.
	public void toggle() throws IOException {
		// The wanted state flips at once. While preparing only the prepared callback acts on it,
		// so two toggles before it fires leave the stream paused.
		playing = !playing;
		if (player == null) {
			player = new MediaPlayer();
			player.setDataSource(source);
			player.setOnPreparedListener(mp -> {
				prepared = true;
				if (playing) mp.start();
			});
			player.prepareAsync();
		} else if (prepared) {
			if (playing) player.start();
			else player.pause();
		}
	}

	/**
	 * Works with no player too; the next toggle then builds a new one from the current source.
	 */
	public void release() {
		if (player != null) player.release();
		player = null;
		prepared = false;
		playing = false;
	}
}
