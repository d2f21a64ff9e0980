/*
 * Builds and sends the SDK's HTTP requests from one lazily created instance. Each request picks
 * the release or test base URL from CuzyAdSDK's usingReleaseServer, appends an API name and posts
 * form fields taken from CuzyAdSDK's key, credential and context. registerApp and fetchItems hand
 * the request to a JSONHttpRequestTask tagged with the API name. fetchRawItems instead posts on
 * the calling thread and parses the reply through CuzyDataCenter into the list it returns.
 */
package com.renvano.CuzyAdSDK;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class CuzyNetCenter {
	// The system properties cuzy.release.url and cuzy.test.url point the two servers elsewhere.
	private final static String BASE_RELEASE_URL = System.getProperty("cuzy.release.url", "http://203.0.113.10/Api/api/");
	private final static String BASE_TEST_URL = System.getProperty("cuzy.test.url", "http://203.0.113.20:88/Api/api/");
	/**
	 * API names appended to the base URL; they also serve as task tags.
	 */
	public final static String CUZY_NET_API_REGISTER_APP = "registerApp";
	public final static String CUZY_NET_API_DOWNLOAD_IMAGE = "CuzyDownloadImage";
	public final static String CUZY_NET_API_FETCH_ITEMS = "appItem";
	private static CuzyNetCenter _instance = null;
	
	private CuzyNetCenter(){}
	
	public static CuzyNetCenter getInstance(){
		if (_instance==null){
			_instance = new CuzyNetCenter();
		}
		return _instance;
	}
	
	/**
	 * Posts the key pair, the device ID and both version strings as form fields through a
	 * JSONHttpRequestTask tagged registerApp.
	 */
	public void registerApp(String appKey, String appSecret) {
		StringBuilder uriString = new StringBuilder();
		if (CuzyAdSDK.getInstance().usingReleaseServer) {
			uriString.append(BASE_RELEASE_URL);
		}
		else{
			uriString.append(BASE_TEST_URL);
		}
		uriString.append(CUZY_NET_API_REGISTER_APP);
		List<NameValuePair> params = new ArrayList<NameValuePair>();  
		
		NameValuePair pairAppKey = new BasicNameValuePair("appkey", appKey);
		params.add(pairAppKey);
		NameValuePair pairAppSecret = new BasicNameValuePair("appsecret", appSecret);
		params.add(pairAppSecret);
		// The device ID comes from CuzyUtils using the context stored in CuzyAdSDK.
		NameValuePair pairDeviceid = new BasicNameValuePair("deviceid", CuzyUtils.uniqueIdentifier(CuzyAdSDK.getInstance().getContext()));
		params.add(pairDeviceid);
		NameValuePair pairSdkVersion = new BasicNameValuePair("sdkversion", CuzyAdSDK.sdkVersion);
		params.add(pairSdkVersion);
		NameValuePair pairVersion = new BasicNameValuePair("version", CuzyAdSDK.serverVersion);
		params.add(pairVersion);
		Log.d("CuzyAdSDK", uriString.toString());
		JSONHttpRequestTask jsonHttpRequestTask = new JSONHttpRequestTask();
		jsonHttpRequestTask.setTaskTag(CUZY_NET_API_REGISTER_APP);
		jsonHttpRequestTask.setPostList(params);
		jsonHttpRequestTask.execute(uriString.toString());
	}
	
	/**
	 * Requests one page of items through a background task; fetchRawItems builds the same fields
	 * but waits for the reply itself.
	 */
	public void fetchItems(String themeID, String searchKey, int pageIndex){
		StringBuilder uriString = new StringBuilder();
		if (CuzyAdSDK.getInstance().usingReleaseServer) {
			uriString.append(BASE_RELEASE_URL);
		}
		else{
			uriString.append(BASE_TEST_URL);
		}
		uriString.append(CUZY_NET_API_FETCH_ITEMS);
		List<NameValuePair> params = new ArrayList<NameValuePair>();  
		
		NameValuePair pairAppKey = new BasicNameValuePair("appkey", CuzyAdSDK.getInstance().getAppKey());
		params.add(pairAppKey);
		NameValuePair pairCredential = new BasicNameValuePair("credential", CuzyAdSDK.getInstance().getCredential());
		params.add(pairCredential);
		NameValuePair pairDeviceid = new BasicNameValuePair("deviceid", CuzyUtils.uniqueIdentifier(CuzyAdSDK.getInstance().getContext()));
		params.add(pairDeviceid);
		// Each request asks for 20 items per page, and the page field carries the caller's index.
		NameValuePair pairPrePage = new BasicNameValuePair("prepage", "20");
		params.add(pairPrePage);
		NameValuePair pairPage = new BasicNameValuePair("page", "" + pageIndex);
		params.add(pairPage);
		NameValuePair pairVersion = new BasicNameValuePair("version", CuzyAdSDK.serverVersion);
		params.add(pairVersion);
		// A non-empty search key replaces the theme, so only one of searchkey and theme is sent; a
		// null searchKey fails here at length().
		if (searchKey.length()>0) {
			NameValuePair pairSearchKey = new BasicNameValuePair("searchkey", searchKey);
			params.add(pairSearchKey);
		}
		else{
			NameValuePair pairTheme = new BasicNameValuePair("theme", themeID);
			params.add(pairTheme);
		}
		Log.d("CuzyAdSDK", uriString.toString());
		JSONHttpRequestTask jsonHttpRequestTask = new JSONHttpRequestTask();
		// The tag carries the page index, so page 2 is tagged "appItem_2".
		jsonHttpRequestTask.setTaskTag(String.format("%s_%d", CUZY_NET_API_FETCH_ITEMS, pageIndex));
		jsonHttpRequestTask.setPostList(params);
		jsonHttpRequestTask.execute(uriString.toString());
	}
	
	/**
	 * Sends the fetchItems request synchronously through sendWithRawPost, so the caller blocks
	 * until the reply arrives, then returns the parsed items directly.
	 */
	public ArrayList<CuzyTBKItem> fetchRawItems(String themeID, String searchKey, int pageIndex){
		StringBuilder uriString = new StringBuilder();
		if (CuzyAdSDK.getInstance().usingReleaseServer) {
			uriString.append(BASE_RELEASE_URL);
		}
		else{
			uriString.append(BASE_TEST_URL);
		}
		uriString.append(CUZY_NET_API_FETCH_ITEMS);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		NameValuePair pairAppKey = new BasicNameValuePair("appkey", CuzyAdSDK.getInstance().getAppKey());
		params.add(pairAppKey);
		NameValuePair pairCredential = new BasicNameValuePair("credential", CuzyAdSDK.getInstance().getCredential());
		params.add(pairCredential);
		NameValuePair pairDeviceid = new BasicNameValuePair("deviceid", CuzyUtils.uniqueIdentifier(CuzyAdSDK.getInstance().getContext()));
		params.add(pairDeviceid);
		NameValuePair pairPrePage = new BasicNameValuePair("prepage", "20");
		params.add(pairPrePage);
		NameValuePair pairPage = new BasicNameValuePair("page", "" + pageIndex);
		params.add(pairPage);
		NameValuePair pairVersion = new BasicNameValuePair("version", CuzyAdSDK.serverVersion);
		params.add(pairVersion);
		if (searchKey.length()>0) {
			NameValuePair pairSearchKey = new BasicNameValuePair("searchkey", searchKey);
			params.add(pairSearchKey);
		}
		else{
			NameValuePair pairTheme = new BasicNameValuePair("theme", themeID);
			params.add(pairTheme);
		}
		Log.d("CuzyAdSDK", uriString.toString());

		// A failed send or a non-200 status leaves the string empty, and the method then returns
		// an empty list without touching CuzyDataCenter.
		String resultString = "";
		try {
			resultString = sendWithRawPost(uriString.toString(), params);
		}
		catch (Exception e) {
			Log.v("cuzydsdk, http get raw data exception", " Exception e");
		}
		ArrayList<CuzyTBKItem> rawDataArrayList = new ArrayList<CuzyTBKItem>();
		if (resultString.length()>0) {
			//we got the raw data here
			CuzyDataCenter.getInstance().setNewDataRequest(true);
			// The new-request flag makes extraction clear the shared list before adding, and
			// switching downloads off skips image fetching for this one response; extraction
			// switches them back on when it ends.
			CuzyDataCenter.getInstance().setNeedDownload(false);
			// An unparsable body leaves obj empty, so extraction finds no code and adds nothing.
			JSONObject obj = new JSONObject();
			try{
				obj = new JSONObject(resultString);
			}
			catch (Exception e) {
				Log.v("cuzydsdk, http get raw data exception", "result string Exception e");
			}
			// Parsed as page 0, which passes CuzyDataCenter's page check only while its
			// nextPageIndex is 0 or less.
			CuzyDataCenter.getInstance().extractItemsForPageIndex(obj, 0);
			// Copies the shared list into a new one, so later changes to the shared list don't
			// change what the caller holds, though the item objects are the same.
			rawDataArrayList.addAll(CuzyDataCenter.getInstance().getItems());
		}
		return rawDataArrayList;
	}
	
	/**
	 * Returns the body as UTF-8 text for a 200 reply and an empty string for any other status;
	 * network errors propagate as IOException.
	 */
	public String sendWithRawGet(String uriString) throws ClientProtocolException, IOException{
		String result = "";
		HttpGet httpGet = new HttpGet(uriString);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
            //返回结果，这里UTF-8防止出现乱码  
            result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");  
        }
		// Closes the connection, read or not, with the client made for this call.
		httpClient.getConnectionManager().shutdown();
		return result;
	}
	
	/**
	 * Returns the UTF-8 text of a 200 reply and an empty string for any other status; network
	 * errors propagate as IOException.
	 */
	public String sendWithRawPost(String uriString, List<NameValuePair> params) throws ClientProtocolException, IOException{		
		HttpPost httpPost = new HttpPost(uriString);
		//设置编码，防止中文乱码  
		httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  		
		String result = "";
		// A new client is created on every call and shut down after it, so no connections are reused
		// between requests.
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){  
            //返回结果，这里UTF-8防止出现乱码  
            result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");  
        }
		// Closes the connection, read or not, with the client made for this call.
		httpClient.getConnectionManager().shutdown();
		return result;
	}
	
	/**
	 * Starts one ImageDownloadTask per item, tagged CuzyDownloadImage; CuzyDataCenter calls this
	 * for each parsed item unless downloads were switched off.
	 */
	public void downloadImageForItem(CuzyTBKItem item) {
		Log.d("CuzyAdSDK", "start downloadImageForItem");
		ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
		imageDownloadTask.setTaskTag(CUZY_NET_API_DOWNLOAD_IMAGE);
		imageDownloadTask.execute(item);
	}
}
