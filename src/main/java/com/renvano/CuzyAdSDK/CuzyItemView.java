/*
 * A bare LinearLayout subclass, visible only inside the SDK package, with no added behaviour.
 */
package com.renvano.CuzyAdSDK;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * View of one item inside a CuzyListCellView.
 */
class CuzyItemView extends LinearLayout {

	public CuzyItemView(Context context) {
		super(context);
	}
}
