/*
 * Stand-in for Baidu's app-offers ad SDK (an ad service, not rebuilt here): its log, written to
 * logcat under the tag "BaiduAppOffers".
 */
package com.baidu.mobads.appoffers.a;

import android.util.Log;

public class c {

	public static void a(Object... parts) {
		StringBuilder message = new StringBuilder();
		for (Object part : parts) {
			message.append(part).append(' ');
		}
		Log.d("BaiduAppOffers", message.toString().trim());
	}
}
