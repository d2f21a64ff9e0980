/*
 * Stand-in for Baidu's app-offers ad SDK (an ad service, not rebuilt here): reporting an installed
 * offer only logs it; no points are credited anywhere.
 */
package com.baidu.mobads.appoffers;

import android.content.Context;

import com.baidu.mobads.appoffers.a.c;

class q {

	static void a(Context context, String packName, int points) {
		c.a("q", "installed:", packName, "points:", points);
	}
}
