package com.wellaren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.soltrans.track.R;
import com.wellaren.AppTest;
import com.wellaren.forum.account.AccountFragment;
import com.wellaren.media.MediaListFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class MainActivityTest extends AppTest {

	@Test
	public void startsOnTheFirstModuleAndShowsTheOneTappedInTheDrawer() {
		MainActivity main = startMain().get();
		ListView drawer = (ListView) main.findViewById(R.id.drawer);
		assertEquals(4, drawer.getAdapter().getCount());
		assertEquals("Movie & TV", drawer.getAdapter().getItem(3));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof AccountFragment);
		assertEquals("Forum", main.getActionBar().getTitle());

		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(View.VISIBLE, drawer.getVisibility());
		drawer.performItemClick(null, 2, 2);
		idle();
		assertEquals(View.GONE, drawer.getVisibility());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof MediaListFragment);
		assertEquals("Audio Streaming", main.getActionBar().getTitle());
		assertEquals("Audio Streaming", app.layoutState.current.getName());
	}
}
