/*
 * Shared helpers for the Cuzy Robolectric tests. startServers brings up two local CuzyServer
 * instances once and publishes their base URLs as system properties. launch and fromLauncher build
 * activities from the manifest's launcher intents. waitFor, waitForBackgroundTasks and
 * drainAsyncTasks step the paused main looper and the AsyncTask queue, so tests control when
 * fetched pages reach the UI. The remaining helpers read expected titles and shown row names.
 */
package cn.lornerix.Cuzy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.lornerix.activity.R;

import com.renvano.server.CuzyServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the Cuzy stand-in twice (release and test address) and points CuzyNetCenter at them; starts
 * activities from their launcher entries and waits for their background work.
 */
public class CuzyTestSupport {
	public static CuzyServer releaseServer;
	public static CuzyServer testServer;

	/**
	 * Synchronized and guarded by the null check, so repeated calls from every test's setUp reuse
	 * the first pair; port 0 lets the system choose free ports.
	 */
	public static synchronized void startServers() throws IOException {
		if (releaseServer == null) {
			releaseServer = CuzyServer.start(0);
			testServer = CuzyServer.start(0);
			System.setProperty("cuzy.release.url", releaseServer.baseUrl());
			System.setProperty("cuzy.test.url", testServer.baseUrl());
		}
	}

	public static <T extends Activity> T launch(Class<T> activityClass) {
		return fromLauncher(activityClass).setup().get();
	}

	public static <T extends Activity> ActivityController<T> fromLauncher(Class<T> activityClass) {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.equals(activityClass.getName())) {
				// The launcher intent is passed on, so the activity sees the same action and
				// category as a real start.
				return Robolectric.buildActivity(activityClass, main.setClassName(context, info.activityInfo.name));
			}
		}
		throw new AssertionError(activityClass.getName() + " has no launcher entry");
	}

	/** Lets queued AsyncTasks and the main looper run until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms make the 10 s. The real sleep lets worker threads progress, while
		// idleFor runs what they posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits until every AsyncTask queued so far has run its background part; the main looper stays still. */
	public static void waitForBackgroundTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this countdown runs only after
		// every task queued before it has finished its background part.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	/** Waits until every AsyncTask queued so far has run, then runs their results on the main looper. */
	public static void drainAsyncTasks() throws InterruptedException {
		waitForBackgroundTasks();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Reports to the list what a finger dragging it at its last row reports. */
	public static void dragAtTheEnd(LoadMoreListView listView) {
		listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// getCount includes the footer, so 0 + count >= count meets the load condition; the touch
		// state set first passes the idle check.
		listView.onScroll(listView, 0, listView.getCount(), listView.getCount());
	}

	public static List<String> catalogueTitles(String key) throws IOException {
		List<String> titles = new ArrayList<String>();
		// The path is relative to the working directory. Lines match when the key appears anywhere
		// in them, stay in file order, and give their first tab-separated column.
		for (String line : Files.readAllLines(Paths.get("stubs", "cuzy-catalogue.tsv"), StandardCharsets.UTF_8)) {
			if (line.contains(key)) {
				titles.add(line.split("\t")[0]);
			}
		}
		return titles;
	}

	public static List<String> rowNames(cuzyAdapter adapter, LoadMoreListView listView) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes a fresh row for each position, and each bind also starts a
			// picture load.
			names.add(((TextView) adapter.getView(i, null, listView).findViewById(R.id.itemName)).getText().toString());
		}
		return names;
	}
}
