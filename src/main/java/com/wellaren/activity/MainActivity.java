/*
 * Applies the theme and fills a drawer ListView with the configured module names. Picking a name
 * hides the drawer and calls showModule, which stores the module in the shared layout state, sets
 * the title and puts the matching fragment into R.id.content. The home button toggles the drawer.
 * A successful result for request code 3 or 7 rebuilds the drawer and the current module's screen.
 * The header methods are thin wrappers over the support action bar.
 */
package com.wellaren.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.soltrans.track.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.Module;
import com.wellaren.forum.account.AccountFragment;
import com.wellaren.helper.ThemeHelper;
import com.wellaren.media.MediaListFragment;

import java.util.ArrayList;
import java.util.List;

// The start: a drawer of the modules, and the chosen module's screen.
public class MainActivity extends AppCompatActivity implements MediaListFragment.MediaListListener {
	private ApplicationContext appContext;
	private ListView drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();
		ThemeHelper.applyTheme(this);
		setContentView(R.layout.main);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		drawer = (ListView) findViewById(R.id.drawer);
		// Drawer positions line up with getModules because refreshDrawer builds the names from
		// that same list in order, so the click position indexes the list directly.
		drawer.setOnItemClickListener((parent, view, position, id) -> {
			drawer.setVisibility(View.GONE);
			showModule(appContext.dataManager.getModules().get(position));
		});
		refreshDrawer();
		// On first creation the first module is shown, so the config needs at least one module or
		// get(0) throws. After recreation the fragment manager restores the content fragment, so
		// only the title is set again from layoutState.current.
		if (savedInstanceState == null) {
			showModule(appContext.dataManager.getModules().get(0));
		} else {
			getSupportActionBar().setTitle(appContext.layoutState.current.getName());
		}
	}

	public void refreshDrawer() {
		List<String> names = new ArrayList<String>();
		for (Module module : appContext.dataManager.getModules()) {
			names.add(module.getName());
		}
		drawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Builds the screen for a module and makes it the only fragment in R.id.content. Forum modules
	 * get AccountFragment and the rest get MediaListFragment, and the two read the module id under
	 * different argument keys: ARG_MODULE_ID and ModuleId.
	 */
	private void showModule(Module module) {
		appContext.layoutState.current = module;
		getSupportActionBar().setTitle(module.getName());
		Fragment fragment;
		Bundle args = new Bundle();
		if (Module.FORUM.equals(module.type)) {
			fragment = new AccountFragment();
			args.putLong("ARG_MODULE_ID", module.id);
		} else {
			fragment = new MediaListFragment();
			args.putLong("ModuleId", module.id);
		}
		fragment.setArguments(args);
		// The shown screen goes first: the forum screen looks its cards up in the whole activity.
		Fragment shown = getFragmentManager().findFragmentById(R.id.content);
		if (shown != null) {
			getFragmentManager().beginTransaction().remove(shown).commitNow();
		}
		// A plain add is enough because the synchronous removal above has already emptied the
		// container.
		getFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button flips the drawer between VISIBLE and GONE.
			drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// A sign-in (3) or sign-up (7) that went through shows the forum module again, so its cards reload.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK) {
			refreshDrawer();
			showModule(appContext.layoutState.current);
		}
	}

	/**
	 * Reads the support action bar's showing state; isHeaderCollapsed returns exactly the
	 * opposite.
	 */
	public boolean isHeaderVisible() {
		return getSupportActionBar().isShowing();
	}

	public boolean isHeaderCollapsed() {
		return !isHeaderVisible();
	}

	public void hideHeader() {
		getSupportActionBar().hide();
	}

	/**
	 * Shows the action bar; the offset and animated arguments do not change what happens.
	 */
	public void showHeader(float offset, boolean animated) {
		getSupportActionBar().show();
	}
}
