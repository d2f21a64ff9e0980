/*
 * Robolectric tests of MainActivity against the local CuzyServer. On start it registers with the
 * SDK and shows page 0 of the 美容 catalogue as 20 rows with price, sales and picture. It appends
 * page 1 when scrolled to the end and opens a tapped item's page in webViewActivity. Pages stay in
 * catalogue order even when a load-more request is made while the first fetch is still pending.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lornerix.activity.R;
import cn.lornerix.activity.webViewActivity;

import com.renvano.CuzyAdSDK.CuzyAdSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		CuzyTestSupport.startServers();
		// Clearing the singleton's credential makes each launch register again, which the first
		// test checks.
		CuzyAdSDK.getInstance().setCredential(null);
	}

	@Test
	public void startRegistersAndListsPageZeroOfBeauty() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		waitFor(() -> activity.adapter.getCount() > 0 && activity.listView.getChildCount() > 0);

		assertNotNull(CuzyAdSDK.getInstance().getCredential());
		assertEquals(catalogueTitles("美容").subList(0, 20), rowNames(activity.adapter, activity.listView));
		View row = activity.listView.getChildAt(0);
		assertEquals("￥" + activity.rawData.get(0).getItemPrice(), ((TextView) row.findViewById(R.id.itemPrice)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.itemSellCount)).getText().toString().contains(activity.rawData.get(0).getTradingVolumeInThirtyDays()));
		// waitFor sleeps in real time, letting ImageLoader's pool threads finish the download
		// before the posted bitmap is set.
		waitFor(() -> ((ImageView) row.findViewById(R.id.itemImageView)).getDrawable() != null);
	}

	@Test
	public void scrollingToTheLastRowAppendsTheNextPage() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		waitFor(() -> activity.adapter.getCount() == 20);

		activity.listView.smoothScrollToPosition(activity.adapter.getCount());
		// Aiming at the count targets the footer, a real scroll that fires the load.
		waitFor(() -> activity.adapter.getCount() == 40);

		assertEquals(catalogueTitles("美容").subList(0, 40), rowNames(activity.adapter, activity.listView));
	}

	@Test
	public void tappingARowOpensItsPage() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		waitFor(() -> activity.listView.getChildCount() > 1);

		activity.listView.getChildAt(1).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(webViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(activity.rawData.get(1).getItemClickURLString(), started.getStringExtra(webViewActivity.EXTRA_WEBURL));
		// Click URLs are served by the release server itself, with its API path replaced by an
		// item path.
		assertTrue(started.getStringExtra(webViewActivity.EXTRA_WEBURL).startsWith(CuzyTestSupport.releaseServer.baseUrl().replace("/Api/api/", "/item/")));
	}

	@Test
	public void aLoadMoreDuringAFetchKeepsEveryPageInOrder() throws Exception {
		ActivityController<MainActivity> controller = fromLauncher(MainActivity.class).create();
		MainActivity activity = controller.get();
		// dragged before the first page has arrived
		dragAtTheEnd(activity.listView);
		// Called twice so that a task queued while the first wait ran is waited for as well.
		waitForBackgroundTasks();
		waitForBackgroundTasks();
		controller.start().resume().visible();
		// Both pages are in order once the looper runs, even though the second request came before
		// the first reply.
		assertEquals(catalogueTitles("美容").subList(0, 40), rowNames(activity.adapter, activity.listView));

		dragAtTheEnd(activity.listView);
		waitForBackgroundTasks();
		waitForBackgroundTasks();
		// the fetched page waits for the main thread before it reaches the rows on show
		assertEquals(40, activity.adapter.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Every catalogue title for the key, in file order.
		assertEquals(catalogueTitles("美容"), rowNames(activity.adapter, activity.listView));
	}
}
