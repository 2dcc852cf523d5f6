package com.wellaren.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.a_2;
import com.soltrans.track.R;
import com.wellaren.AppTest;
import com.wellaren.activity.ExoMediaPlayerActivity;
import com.wellaren.activity.ImageViewerActivity;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.MediaPlayerActivity;
import com.wellaren.entity.media.MediaItem;
import com.wellaren.util.ImageUrlUtils;
import com.wellaren.view.MultiSwipeRefreshLayout;
import com.wellaren.view.ObservableHeaderGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

public class MediaListFragmentTest extends AppTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ObservableHeaderGridView grid;

	// Opens a module from the drawer: 1 Image Gallery, 2 Audio Streaming, 3 Movie & TV.
	private MediaListFragment open(int position) {
		controller = startMain();
		main = controller.get();
		((ListView) main.findViewById(R.id.drawer)).performItemClick(null, position, position);
		idle();
		grid = (ObservableHeaderGridView) main.findViewById(R.id.media_grid);
		return (MediaListFragment) main.getFragmentManager().findFragmentById(R.id.content);
	}

	private View cell(int item) {
		return grid.getAdapter().getView(grid.getNumColumns() + item, null, grid);
	}

	private MediaItem item(int item) {
		return (MediaItem) grid.getAdapter().getItem(grid.getNumColumns() + item);
	}

	private Intent tap(int item) {
		grid.performItemClick(null, grid.getNumColumns() + item, 0);
		return shadowOf(app).getNextStartedActivity();
	}

	private static void touch(View view, int action, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
		idle();
	}

	@Test
	public void showsTheModulesItemsWithCacheFirstThumbnails() {
		open(1);
		assertEquals("Image Gallery", main.getActionBar().getTitle());
		assertEquals(3, grid.getNumColumns());
		assertEquals(3 + 27, grid.getAdapter().getCount());
		View cell = cell(0);
		assertEquals("Hourly News", ((TextView) cell.findViewById(R.id.media_item_title)).getText().toString());
		a_2[] requests = ((SimpleDraweeView) cell.findViewById(R.id.media_item_thumb)).getController().requests;
		assertEquals(app.imageLoader.getCacheUri(ImageUrlUtils.toCacheKey(item(0).thumbnailUrl)), requests[0].uri);
		assertEquals(Uri.parse(item(0).thumbnailUrl), requests[1].uri);
		int third = main.getResources().getDisplayMetrics().widthPixels / 3;
		assertEquals(third, requests[0].resizeOptions.width);
		assertEquals(third, requests[1].resizeOptions.height);
		assertEquals(View.GONE, main.findViewById(R.id.error_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.admob_media).getVisibility());
		assertTrue(app.analytics.views.contains("FeedArticleList"));

		item(1).thumbnailUrl = "file:///sdcard/a.jpg";
		SimpleDraweeView thumb = (SimpleDraweeView) cell(1).findViewById(R.id.media_item_thumb);
		assertEquals(MediaListFragment.placeholderUri, thumb.getImageUri());
		assertNotNull(thumb.getDrawable());
	}

	@Test
	public void magazineThumbnailsTakeTheWholeWidth() {
		app.dataManager.getModuleById(2).layout = "CARD_MAGAZINE";
		open(1);
		a_2 request = ((SimpleDraweeView) cell(0).findViewById(R.id.media_item_thumb)).getController().requests[0];
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, request.resizeOptions.width);
	}

	@Test
	public void anImageOpensTheViewerOnItAndTheHeaderRowOpensNothing() {
		open(1);
		grid.performItemClick(null, 1, 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		grid.performItemClick(null, grid.getNumColumns() + 2, 0);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(10013, started.requestCode);
		ArrayList<String> links = started.intent.getStringArrayListExtra("IMAGE_LINKS");
		assertEquals(27, links.size());
		assertEquals(item(26).thumbnailUrl, links.get(26));
		assertEquals(2, started.intent.getIntExtra("SELECTED_POSITION", -1));
		assertFalse(started.intent.getBooleanExtra("SHOW_GALLERY_BUTTON", true));
		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started.intent).setup().get();
		assertEquals(Uri.parse(item(2).thumbnailUrl), ((SimpleDraweeView) viewer.findViewById(R.id.image)).getImageUri());
	}

	@Test
	public void anAudioItemPlaysInThePlayerScreen() {
		open(2);
		Intent intent = tap(0);
		assertEquals(MediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(item(0).mediaUrl, app.mediaPlayer.source);
		assertFalse(app.mediaPlayer.autoPlay);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item(0).mediaUrl), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
		assertEquals(item(0).mediaUrl, ((TextView) player.findViewById(R.id.source)).getText().toString());
		Button play = (Button) player.findViewById(R.id.play);
		play.performClick();
		idle();
		assertTrue(app.mediaPlayer.isPlaying());
		assertEquals("Pause", play.getText().toString());
		play.performClick();
		assertFalse(app.mediaPlayer.isPlaying());
		assertEquals("Play", play.getText().toString());
	}

	@Test
	public void aVideoOpensThePlayerWithItsUrlAndTitle() {
		open(3);
		Intent intent = tap(1);
		assertEquals(ExoMediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(item(1).mediaUrl, intent.getStringExtra("URL"));
		ExoMediaPlayerActivity player = Robolectric.buildActivity(ExoMediaPlayerActivity.class, intent).setup().get();
		assertEquals("Incredibles 2", ((TextView) player.findViewById(R.id.title)).getText().toString());
		assertEquals(item(1).mediaUrl, shadowOf((VideoView) player.findViewById(R.id.video)).getVideoURIString());
	}

	@Test
	public void pullingAtTheTopRefreshesForASecond() {
		open(1);
		MultiSwipeRefreshLayout swipe = (MultiSwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		touch(swipe, MotionEvent.ACTION_DOWN, 20);
		touch(swipe, MotionEvent.ACTION_MOVE, 400);
		touch(swipe, MotionEvent.ACTION_UP, 400);
		assertTrue(swipe.isRefreshing());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(swipe.isRefreshing());

		grid.setSelection(20);
		idle();
		assertFalse(swipe.isEnabled());
	}

	@Test
	public void onlyTheGridAndTheEmptyContainerStartAPull() {
		open(1);
		MultiSwipeRefreshLayout swipe = (MultiSwipeRefreshLayout) main.findViewById(R.id.swipe_container);
		assertFalse(swipe.canChildScrollUp());
		grid.setVisibility(View.GONE);
		assertTrue(swipe.canChildScrollUp());
		main.findViewById(R.id.media_empty_container).setVisibility(View.VISIBLE);
		assertFalse(swipe.canChildScrollUp());
	}

	@Test
	public void scrollingUpHidesTheHeaderAndDownOrResumeShowsIt() {
		open(1);
		touch(grid, MotionEvent.ACTION_DOWN, 300);
		touch(grid, MotionEvent.ACTION_UP, 100);
		assertFalse(main.isHeaderVisible());
		touch(grid, MotionEvent.ACTION_DOWN, 100);
		touch(grid, MotionEvent.ACTION_UP, 300);
		assertTrue(main.isHeaderVisible());
		main.hideHeader();
		controller.pause().resume();
		idle();
		assertTrue(main.isHeaderVisible());
	}

	@Test
	public void rotationKeepsThePauseFlagsAndSizesTheHeaderRow() {
		MediaListFragment fragment = open(1);
		fragment.pauseOnScroll = true;
		fragment.pauseOnFling = false;
		View header = grid.getAdapter().getView(0, null, grid);
		header.getLayoutParams().height = 0;
		Configuration landscape = new Configuration(main.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		float density = main.getResources().getDisplayMetrics().density;
		assertEquals(Math.round(56 * density) - Math.round(8 * density), header.getLayoutParams().height);

		controller.recreate();
		MediaListFragment restored = (MediaListFragment) controller.get().getFragmentManager().findFragmentById(R.id.content);
		assertTrue(restored.pauseOnScroll);
		assertFalse(restored.pauseOnFling);
	}
}
