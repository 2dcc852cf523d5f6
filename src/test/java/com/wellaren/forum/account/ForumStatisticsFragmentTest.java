package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltrans.track.R;
import com.wellaren.AppTest;
import com.wellaren.activity.forum.ForumStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForumStatisticsFragmentTest extends AppTest {
	private ForumStatisticsActivity activity;

	private void open() {
		Intent intent = new Intent(app, ForumStatisticsActivity.class).putExtra("ARG_MODULE_ID", 1L);
		activity = Robolectric.buildActivity(ForumStatisticsActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	private View card() {
		return activity.findViewById(R.id.card_statistics_stats);
	}

	private List<String> values() {
		List<String> values = new ArrayList<String>();
		ViewGroup card = (ViewGroup) card();
		for (int i = 1; i < card.getChildCount(); i++) {
			values.add(((TextView) card.getChildAt(i).findViewById(R.id.row_value)).getText().toString());
		}
		return values;
	}

	@Test
	public void showsTheServersCountersInOrderAndReloadsOnRefresh() {
		forumData.setProperty("thread.1.posts", String.join(",", Collections.nCopies(1200, "alice")));
		open();
		assertNotNull(app.forumSession.getAccount(1).session);
		assertEquals(View.VISIBLE, card().getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals(asList("Threads", "Posts", "Members", "Active members", "Online", "Guests online"), rows(card()));
		assertEquals(asList("3", "1,203", "3", "2", "1", "1"), values());
		clickRow(card(), "Posts");
		assertEquals("1,203", ShadowToast.getTextOfLatestToast());

		forumData.setProperty("threads", "1,2");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> values().get(0).equals("2"));
		assertEquals("1,201", values().get(1));
	}

	@Test
	public void aFailureShowsTheEmptyViewAndTheServersMessage() {
		app.forumSession.getAccount(1).session = "expired";
		open();
		assertEquals(View.GONE, card().getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
		assertEquals("Unknown session.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void valuesPastTwentyCharactersAreCutInTheRow() {
		open();
		ForumStatisticsFragment fragment = (ForumStatisticsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
		ForumStatisticsFragment.StatisticsCardList list = fragment.new StatisticsCardList(app);
		ForumStatisticsFragment.StatisticsCardList.StatisticsRowCard row = list.new StatisticsRowCard(list);
		row.label = "Posts";
		row.value = "12345678901234567890";
		View view = list.a(row, LayoutInflater.from(activity).inflate(list.d(), null));
		assertEquals("12345678901234567890", ((TextView) view.findViewById(R.id.row_value)).getText().toString());
		row.value = "123456789012345678901";
		list.a(row, view);
		assertEquals("1234567890123456789...", ((TextView) view.findViewById(R.id.row_value)).getText().toString());
	}
}
