/*
 * Holds the SDK-wide settings in one lazily created instance: app key and secret, the server
 * credential, the Android context, and whether the release or test server is used. registerApp
 * stores the key pair and sends it to the server through CuzyNetCenter, and fetchRawItems forwards
 * item queries there. CuzyNetCenter reads the key, credential, context and server choice back from
 * this instance when it builds requests, so setContext and registerApp should come first.
 */
package com.renvano.CuzyAdSDK;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class CuzyAdSDK {
	public final static String sdkVersion = "v1.2";
	public final static String serverVersion = "2.0";
	private static CuzyAdSDK _instance = null;
	private String appKey;
	private String appSecret;
	private String credential;
	private Context context;
	
	public boolean usingReleaseServer;
	
	private CuzyAdSDK(){
		appKey = null;
		appSecret = null;
		credential = null;
		context = null;
		usingReleaseServer = true;
	}
	
	public void setUsingTestServer(){
		usingReleaseServer = false;
	}
	

	public Context getContext() {
		return context;
	}

	public void setContext(Context context_) {
		context = context_;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getCredential() {
		return credential;
	}

	/**
	 * Clearing the credential with null also drops the app key and secret, so later fetches send
	 * no app key until registerApp runs again.
	 */
	public void setCredential(String credential) {
		if (credential == null) {
			appKey = null;
			appSecret = null;
		}
		this.credential = credential;
	}


	public static CuzyAdSDK getInstance(){
		if (_instance==null){
			_instance = new CuzyAdSDK();
		}
		return _instance;
	}
	
	/**
	 * Either value null leaves the stored key pair unchanged and sends nothing.
	 */
	public void registerApp(String appKey_, String appSecret_) {
		//register to server
		if (appKey_==null || appSecret_==null){
			return;
		}
		appKey = appKey_;
		appSecret = appSecret_;

		Log.d("CuzyAdSDK", CuzyUtils.appExternalDirPath().toString());
		
		CuzyNetCenter.getInstance().registerApp(appKey, appSecret);
	}
	
	public ArrayList<CuzyTBKItem> fetchRawItems(String themeId, String searchKey, int pageIndex){
		return CuzyNetCenter.getInstance().fetchRawItems(themeId, searchKey, pageIndex);
	}
	
}
