package com.wellaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltrans.track.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import forumstub.ForumServer;

// Runs the app under Robolectric against the forum stand-in on a free loopback port.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApplicationContext app;
	protected ForumServer server;
	protected Properties forumData = ForumServer.load(Paths.get("stubs/server/forumstub/forum.properties"));

	@Before
	public void startForum() {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		server = ForumServer.start(0, forumData);
		app.dataManager.getModuleById(1).url = "http://127.0.0.1:" + server.port() + "/forum/";
	}

	@After
	public void stopForum() {
		server.stop();
	}

	protected ActivityController<MainActivity> startMain() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Lets background tasks finish and post their results, until the condition holds.
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	// The row labels of a card view: its children after the header.
	protected static List<String> rows(View card) {
		List<String> labels = new ArrayList<String>();
		ViewGroup group = (ViewGroup) card;
		for (int i = 1; i < group.getChildCount(); i++) {
			labels.add(((TextView) group.getChildAt(i).findViewById(R.id.row_label)).getText().toString());
		}
		return labels;
	}

	protected static void clickRow(View card, String label) {
		ViewGroup group = (ViewGroup) card;
		for (int i = 1; i < group.getChildCount(); i++) {
			if (((TextView) group.getChildAt(i).findViewById(R.id.row_label)).getText().toString().equals(label)) {
				group.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no row " + label);
	}
}
