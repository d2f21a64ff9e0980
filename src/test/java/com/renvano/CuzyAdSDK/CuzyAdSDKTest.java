/*
 * Robolectric tests of the CuzyAdSDK singleton against two local CuzyServer instances.
 * Registration keeps a credential only when the server accepts the key. fetchRawItems returns
 * 20-item pages of the catalogue, selected by either argument. Switching between test and release
 * server changes which server accepts the key, and a stopped server gives an empty list.
 */
package com.renvano.CuzyAdSDK;

import static cn.lornerix.Cuzy.CuzyTestSupport.catalogueTitles;
import static cn.lornerix.Cuzy.CuzyTestSupport.drainAsyncTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lornerix.Cuzy.CuzyTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CuzyAdSDKTest {
	private final CuzyAdSDK sdk = CuzyAdSDK.getInstance();

	@Before
	public void setUp() throws Exception {
		CuzyTestSupport.startServers();
		sdk.setContext(RuntimeEnvironment.getApplication());
		sdk.setCredential(null);
	}

	@After
	public void tearDown() {
		// The server choice lives on the singleton, so each test restores the release server for
		// the next.
		sdk.usingReleaseServer = true;
	}

	private static List<String> names(ArrayList<CuzyTBKItem> items) {
		List<String> names = new ArrayList<String>();
		for (CuzyTBKItem item : items) {
			names.add(item.getItemName());
		}
		return names;
	}

	@Test
	public void registerAppKeepsTheCredentialOnlyWhenTheServerAccepts() throws Exception {
		// A null key is not kept as the app key.
		sdk.registerApp(null, "secret");
		drainAsyncTasks();
		assertNull(sdk.getAppKey());

		// The server refuses this pair, so the credential stays null.
		sdk.registerApp("refused-key", "");
		drainAsyncTasks();
		assertNull(sdk.getCredential());

		sdk.registerApp("app-key", "secret");
		drainAsyncTasks();
		assertNotNull(sdk.getCredential());

		sdk.setCredential(null);
		// Clearing the credential clears the key and secret with it.
		assertNull(sdk.getAppKey());
		assertNull(sdk.getAppSecret());
	}

	@Test
	public void fetchRawItemsGivesOnePageBySearchKeyOrTheme() throws Exception {
		sdk.registerApp("app-key", "secret");
		drainAsyncTasks();

		ArrayList<CuzyTBKItem> page = sdk.fetchRawItems("", "女包", 1);
		// Page 1 is catalogue entries 20 to 39, so pages hold 20 items and count from 0.
		assertEquals(catalogueTitles("女包").subList(20, 40), names(page));
		assertTrue(page.get(0).getItemClickURLString().startsWith("http://127.0.0.1:"));
		// The first argument alone also selects 女包 items, page 0.
		assertEquals(catalogueTitles("女包").subList(0, 20), names(sdk.fetchRawItems("2", "", 0)));
	}

	@Test
	public void testServerTakesLaterRequestsAndASilentServerGivesNothing() throws Exception {
		sdk.setUsingTestServer();
		sdk.registerApp("test-server-key", "secret");
		drainAsyncTasks();
		assertNotNull(sdk.getCredential());
		// A refusal returns the shared store's items, so it starts empty: only the test server knows the key.
		CuzyDataCenter.getInstance().getItems().clear();
		assertEquals(20, sdk.fetchRawItems("", "美容", 0).size());

		sdk.usingReleaseServer = true;
		CuzyDataCenter.getInstance().getItems().clear();
		assertTrue(sdk.fetchRawItems("", "美容", 0).isEmpty());

		sdk.setUsingTestServer();
		CuzyTestSupport.testServer.stop();
		// A stopped server yields an empty list rather than an exception.
		assertTrue(sdk.fetchRawItems("", "美容", 0).isEmpty());
	}
}
