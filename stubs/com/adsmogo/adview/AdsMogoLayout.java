/*
 * Stand-in for the AdsMogo ad SDK's banner (an ad service, not rebuilt here): a plain, empty view
 * that takes the app key and shows no ads.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdsMogoLayout extends FrameLayout {

	public AdsMogoLayout(Activity activity, String appKey) {
		super(activity);
	}
}
