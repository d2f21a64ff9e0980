package cn.lornerix.Cuzy;

import static cn.lornerix.Cuzy.CuzyTestSupport.catalogueTitles;
import static cn.lornerix.Cuzy.CuzyTestSupport.launch;
import static cn.lornerix.Cuzy.CuzyTestSupport.rowNames;
import static cn.lornerix.Cuzy.CuzyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class baseMenuActivity3Test {

	@Before
	public void setUp() throws Exception {
		CuzyTestSupport.startServers();
	}

	@Test
	public void ownLauncherEntryListsAndPagesHandbags() throws Exception {
		baseMenuActivity3 activity = launch(baseMenuActivity3.class);
		waitFor(() -> activity.adapter.getCount() == 20);
		assertEquals(catalogueTitles("女包").subList(0, 20), rowNames(activity.adapter, activity.listView));

		activity.listView.smoothScrollToPosition(activity.adapter.getCount());
		waitFor(() -> activity.adapter.getCount() == 40);
		assertEquals(catalogueTitles("女包").subList(0, 40), rowNames(activity.adapter, activity.listView));
	}
}
