/*
 * Keeps the item list built from server responses in one lazily created instance.
 * extractItemsForPageIndex parses a response into CuzyTBKItem objects, clearing the list first
 * when a new data request is flagged, and starts an image download for each item through
 * CuzyNetCenter. setNeedDownload(false) turns those downloads off for a single response.
 * itemWithItemID and indexForItem search the list by item ID.
 */
package com.renvano.CuzyAdSDK;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CuzyDataCenter {
	private ArrayList<CuzyTBKItem> items;
	private int nextPageIndex;
	private static CuzyDataCenter _instance = null;
	private boolean needDownload=true;
	private boolean newDataRequest=false;
	
	
	private CuzyDataCenter(){
		items = new ArrayList<CuzyTBKItem>();
	}
	
	public static CuzyDataCenter getInstance(){
		if (_instance==null){
			_instance = new CuzyDataCenter();
		}
		return _instance;
	}

	public ArrayList<CuzyTBKItem> getItems() {
		return items;
	}

	public boolean isNewDataRequest() {
		return newDataRequest;
	}

	public void setNewDataRequest(boolean newDataRequest) {
		this.newDataRequest = newDataRequest;
	}

	public void setNeedDownload(boolean needDownloadBoolean) {
		needDownload = needDownloadBoolean;
	}

	public int getNextPageIndex() {
		return nextPageIndex;
	}

	public void setNextPageIndex(int nextPageIndex) {
		this.nextPageIndex = nextPageIndex;
	}
	
	/**
	 * Linear search returning the first item with the given ID, or null when none matches.
	 */
	public CuzyTBKItem itemWithItemID(Integer itemID){
		CuzyTBKItem item = null;
		for (int i=0; i<items.size(); i++) {
			item = items.get(i);
			if (item.getItemID()==itemID) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Returns the position of the first item with the same ID as the argument, or -1 when there is
	 * none.
	 */
	public int indexForItem(CuzyTBKItem item){
		for(int i=0; i<items.size(); i++){
			CuzyTBKItem it = items.get(i);
			if (it.getItemID()==item.getItemID()) {
				return i;
			}
		}
		return -1;
	}
	
	public void extractItemsForPageIndex(JSONObject jsonObject, int pageIndex){
		//check response status code first
		try{
			// The code is read as a string and parsed, so a missing or non-numeric code goes to
			// the catch below and nothing is added.
			String code = jsonObject.getString("code");
			int iCode = Integer.valueOf(code);
			if ( iCode == 0) {
				//the item list is either nested in "data" or is "data" itself
				JSONArray array = null;
				try {
					JSONObject data = jsonObject.getJSONObject("data");

					array = data.getJSONArray("data");
				} catch (Exception e) {}
				// This lookup runs even after the nested one succeeds, so a top-level "data" array
				// wins; if neither is an array, array stays null and the length() call below ends
				// in the catch.
				try {
					array = jsonObject.getJSONArray("data");
				} catch (Exception err) {}

				if (isNewDataRequest()) {
					items.clear();
				}
				
				int originItemCount = items.size();
				
				// Pages below nextPageIndex are skipped; page 0 passes while nextPageIndex is
				// still 0 or less.
				if (pageIndex>=this.nextPageIndex) {
					int length = array.length();
					for (int i=0; i<length; i++){
						JSONObject dic = array.getJSONObject(i);
						CuzyTBKItem item = new CuzyTBKItem();
						// The ID is the index within this response's array, so a response of 20
						// items gives IDs 0 to 19.
						item.setItemID(i);
						item.setItemClickURLString(dic.getString("click_url"));
						item.setItemImageURLString(dic.getString("pic_url"));
						item.setItemPrice(dic.getString("price"));
						item.setItemPromotionPrice(dic.getString("promotion_price"));
						item.setTradingVolumeInThirtyDays(dic.getString("commission_num"));
						item.setItemName(dic.getString("title"));
						item.setItemDescription("custom desc");
						
						items.add(item);
						if (needDownload) {
							CuzyNetCenter.getInstance().downloadImageForItem(item);
						}
					}
				}
			}
		}
		
		
	    catch (Exception e){
	    	Log.d("CuzyAdSDK", "Failed to extract data!~");
	    	e.printStackTrace();
	    }
		finally {
			// Applies after every response, parsed or not, so setNeedDownload(false) covers one
			// response only.
			this.needDownload = true;//set needDownload again
		}
		
		
	}
	

	
}
