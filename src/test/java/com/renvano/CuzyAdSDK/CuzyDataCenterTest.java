/*
 * Checks how CuzyDataCenter's extractItemsForPageIndex fills the shared item list from a server
 * reply. Rows are read when code is "0", whether data is a flat array or an object holding a data
 * array, and pages below the next page index are skipped. Each extract call clears the list, marks
 * a new data request and turns off downloading before parsing, then returns the list size.
 */
package com.renvano.CuzyAdSDK;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CuzyDataCenterTest {
	/**
	 * Keys are unquoted and strings single-quoted, which org.json's lenient JSONObject parser
	 * accepts.
	 */
	private static final String ROW = "{title:'托特包',click_url:'http://127.0.0.1/item/1',pic_url:'http://127.0.0.1/pic/1.png',"
			+ "price:'199.00',promotion_price:'159.20',commission_num:'812'}";
	private final CuzyDataCenter center = CuzyDataCenter.getInstance();

	@After
	public void tearDown() {
		// The data center is a singleton, so a page index left by one test would otherwise skip
		// pages in the next.
		center.setNextPageIndex(0);
	}

	private int extract(String json, int pageIndex) throws Exception {
		center.getItems().clear();
		center.setNewDataRequest(true);
		center.setNeedDownload(false);
		center.extractItemsForPageIndex(new JSONObject(json), pageIndex);
		return center.getItems().size();
	}

	@Test
	public void readsFlatAndNestedDataForCodeZeroOnly() throws Exception {
		assertEquals(1, extract("{code:'0',data:[" + ROW + "]}", 0));
		CuzyTBKItem item = center.getItems().get(0);
		assertEquals("托特包", item.getItemName());
		assertEquals("159.20", item.getItemPromotionPrice());
		assertEquals("812", item.getTradingVolumeInThirtyDays());

		assertEquals(2, extract("{code:'0',data:{data:[" + ROW + "," + ROW + "]}}", 0));
		assertEquals(0, extract("{code:'1',data:[" + ROW + "]}", 0));
	}

	@Test
	public void skipsPagesBelowNextPageIndex() throws Exception {
		center.setNextPageIndex(2);

		// Page 1 is below the next index 2 and yields nothing; page 2 equals it and is read.
		assertEquals(0, extract("{code:'0',data:[" + ROW + "]}", 1));
		assertEquals(1, extract("{code:'0',data:[" + ROW + "]}", 2));
	}
}
