/*
 * Hosts ForumStatisticsFragment in a themed activity. The intent's ARG_MODULE_ID, or 0 when it is
 * absent, is passed to the fragment under the same key.
 */
package com.wellaren.activity.forum;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.wellaren.forum.account.ForumStatisticsFragment;
import com.wellaren.helper.ThemeHelper;

// Hosts the forum statistics of the module that its intent names.
public final class ForumStatisticsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		// Only on first creation; after recreation the fragment already restored in
		// android.R.id.content is kept rather than rebuilt.
		if (savedInstanceState == null) {
			Fragment fragment = new ForumStatisticsFragment();
			Bundle args = new Bundle();
			args.putLong("ARG_MODULE_ID", getIntent().getLongExtra("ARG_MODULE_ID", 0));
			fragment.setArguments(args);
			getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		}
	}
}
