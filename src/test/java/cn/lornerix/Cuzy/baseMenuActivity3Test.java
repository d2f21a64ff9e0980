/*
 * Robolectric tests showing that baseMenuActivity3 starts from its own launcher entry and lists
 * the 女包 catalogue from the local CuzyServer, 20 rows a page. It appends the next page on a scroll
 * to the end and keeps pages in order when a load-more is made before the first page has arrived.
 */
package cn.lornerix.Cuzy;

import static cn.lornerix.Cuzy.CuzyTestSupport.catalogueTitles;
import static cn.lornerix.Cuzy.CuzyTestSupport.dragAtTheEnd;
import static cn.lornerix.Cuzy.CuzyTestSupport.fromLauncher;
import static cn.lornerix.Cuzy.CuzyTestSupport.launch;
import static cn.lornerix.Cuzy.CuzyTestSupport.rowNames;
import static cn.lornerix.Cuzy.CuzyTestSupport.waitFor;
import static cn.lornerix.Cuzy.CuzyTestSupport.waitForBackgroundTasks;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class baseMenuActivity3Test {

	@Before
	public void setUp() throws Exception {
		// Unlike the MainActivity tests, the SDK credential is left as earlier tests set it.
		CuzyTestSupport.startServers();
	}

	@Test
	public void ownLauncherEntryListsAndPagesHandbags() throws Exception {
		baseMenuActivity3 activity = launch(baseMenuActivity3.class);
		waitFor(() -> activity.adapter.getCount() == 20);
		assertEquals(catalogueTitles("女包").subList(0, 20), rowNames(activity.adapter, activity.listView));

		// Scrolling to the count targets the footer, which triggers the load of page 1.
		activity.listView.smoothScrollToPosition(activity.adapter.getCount());
		waitFor(() -> activity.adapter.getCount() == 40);
		assertEquals(catalogueTitles("女包").subList(0, 40), rowNames(activity.adapter, activity.listView));
	}

	@Test
	public void aLoadMoreDuringAFetchKeepsEveryPageInOrder() throws Exception {
		ActivityController<baseMenuActivity3> controller = fromLauncher(baseMenuActivity3.class).create();
		baseMenuActivity3 activity = controller.get();
		// dragged before the first page has arrived
		dragAtTheEnd(activity.listView);
		// Two waits, so that a task queued while the first wait ran is covered too.
		waitForBackgroundTasks();
		waitForBackgroundTasks();
		controller.start().resume().visible();
		assertEquals(catalogueTitles("女包").subList(0, 40), rowNames(activity.adapter, activity.listView));

		dragAtTheEnd(activity.listView);
		waitForBackgroundTasks();
		waitForBackgroundTasks();
		// the fetched page waits for the main thread before it reaches the rows on show
		assertEquals(40, activity.adapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After the looper runs, every catalogue title for 女包 appears in file order.
		assertEquals(catalogueTitles("女包"), rowNames(activity.adapter, activity.listView));
	}
}
