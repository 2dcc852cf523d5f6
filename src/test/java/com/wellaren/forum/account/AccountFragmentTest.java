package com.wellaren.forum.account;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltrans.track.R;
import com.wellaren.AppTest;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.entity.forum.ForumAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


public class AccountFragmentTest extends AppTest {
	private MainActivity main;

	private View card(int id) {
		return main.findViewById(id);
	}

	private String title(int cardId) {
		return ((TextView) card(cardId).findViewById(R.id.card_header_title)).getText().toString();
	}

	private Uri avatar() {
		return ((SimpleDraweeView) card(R.id.card_account).findViewById(R.id.card_header_ico)).getController().requests[0].uri;
	}

	private void openForum() {
		main = startMain().get();
		waitFor(() -> card(R.id.card_forum).getVisibility() == View.VISIBLE);
	}

	private ForumAccount storeCredentials(String userName, String password) {
		ForumAccount account = app.forumSession.getAccount(1);
		app.forumCredentials.setUserName(account, userName);
		app.forumCredentials.setPassword(account, password);
		return account;
	}

	private Intent nextStarted(Class<?> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	@Test
	public void signedOutShowsTheGuestRowsThenFadesTheProgress() {
		openForum();
		assertEquals("Account", title(R.id.card_account));
		assertEquals(com.facebook.common.util.e.a(R.drawable.default_avatar_light), avatar());
		assertEquals(asList("Sign in", "Sign up"), rows(card(R.id.card_account)));
		assertEquals(asList("People", "Statistics"), rows(card(R.id.card_forum)));
		// The progress has faded out and is gone.
		assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());

		clickRow(card(R.id.card_account), "Sign up");
		ShadowActivity.IntentForResult signUp = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(7, signUp.requestCode);
		assertEquals(ForumSignUpActivity.class.getName(), signUp.intent.getComponent().getClassName());
	}

	@Test
	public void signInFormSignsInAndTheAccountCardThenShowsTheUser() {
		openForum();
		clickRow(card(R.id.card_account), "Sign in");
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		ForumSignInActivity form = Robolectric.buildActivity(ForumSignInActivity.class, started.intent).setup().get();
		TextView message = (TextView) form.findViewById(R.id.message);
		((EditText) form.findViewById(R.id.user_name)).setText("alice");
		((EditText) form.findViewById(R.id.password)).setText("wrong");
		form.findViewById(R.id.sign_in).performClick();
		waitFor(() -> message.getText().length() > 0);
		assertEquals("Invalid user name or password.", message.getText().toString());
		assertFalse(form.isFinishing());

		((EditText) form.findViewById(R.id.password)).setText("alice-pw");
		form.findViewById(R.id.sign_in).performClick();
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		ForumAccount account = app.forumSession.getAccount(1);
		assertEquals("alice", app.forumCredentials.getUserName(account));
		assertEquals("alice-pw", app.forumCredentials.getPassword(account));

		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		waitFor(() -> card(R.id.card_forum).getVisibility() == View.VISIBLE);
		assertEquals("alice", title(R.id.card_account));
		assertEquals(Uri.parse(forumData.getProperty("member.alice.avatarUrl")), avatar());
		assertEquals(asList("Messages", "Conversations", "Profile", "Sign out"), rows(card(R.id.card_account)));
	}

	@Test
	public void storedCredentialsSignInWithoutTheForm() {
		storeCredentials("bob", "bob-pw");
		openForum();
		assertEquals("bob", title(R.id.card_account));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void rowsOpenTheirScreensForTheModule() {
		storeCredentials("alice", "alice-pw");
		openForum();
		clickRow(card(R.id.card_account), "Messages");
		nextStarted(ForumMessageActivity.class);
		clickRow(card(R.id.card_account), "Conversations");
		nextStarted(ForumConversationActivity.class);
		clickRow(card(R.id.card_account), "Profile");
		Intent profile = nextStarted(ForumProfileActivity.class);
		assertEquals("alice", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals(1L, profile.getLongExtra("ARG_USER_ID", 0));
		clickRow(card(R.id.card_forum), "People");
		nextStarted(ForumPeopleActivity.class);
		clickRow(card(R.id.card_forum), "Statistics");
		nextStarted(ForumStatisticsActivity.class);
	}

	@Test
	public void signOutAsksAndClearsTheUserOnlyOnYes() throws Exception {
		ForumAccount account = storeCredentials("alice", "alice-pw");
		openForum();
		clickRow(card(R.id.card_account), "Sign out");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(account.isSignedIn());
		assertEquals("alice", app.forumCredentials.getUserName(account));

		String session = account.session;
		clickRow(card(R.id.card_account), "Sign out");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(account.isSignedIn());
		assertNull(app.forumCredentials.getUserName(account));
		assertNull(app.forumCredentials.getPassword(account));
		waitFor(() -> app.forumSession.password == null);
		assertFalse(app.forumSession.hasCredentials());
		// The server has closed the session.
		account.session = session;
		assertEquals("Unknown session.", app.forumSession.getStatistics(1).message);
		// The cards are built again for the guest.
		waitFor(() -> rows(card(R.id.card_account)).equals(asList("Sign in", "Sign up")));
		assertEquals("Account", title(R.id.card_account));
	}

	@Test
	public void searchShowsForGuestsWhenAllowedAndOpensTheSearchScreen() {
		openForum();
		idle();
		Menu menu = shadowOf(main).getOptionsMenu();
		MenuItem search = menu.findItem(R.id.menu_search);
		assertTrue(search.isVisible());
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(search.getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("rules", true);
		Intent intent = nextStarted(ForumSearchActivity.class);
		assertEquals("rules", intent.getStringExtra("ARG_SEARCH_QUERY"));
	}

	@Test
	public void refreshReloadsTheCards() {
		openForum();
		app.forumSession.setCredentials("bob", "bob-pw");
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		assertEquals(View.VISIBLE, main.findViewById(R.id.progress).getVisibility());
		waitFor(() -> "bob".equals(title(R.id.card_account)));
	}

	// Rows, People and search by the forum's flags, the user's restriction and the bar colour.
	@Test
	public void rowsAndSearchFollowTheFlagsAndTheUser() {
		for (String flag : new String[] { "signUpEnabled", "guestMemberListEnabled", "guestSearchEnabled", "conversationEnabled" }) {
			forumData.setProperty(flag, "0");
		}
		app.config.theme.ActionBarBgColor = "#FFEB3B";
		openForum();
		assertEquals(asList("Sign in"), rows(card(R.id.card_account)));
		assertEquals(asList("Statistics"), rows(card(R.id.card_forum)));
		idle();
		assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.menu_search).isVisible());

		app.forumSession.setCredentials("carol", "carol-pw");
		shadowOf(main).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> "carol".equals(title(R.id.card_account)));
		assertEquals(asList("Messages", "Profile", "Sign out"), rows(card(R.id.card_account)));
		assertEquals(asList("Statistics"), rows(card(R.id.card_forum)));
		idle();
		MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.menu_search);
		assertTrue(search.isVisible());
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(search.getIcon()).getCreatedFromResId());
	}
}
