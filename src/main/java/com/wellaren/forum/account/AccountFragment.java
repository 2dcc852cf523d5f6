/*
 * Shows a forum module's account screen as two card lists, one for the account and one for the
 * forum, filled in after a background load. LoadAccountTask loads the forum config and, when no
 * user is set, signs in with the session's or the stored credentials. Its onPostExecute then
 * builds AccountCardList and ForumCardList from the shared account object, shows both cards,
 * rebuilds the options menu and fades out the progress bar. Each row carries an action string that
 * its click listener turns into starting a forum activity with the module id, or into a sign-out
 * that clears the user and credentials and runs SessionClearTask, which reloads the cards. The
 * options menu offers refresh, which starts a load unless one is still unfinished, and a search
 * view whose submitted query opens the search activity.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumAccount;
import com.wellaren.media.AppFragment;
import com.wellaren.helper.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.BackgroundTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltrans.track.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment registers itself as the search view's query and close listener in
 * onCreateOptionsMenu.
 */
public final class AccountFragment extends AppFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

	/**
	 * Application context cast to the app's own type; it supplies the theme config, forumSession
	 * and forumCredentials used throughout.
	 */
	protected ApplicationContext context;
	/**
	 * Read from the ARG_MODULE_ID argument; passed to every session call and to every activity
	 * started here.
	 */
	protected long moduleId;
	private CardViewNative accountCard;
	private CardViewNative forumCard;	
	/**
	 * Stays null until the menu is built; onQueryTextSubmit can only run after the search view has
	 * been set up from this item.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;
	/**
	 * The most recent load; refresh checks its status so that two loads never run side by side
	 * from the menu.
	 */
	private LoadAccountTask loadTask;
	/**
	 * Fetched once in onActivityCreated and read by the inner card lists and tasks; the sign-out
	 * listener changes it in place, so every list is built from this one object's state at the
	 * time it is built.
	 */
	private ForumAccount account;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// invoked.
		setHasOptionsMenu(true);
		// Throws ClassCastException unless the application class is ApplicationContext.
		this.context = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the exact string "DARK" selects the dark layout; any other value selects the light
		// one.
		if (context.config.theme.PrimaryBgColor.equals("DARK")) {
			// No parent is passed, so the fragment manager attaches the returned view itself.
			return inflater.inflate(R.layout.forum_account_dark, null);
		}
		else {
			return inflater.inflate(R.layout.forum_account_light, null);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bundle.getLong returns 0 when the argument is missing, so a fragment created without it
		// works with module 0.
		this.moduleId = getArguments().getLong("ARG_MODULE_ID");
		this.account = context.forumSession.getAccount(moduleId);
		// Looked up through the activity, which works because onActivityCreated runs after this
		// fragment's view is attached.
		accountCard = (CardViewNative) getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until the first load finishes, so no half-built lists are seen.
		accountCard.setVisibility(View.GONE);
		forumCard = (CardViewNative) getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);		
		loadTask = new LoadAccountTask();
		loadTask.execute();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);
			// Search is shown only inside MainActivity and only for a signed-in user or a forum
			// that lets guests search; for example, a guest on a forum without guest search sees
			// no search item.
			if ((account.isGuestSearchEnabled() || account.isSignedIn()) && getActivity() instanceof MainActivity) {
				searchItem.setVisible(true);
				searchView = (SearchView) searchItem.getActionView();
				// Failures while configuring the search view are logged here so the icon colours
				// below are still chosen.
				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(getString(R.string.search_hint));
					SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
					// getSystemService can return null, in which case the view works without
					// searchable info.
					if (null != searchManager) {
						SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
						searchView.setSearchableInfo(info);
					}
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
				// The icon set follows the contrast colour of the action bar background: white
				// contrast gives white icons, anything else black; a colour string that
				// Color.parseColor rejects throws and is caught by the outer handler.
				if (ColorUtils.getContrastColor(Color.parseColor(context.config.theme.ActionBarBgColor)) == Color.WHITE) {
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			}
			else {
				searchItem.setVisible(false);
			}
		} catch (Exception ex) {
			// Any exception is only logged; the menu keeps whatever visibility and icons were set
			// before the failure.
			ErrorLogger.log(ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_refresh) {
			// A press while the previous load has not reached FINISHED is ignored.
			if (loadTask == null
					|| loadTask.status == BackgroundTask.TaskStatus.FINISHED) { loadTask = new LoadAccountTask();
			loadTask.execute();
			}
		}
		// The item is not reported as consumed, so the activity still sees the selection.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 starts a reload; other results are passed to the superclass and
		// otherwise ignored.
		if (requestCode == 111) {
			loadTask = new LoadAccountTask();
			loadTask.execute();
		}
	}	

	/**
	 * Its onPreExecute shows the progress bar, doInBackground runs loadAccount, and onPostExecute
	 * rebuilds both cards.
	 */
	private final class LoadAccountTask extends BackgroundTask {

		@Override
		protected Object doInBackground() {
			return loadAccount();
		}

		@Override
		protected void onPostExecute(Object result) {
			// When the fragment is no longer added, getActivity may be null, so nothing is
			// touched.
			if (isAdded()) {		
				AccountCardList accountCardList = new AccountCardList(context);
				accountCardList.A();	
				// The first load sets the card on the view; later loads take the other branch with
				// the new list on the view that already has one.
				if (accountCard.getCard() == null) accountCard.setCard(accountCardList);
				else accountCard.a(accountCardList);
				accountCard.setVisibility(View.VISIBLE);
				ForumCardList forumCardList = new ForumCardList(context);
				forumCardList.A();	
				if (forumCard.getCard() == null)forumCard.setCard(forumCardList);
				else forumCard.a(forumCardList);
				forumCard.setVisibility(View.VISIBLE);
				// The search item follows the loaded config and user, so the menu is built again.
				getActivity().invalidateOptionsMenu();
				try {
					// getView can be null here, in which case the progress bar is left as it is.
					if (getView() != null) {
						ProgressBar progressBar = (ProgressBar) getView()
								.findViewById(R.id.progress);
						Animation animation = AnimationUtils.loadAnimation(
								getActivity(), R.anim.fade_out_fast);
						// The bar stays visible while fading and is set to GONE only when the
						// animation ends.
						animation.setAnimationListener(new HideProgressListener(
								progressBar));
						progressBar.startAnimation(animation);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				// getView may be null; the NullPointerException is logged and the load goes on
				// without showing the bar.
				ProgressBar progressBar = (ProgressBar) getView().findViewById(
						R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected void onCancelled() {

		}
		
		// Loads the forum configuration and, if no user is known yet, signs in with the stored credentials
		private Boolean loadAccount() {
			// Any exception from loading the config, reading credentials or signing in is logged
			// and gives false; onPostExecute builds the cards whatever the result.
			try {				
				// The config is loaded only while none is held, so a refresh after a successful
				// load skips it.
				if (account.forumConfig == null) {
					context.forumSession.loadConfig(moduleId);
				}				
				if (account.user == null) {
					// Credentials already on the session win; the stored ones are read only when
					// the session has none.
					if (!context.forumSession.hasCredentials()) {
						String userName = context.forumCredentials.getUserName(account);
						String password = context.forumCredentials.getPassword(account);
						context.forumSession.setCredentials(userName, password);
					}
					// Runs on every load while no user is set, so after a sign-out each reload
					// tries to sign in again.
					context.forumSession.signIn(moduleId);
				}
				return true;
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return false;
			}
		}
	}
	
	/**
	 * Hides the given progress bar once the fade-out animation ends; the start and repeat
	 * callbacks do nothing.
	 */
	final class HideProgressListener implements Animation.AnimationListener {

		private ProgressBar progressBar;

		public HideProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
	
	/**
	 * Card list for the account; its header and rows are built from the account's current sign-in
	 * and config state.
	 */
	public final class AccountCardList extends it.gmariotti.cardslib.library.prototypes.a_2 {

		private List<it.gmariotti.cardslib.library.prototypes.a_2.c> items = null;

		public AccountCardList(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// Passed the user name only when signed in with a non-empty name, otherwise the
			// generic account label string; only in the first case is the avatar URL set.
			AccountHeaderCard header = new AccountHeaderCard(m());
			if (account.isSignedIn()
					&& !TextUtils
							.isEmpty(account.user.userName)) {
				header.a(account.user.userName);
				header.avatarUrl = account.user.avatarUrl;
			} else {
				header.a(getString(R.string.account));
			}			
			return header;
		}

		@Override
		protected void b() {
			a(false);
		}

		@Override
		protected List<it.gmariotti.cardslib.library.prototypes.a_2.c> c() {
			// A fresh list each call, so rows never pile up across reloads.
			items = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c>();
			// Example: a guest on a forum whose signUpEnabled is "1" gets sign in and sign up; a
			// signed-in user with messages but no conversations gets messages, profile and sign
			// out.
			if (!account.isSignedIn()){
				AccountRowItem rowItem = new AccountRowItem(this);
				rowItem.title = getString(R.string.sign_in);
				rowItem.action = "SIGNIN";
				rowItem.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(rowItem);
			}				
			// signUpEnabled must equal exactly "1"; a missing config or flag hides the sign-up
			// row.
			if (!account.isSignedIn()
					&& account.forumConfig != null
					&& account.forumConfig.signUpEnabled != null
					&& account.forumConfig.signUpEnabled.equals("1")) {
				AccountRowItem rowItem = new AccountRowItem(this);
				rowItem.title = getString(R.string.sign_up);
				rowItem.action = "SIGNUP";
				rowItem.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(rowItem);
			}
			if (account.isSignedIn()
					&& account.isMessageEnabled()) {
				AccountRowItem rowItem = new AccountRowItem(this);
				rowItem.title = getString(R.string.messages);
				rowItem.action = "MESSAGE";
				rowItem.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(rowItem);
			}	
			if (account.isSignedIn()
					&& account.isConversationEnabled()) {
				AccountRowItem rowItem = new AccountRowItem(this);
				rowItem.title = getString(R.string.conversations);
				rowItem.action = "CONVERSATION";
				rowItem.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(rowItem);
			}			
			if (account.isSignedIn()) {
				AccountRowItem rowItem = new AccountRowItem(this);
				rowItem.title = getString(R.string.profile);
				rowItem.action = "PROFILE";
				rowItem.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(rowItem);
			}							
			if (account.isSignedIn()) {
				AccountRowItem rowItem = new AccountRowItem(this);
				rowItem.title = getString(R.string.sign_out);
				rowItem.action = "SIGNOUT";
				rowItem.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(rowItem);
			}	
			return items;
		}
		
		@Override
		public View a(it.gmariotti.cardslib.library.prototypes.a_2.c card, View view) {
			TextView rowLabel = (TextView) view
					.findViewById(R.id.row_label);
			TextView rowValue = (TextView) view
					.findViewById(R.id.row_value);
			// The icon view is found by the support library's icon id, so the row layouts must use
			// that id.
			ImageView imageView = (ImageView) view.findViewById(android.support.v4.R.id.icon);
			AccountRowItem listItem = (AccountRowItem) card;
			rowLabel.setText(listItem.title);
			rowValue.setText(listItem.value);
			imageView.setImageResource(listItem.iconRes);
			// Every icon gets the same fixed colour filter at alpha 200 of 255, whatever the
			// theme.
			imageView.setColorFilter(Color.argb(200, 60, 178, 239));
			return view;
		}
		
		@Override
		public int d() {
			// Row layout is chosen by the same "DARK" theme test as the fragment layout.
			if (context.config.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			}
			else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
	
		/**
		 * Header of the account card showing the user's avatar and a themed title.
		 */
		public final class AccountHeaderCard extends it.gmariotti.cardslib.library.a.i {

			/**
			 * Left null for guests and users without a name, which selects the default avatar
			 * below.
			 */
			public String avatarUrl;
			
			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void a(View view) {
				// With a null view nothing is bound.
				if (view != null) {
					// Set avatar, falling back to the theme's default avatar
					final SimpleDraweeView ivThumbnail = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (ivThumbnail != null) {
						// Only the avatar is inside this handler, so a failure here still lets the
						// title be set.
						try {
							// An empty or null URL falls back to the default avatar that matches
							// the dark or light theme.
							if (TextUtils.isEmpty(avatarUrl)) {		
								if (context.config.theme.PrimaryBgColor.equals("DARK")) {
									com.facebook.drawee.a.a.d builder = com.facebook.drawee.a.a.b_2.a()
											.a(ImageRequestBuilder.a(com.facebook.common.util.e.a(R.drawable.default_avatar_dark))
											.a());
									builder.d_3 = false;
									ivThumbnail.setController(builder
											.a(ivThumbnail.getController()).c());
								}
								else {
									com.facebook.drawee.a.a.d builder = com.facebook.drawee.a.a.b_2.a()
											.a(ImageRequestBuilder.a(com.facebook.common.util.e.a(R.drawable.default_avatar_light))
											.a());
									builder.d_3 = false;
									ivThumbnail.setController(builder
											.a(ivThumbnail.getController()).c());
								}
							} else {
								// A non-empty URL is parsed as given and loaded as the avatar
								// image.
								com.facebook.drawee.a.a.d builder = com.facebook.drawee.a.a.b_2.a()
										.a(ImageRequestBuilder.a(Uri.parse(avatarUrl)).a());
								builder.d_3 = false;
								ivThumbnail.setController(builder
										.a(ivThumbnail.getController()).c());
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
					
					// Set title
					final TextView tvTitle = (TextView) view.findViewById(R.id.card_header_title);
					if (tvTitle != null) {
						tvTitle.setText(A);
						// Title colour follows the theme, using the dark or light title colour
						// resource.
						if (context.config.theme.PrimaryBgColor.equals("DARK")) {
							tvTitle.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
						}
						else {
							tvTitle.setTextColor(context.getResources().getColor(R.color.theme_light_title));
						}
					}	
				}

			}

		}
		
		/**
		 * One row of the account card; title, icon and action are filled in by the card list after
		 * construction.
		 */
		public final class AccountRowItem extends it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
			
			public String title;
			public String value;
			public int iconRes;
			/**
			 * Compared with equals in the click listener, so every row must get a non-null action
			 * before it is clicked.
			 */
			public String action;

			public AccountRowItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				// The click listener is attached when the row is created, so each row handles its
				// own clicks by its action.
				this.a(new it.gmariotti.cardslib.library.prototypes.a_2.d() {
					@Override
					public void a(it.gmariotti.cardslib.library.prototypes.a_2.c card) {
						AccountRowItem item = (AccountRowItem)card; 
						// Actions are matched by exact string; a value matching no branch makes
						// the click do nothing.
						if (item.action.equals("MESSAGE")) {
							Intent intent = new Intent(context, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							context.startActivity(intent);
						}
						else if (item.action.equals("CONVERSATION")) {
							Intent intent = new Intent(context, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							context.startActivity(intent);
						}
						else if (item.action.equals("SETTINGS")) {
							Intent intent = new Intent(context, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							context.startActivity(intent);
						}
						else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(context, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							context.startActivity(intent);						
						}
						else if (item.action.equals("PROFILE")) {
							// Sign-in is checked again at click time because the account may have
							// changed since the rows were built.
							if (account.isSignedIn()) {
								Intent intent = new Intent(context, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								// The profile activity gets both the user name and id of the
								// signed-in user.
								intent.putExtra("ARG_USER_NAME", account.user.userName);
								intent.putExtra("ARG_USER_ID", account.user.userId);
								context.startActivity(intent);
							}
						}
						else if (item.action.equals("SIGNIN")) {
							Intent intent = new Intent(context, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started through the host activity, so the result is delivered to the
							// activity.
							getActivity().startActivityForResult(intent, 3);	
						}	
						else if (item.action.equals("SIGNUP")) {
							Intent intent = new Intent(context, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);	
						}
						else if (item.action.equals("SIGNOUT")) {
							// Asks for confirmation; choosing no only dismisses the dialog because
							// its listener is null.
							new AlertDialog.Builder(getActivity())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setMessage(getString(R.string.sign_out_prompt))
								.setPositiveButton(
										getString(R.string.yes),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// User and stored credentials are cleared before the
												// session task, so, when the session reports no
												// credentials, the reload it starts reads back the
												// cleared values.
												account.user = null;
												context.forumCredentials
														.setUserName(account,
																null);
												context.forumCredentials
														.setPassword(account,
																null);
												// Signs out on the session and then reloads the
												// cards; the cast below requires the host to be
												// MainActivity.
												new SessionClearTask()
														.execute();
												((MainActivity) getActivity())
														.refreshDrawer();
											}

										})
								.setNegativeButton(getString(R.string.no),
										null).show();							
						}
					}
				});
			}
			
		}
		
	}

	/**
	 * Card list for forum-wide entries, built from the same shared account object.
	 */
	public final class ForumCardList extends it.gmariotti.cardslib.library.prototypes.a_2 {

		private List<it.gmariotti.cardslib.library.prototypes.a_2.c> items = null;

		public ForumCardList(Context context) {
			super(context);
		}

		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// The header always shows the forum label and has no avatar URL set.
			ForumHeaderCard header = new ForumHeaderCard(m());
			header.a(getString(R.string.forum));
			return header;
		}

		@Override
		protected void b() {
			a(false);
		}

		@Override
		protected List<it.gmariotti.cardslib.library.prototypes.a_2.c> c() {
			items = new ArrayList<it.gmariotti.cardslib.library.prototypes.a_2.c>();
			// People is listed when a config is loaded, the account is not restricted, and either
			// the guest member list flag is exactly "1" or the user is signed in; for example, a
			// guest with the flag at "0" sees only statistics.
			if (account.forumConfig != null
					&& !account.isRestricted()
					&& (account.forumConfig.guestMemberListEnabled != null && account.forumConfig.guestMemberListEnabled.equals("1") || account.isSignedIn())) {
				ForumRowItem rowItem = new ForumRowItem(this);
				rowItem.title = getString(R.string.people);
				rowItem.action = "PEOPLE";
				rowItem.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(rowItem);
			}
			// Statistics is added on every build, so this card never has an empty list.
			ForumRowItem rowItem = new ForumRowItem(this);
			rowItem.title = getString(R.string.statistics);
			rowItem.action = "STATISTICS";
			rowItem.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(rowItem);
			
			return items;
		}
		
		@Override
		public View a(it.gmariotti.cardslib.library.prototypes.a_2.c card, View view) {
			TextView rowLabel = (TextView) view
					.findViewById(R.id.row_label);
			TextView rowValue = (TextView) view
					.findViewById(R.id.row_value);
			ImageView imageView = (ImageView) view.findViewById(android.support.v4.R.id.icon);
			ForumRowItem listItem = (ForumRowItem) card;
			rowLabel.setText(listItem.title);
			rowValue.setText(listItem.value);
			imageView.setImageResource(listItem.iconRes);
			imageView.setColorFilter(Color.argb(200, 60, 178, 239));
			return view;
		}
		
		@Override
		public int d() {
			if (context.config.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			}
			else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
	
		/**
		 * Header of the forum card; unlike the account header it has no default avatar.
		 */
		public final class ForumHeaderCard extends it.gmariotti.cardslib.library.a.i {

			public String avatarUrl;
			
			public ForumHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void a(View view) {
				if (view != null) {
					// Set avatar			
					final SimpleDraweeView ivThumbnail = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
					if (ivThumbnail != null) {
						// When no avatar URL has been assigned the icon view is hidden rather than
						// left blank.
						if (TextUtils.isEmpty(avatarUrl)) {	
							ivThumbnail.setVisibility(View.GONE);
						} else {
							try {
								com.facebook.drawee.a.a.d builder = com.facebook.drawee.a.a.b_2.a()
										.a(ImageRequestBuilder.a(Uri.parse(avatarUrl)).a());
								builder.d_3 = false;
								ivThumbnail.setController(builder
										.a(ivThumbnail.getController()).c());
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}
					}					
					// Set title
					final TextView tvTitle = (TextView) view.findViewById(R.id.card_header_title);
					if (tvTitle != null) {
						tvTitle.setText(A);
						if (context.config.theme.PrimaryBgColor.equals("DARK")) {
							tvTitle.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
						}
						else {
							tvTitle.setTextColor(context.getResources().getColor(R.color.theme_light_title));
						}
					}	
				}
			}
		}
		
		/**
		 * One row of the forum card; only the statistics and people actions are handled by its
		 * listener.
		 */
		public final class ForumRowItem extends it.gmariotti.cardslib.library.prototypes.a_2.a_3 {
			
			public String title;
			public String value;
			public int iconRes;
			public String action;

			public ForumRowItem(it.gmariotti.cardslib.library.a.b_2 card) {
				super(card);
				this.a(new it.gmariotti.cardslib.library.prototypes.a_2.d() {
					@Override
					public void a(it.gmariotti.cardslib.library.prototypes.a_2.c card) {
						ForumRowItem item = (ForumRowItem)card; 
						if (item.action.equals("STATISTICS")) {
							Intent intent = new Intent(context, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							context.startActivity(intent);
						}									
						else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(context, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							context.startActivity(intent);						
						}						
					}
				});
			}
			
		}
		
	}	
	
	/**
	 * Signs the module out and then rebuilds the cards for the signed-out account.
	 */
	private final class SessionClearTask extends BackgroundTask {

		private boolean sessionCleared;

		@Override
		protected Object doInBackground() {
			// The outcome of signOut is kept in sessionCleared; the session's user name and
			// password are cleared either way.
			sessionCleared = context.forumSession.signOut(moduleId);
			context.forumSession.userName = null;
			context.forumSession.password = null;
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// The reload is skipped when the fragment has been removed in the meantime.
				if (!isAdded())
					return;
				// The cards are loaded again, now for the signed-out account.
				loadTask = new LoadAccountTask();
				loadTask.execute();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onCancelled() {

		}
	}	

	@Override
	public boolean onQueryTextSubmit(String query) {
		Intent intent = new Intent(context, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		context.startActivity(intent);
		// Collapsing the item closes the search view once the search has been started.
		searchItem.collapseActionView();
		// Returning true marks the submit as handled so SearchView does not start its own search.
		return true;
	}

	@Override
	public boolean onClose() {
		// Returning false keeps SearchView's default close behaviour.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Text changes are not handled here; false lets SearchView act as it normally would.
		return false;
	}	

}
