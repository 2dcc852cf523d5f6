/*
 * Loads a forum module's statistics in the background and shows them as rows in a card list, or
 * shows an empty-state text when there is nothing to show. onCreate takes the application context,
 * onCreateView picks a dark or light layout, and onActivityCreated reads the module id, looks up
 * the account, hides both result views and starts the first load. StatisticsLoadTask opens a
 * session if the account has none, fetches the counts and turns each non-null count into a
 * formatted name/value row for StatisticsCardList, then fades out the progress bar. The refresh
 * menu item and request code 111 start the task again, sharing the loadTask, moduleId and account
 * fields.
 */
package com.wellaren.forum.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.wellaren.api.response.ApiResponse;
import com.wellaren.helper.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.NameValue;
import com.wellaren.entity.forum.ForumAccount;
import com.wellaren.entity.forum.ForumStatistics;
import com.wellaren.util.BackgroundTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltrans.track.R;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;
import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class ForumStatisticsFragment extends Fragment {
	/**
	 * Kept so the refresh item can tell whether a load is still running; a new task replaces it on
	 * each reload.
	 */
	private StatisticsLoadTask loadTask;

	protected ApplicationContext appContext;
	protected long moduleId;

	private CardViewNative statsCard;
	private TextView emptyView;
	private ForumAccount account;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The cast gives access to the theme config and forumSession used throughout the fragment
		// and its inner classes.
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any PrimaryBgColor other than exactly "DARK" gives the light layout.
		if (appContext.config.theme.PrimaryBgColor.equals("DARK")) {
			return inflater.inflate(R.layout.forum_statistics_dark, null);
		} else {
			return inflater.inflate(R.layout.forum_statistics_light, null);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bundle.getLong returns 0 when the key is absent, so the fragment needs this argument to
		// target a real module.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		account = appContext.forumSession.getAccount(moduleId);
		// Both views are found through the activity, and both stay hidden until onPostExecute
		// decides which one to show.
		statsCard = (CardViewNative) getActivity().findViewById(R.id.card_statistics_stats);

		statsCard.setVisibility(View.GONE);

		emptyView = (TextView) getActivity().findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);

		loadTask = new StatisticsLoadTask();
		loadTask.execute();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.forum_statistics_option_menu, menu);

		try {
			MenuItem item = menu.findItem(R.id.menu_refresh);
			// Color.parseColor throws on a malformed colour string; the catch logs it and leaves
			// the icon from the menu resource.
			int primaryColor = Color.parseColor(appContext.config.theme.ActionBarBgColor);

			// A white contrast colour means the action bar is dark, so the white refresh icon is
			// used; otherwise the black one.
			if (ColorUtils.getContrastColor(primaryColor) == Color.WHITE)
				item.setIcon(R.drawable.ic_refresh_white_24dp);
			else
				item.setIcon(R.drawable.ic_refresh_black_24dp);

		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:

			// Refresh is ignored while a task is still running, so two loads never race to fill
			// the same card.
			if (loadTask == null || loadTask.status == BackgroundTask.TaskStatus.FINISHED) {
				loadTask = new StatisticsLoadTask();
				loadTask.execute();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code 111 reloads at once, whatever the result code, and without the running-task
		// check that refresh uses.
		case 111: {
			loadTask = new StatisticsLoadTask();
			loadTask.execute();
			break;
		}
		}
	}

	/**
	 * Sets the bar to GONE when the fade ends; without this the bar would return to full opacity
	 * once the animation finished.
	 */
	final class ProgressBarHider implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public ProgressBarHider(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			this.progressBar.setVisibility(View.GONE);
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
		}

		@Override
		public final void onAnimationStart(Animation animation) {
		}

	}

	private final class StatisticsLoadTask extends BackgroundTask {

		@Override
		protected final void onPreExecute() {
			try {
				// getView() can be null here; the failure is only logged and the load still runs.
				ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progress);
				progress.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final Object doInBackground() {
			return fetchStatistics();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// A null result means fetchStatistics caught an exception and falls into the failure
			// branch below.
			ApiResponse<ForumStatistics> getStatisticsResult = (ApiResponse<ForumStatistics>) result;

			// After the fragment is detached, getString and the view lookups would fail, so the
			// result is dropped.
			if (!isAdded()) {
				return;
			}

			if (getStatisticsResult != null && getStatisticsResult.success && getStatisticsResult.data != null) {
				// The default DecimalFormat uses the device locale's grouping, so 12345 shows as
				// "12,345" in an English locale.
				DecimalFormat nf = new DecimalFormat();

				List<NameValue> statistics = new ArrayList<NameValue>();
				// Each of the six counts adds a row only when non-null, always in this fixed
				// order.
				if (getStatisticsResult.data.totalThreads != null) {
					NameValue item = new NameValue();
					item.name = getString(R.string.total_threads);
					item.value = nf.format(getStatisticsResult.data.totalThreads);
					statistics.add(item);
				}
				if (getStatisticsResult.data.totalPosts != null) {
					NameValue item = new NameValue();
					item.name = getString(R.string.total_posts);
					item.value = nf.format(getStatisticsResult.data.totalPosts);
					statistics.add(item);
				}
				if (getStatisticsResult.data.totalMembers != null) {
					NameValue item = new NameValue();
					item.name = getString(R.string.total_members);
					item.value = nf.format(getStatisticsResult.data.totalMembers);
					statistics.add(item);
				}
				if (getStatisticsResult.data.activeMembers != null) {
					NameValue item = new NameValue();
					item.name = getString(R.string.active_members);
					item.value = nf.format(getStatisticsResult.data.activeMembers);
					statistics.add(item);
				}
				if (getStatisticsResult.data.totalOnline != null) {
					NameValue item = new NameValue();
					item.name = getString(R.string.total_online);
					item.value = nf.format(getStatisticsResult.data.totalOnline);
					statistics.add(item);
				}
				if (getStatisticsResult.data.guestOnline != null) {
					NameValue item = new NameValue();
					item.name = getString(R.string.guest_online);
					item.value = nf.format(getStatisticsResult.data.guestOnline);
					statistics.add(item);
				}

				// If all six counts were null the response counts as empty and the empty text is
				// shown instead of the card.
				if (statistics.size() > 0) {
					StatisticsCardList statisticsCardList = new StatisticsCardList(appContext);
					statisticsCardList.statistics = statistics;
					statisticsCardList.A();
					// The first successful load attaches the card; later loads hand the new list
					// to the card view that already exists.
					if (statsCard.getCard() == null) {
						statsCard.setCard(statisticsCardList);
					} else {
						statsCard.a(statisticsCardList);
					}

					statsCard.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					statsCard.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				statsCard.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				// The server's message is shown only when it is non-empty; otherwise the failure
				// shows just the empty text.
				if (getStatisticsResult != null && getStatisticsResult.message != null && getStatisticsResult.message.length() > 0) {
					String error = getStatisticsResult.message;
					Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
				}
			}

			try {
				// The bar is faded out after both success and failure, and ProgressBarHider
				// removes it when the fade ends.
				if (getView() != null) {
					ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.progress);

					// hide with animation
					Animation animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					animationFadeOut.setAnimationListener(new ProgressBarHider(progressBar));
					progressBar.startAnimation(animationFadeOut);
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final void onCancelled() {
		}

		/**
		 * Runs off the main thread. Any exception, from opening the session or fetching, is logged
		 * and turned into a null result.
		 */
		private ApiResponse<ForumStatistics> fetchStatistics() {
			try {
				// A session is opened only when the account has none, so repeated refreshes reuse
				// an existing session.
				if (account.session == null) {
					appContext.forumSession.openSession(moduleId);
				}
				return appContext.forumSession.getStatistics(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return null;
			}
		}

	}

	/**
	 * The statistics field must be assigned before the rows are built, because c() iterates it
	 * directly.
	 */
	public final class StatisticsCardList extends a_2 {
		List<NameValue> statistics;

		private List<a_2.c> cards;

		public StatisticsCardList(Context context) {
			super(context);
		}

		@Override
		protected final i a() {
			StatisticsHeaderCard header = new StatisticsHeaderCard(m());
			header.a(getString(R.string.statistics));
			return header;
		}

		@Override
		protected final void b() {
			a(false);
		}

		@Override
		protected final List<a_2.c> c() {
			// The row list is rebuilt on every call, one StatisticsRowCard per statistic, all with
			// the same list icon.
			cards = new ArrayList<a_2.c>();
			for (NameValue statistic : statistics) {
				StatisticsRowCard card = new StatisticsRowCard(this);
				card.label = statistic.name;
				card.value = statistic.value;
				card.iconRes = R.drawable.ic_view_list_grey600_18dp;
				cards.add(card);
			}

			return cards;
		}

		@Override
		public final View a(a_2.c card, View view) {
			TextView label = (TextView) view.findViewById(R.id.row_label);
			TextView value = (TextView) view.findViewById(R.id.row_value);
			ImageView icon = (ImageView) view.findViewById(android.support.v4.R.id.icon);
			StatisticsRowCard row = (StatisticsRowCard) card;
			label.setText(row.label);
			// Values longer than 20 characters are cut to their first 19 plus "...", so a
			// 25-character value shows as 22 characters; a value of exactly 20 is shown whole.
			if (row.value.length() > 20) {
				value.setText(row.value.substring(0, 19) + "...");
			} else {
				value.setText(row.value);
			}
			icon.setImageResource(row.iconRes);
			// Tints the icon a light blue at alpha 200 of 255, the same for both themes.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));

			return view;
		}

		/**
		 * Returns the layout resource id used for each row, matching the
		 * theme's primary background.
		 */
		@Override
		public final int d() {
			if (appContext.config.theme.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_statistics_cardwithlist_item_dark;
			} else {
				return R.layout.forum_statistics_cardwithlist_item_light;
			}
		}

		/*
		 * Header CardView
		 */
		public final class StatisticsHeaderCard extends i {
			/**
			 * When this URL is null or empty the header icon is hidden rather than loaded.
			 */
			public String iconUrl;

			public StatisticsHeaderCard(Context context) {
				super(context, R.layout.forum_statistics_cardwithlist_header_info);
			}

			@Override
			public final void a(View view) {
				// A null view is ignored so the header can be bound before its layout exists.
				if (view == null)
					return;

				// Set icon at the header
				SimpleDraweeView cardHeaderIco = (SimpleDraweeView) view.findViewById(R.id.card_header_ico);
				if (cardHeaderIco != null) {
					if (TextUtils.isEmpty(this.iconUrl)) {
						cardHeaderIco.setVisibility(View.GONE);
					} else {
						try {
							com.facebook.drawee.a.a.d builder = com.facebook.drawee.a.a.b_2.a()
									.a(ImageRequestBuilder.a(Uri.parse(this.iconUrl)).a());
							builder.d_3 = false;
							cardHeaderIco.setController(builder.a(cardHeaderIco.getController()).c());
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
				}

				// CardView title
				TextView textView = (TextView) view.findViewById(R.id.card_header_title);
				if (textView != null) {
					textView.setText(A);
					// The title colour follows the same "DARK" test as the layouts, so header text
					// matches the row theme.
					if (appContext.config.theme.PrimaryBgColor.equals("DARK")) {
						textView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					} else {
						textView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
				}

			}
		}

		/*
		 * Row Card
		 */
		public final class StatisticsRowCard extends a_2.a_3 {
			public String label;
			public String value;
			public int iconRes;

			public StatisticsRowCard(b_2 card) {
				super(card);

				// Tapping a row shows its full value in a long toast, which reveals values that
				// were truncated in the row.
				a(new a_2.d() {
					@Override
					public final void a(a_2.c card) {
						StatisticsRowCard row = (StatisticsRowCard) card;
						Toast.makeText(appContext, row.value, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}
}
