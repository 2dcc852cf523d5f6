/*
 * Holds the app-wide state that the screens reach by casting getApplicationContext. onCreate uses
 * Gson to read assets/app.json into Config. It then builds a DataManager from the modules, a
 * ForumSession on that DataManager, the credential store, and an image cache under the cache
 * directory. An unreadable app.json stops the app with IllegalStateException.
 */
package com.wellaren.context;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.wellaren.data.DataManager;
import com.wellaren.data.Module;
import com.wellaren.entity.media.MediaItem;
import com.wellaren.forum.ForumCredentials;
import com.wellaren.forum.ForumSession;
import com.wellaren.media.StreamPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// The app's shared state: settings and modules from assets/app.json, and the services the screens use.
public class ApplicationContext extends Application {
	public Config config;
	public DataManager dataManager;
	public ForumSession forumSession;
	public ForumCredentials forumCredentials;
	public final LayoutState layoutState = new LayoutState();
	public final ListState listState = new ListState();
	public boolean listVisible;
	public final Analytics analytics = new Analytics();
	public final StreamPlayer mediaPlayer = new StreamPlayer();
	public ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// try-with-resources closes the asset stream whether parsing succeeds or fails.
		try (Reader reader = new InputStreamReader(getAssets().open("app.json"), StandardCharsets.UTF_8)) {
			config = new Gson().fromJson(reader, Config.class);
		} catch (IOException ex) {
			throw new IllegalStateException("assets/app.json can't be read", ex);
		}
		// The order matters: config must be parsed before DataManager is built, and ForumSession
		// needs the DataManager.
		dataManager = new DataManager(config.modules);
		forumSession = new ForumSession(dataManager);
		forumCredentials = new ForumCredentials(this);
		imageLoader = new ImageLoader(new File(getCacheDir(), "images"));
	}

	// The fragments start screens through this context, which Android allows only in a new task.
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * Gson fills these fields by matching the JSON keys to the field names, so renaming a field
	 * drops its value.
	 */
	public static final class Config {
		public Theme theme;
		public List<Module> modules;
	}

	public static final class Theme {
		// "DARK" picks the dark layouts, anything else the light ones.
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}

	/**
	 * Shared between screens: MainActivity sets current in showModule and reads it back after
	 * recreation and after a sign-in.
	 */
	public static final class LayoutState {
		public Module current;
	}

	public static final class ListState {
		public String source;
		public List<MediaItem> items;
		public MediaItem topItem;
	}

	/**
	 * Keeps every tracked view name in memory for the life of the process and logs each one at
	 * info level.
	 */
	public static final class Analytics {
		public final List<String> views = new ArrayList<String>();

		public void trackView(String name) {
			views.add(name);
			Log.i("Analytics", "view " + name);
		}
	}

	public static final class ImageLoader {
		private final File cacheDir;

		ImageLoader(File cacheDir) {
			this.cacheDir = cacheDir;
		}

		// Where the cached copy of an image lies, by its cache key.
		public Uri getCacheUri(String cacheKey) {
			// The key is used directly as a file name inside the images cache directory, so it
			// must contain no path separators; the hex MD5 keys from ImageUrlUtils meet that.
			return Uri.fromFile(new File(cacheDir, cacheKey));
		}
	}
}
