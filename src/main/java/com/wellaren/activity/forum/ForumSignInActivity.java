/*
 * Signs in to one forum module, the one whose id arrives as ARG_MODULE_ID. A click starts a
 * SignInTask. Its background step puts the typed credentials on the shared ForumSession and calls
 * signIn. Back on the main thread, a successful sign-in saves the credentials through
 * ForumCredentials for that module's account and finishes with RESULT_OK. Otherwise the
 * credentials are cleared from the session and the server's message is shown.
 */
package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.soltrans.track.R;
import com.wellaren.api.response.ApiResponse;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumAccount;
import com.wellaren.helper.ThemeHelper;
import com.wellaren.util.BackgroundTask;
import com.wellaren.util.ErrorLogger;

// Signs in to the forum module of its intent and stores the credentials that worked.
public final class ForumSignInActivity extends Activity {
	private ApplicationContext context;
	private long moduleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		setContentView(R.layout.forum_sign_in);
		context = (ApplicationContext) getApplicationContext();
		// Defaults to 0 when the extra is absent.
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		// The fields are read at click time, so each click signs in with whatever is typed then.
		findViewById(R.id.sign_in).setOnClickListener(view -> new SignInTask(
				((EditText) findViewById(R.id.user_name)).getText().toString(),
				((EditText) findViewById(R.id.password)).getText().toString()).execute());
	}

	private final class SignInTask extends BackgroundTask {
		private final String userName;
		private final String password;

		SignInTask(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		protected Object doInBackground() {
			// signIn reads the credentials from the shared session, so they must be set before the
			// call.
			context.forumSession.setCredentials(userName, password);
			try {
				return context.forumSession.signIn(moduleId);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			ApiResponse<?> response = (ApiResponse<?>) result;
			// Empty fields never reach the server: signIn returns a bare ApiResponse with success
			// false and a null message, so the message view is cleared.
			if (response != null && response.success) {
				ForumAccount account = context.forumSession.getAccount(moduleId);
				context.forumCredentials.setUserName(account, userName);
				context.forumCredentials.setPassword(account, password);
				// RESULT_OK is what the caller's onActivityResult checks before reloading.
				setResult(RESULT_OK);
				finish();
			} else {
				// Credentials that failed are not kept for the next load.
				context.forumSession.setCredentials(null, null);
				((TextView) findViewById(R.id.message)).setText(response == null ? null : response.message);
			}
		}
	}
}
