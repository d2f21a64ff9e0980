/*
 * A LinearLayout row with two item view slots and an int layout value that callers set at
 * construction or later through setLayout.
 */
package com.renvano.CuzyAdSDK;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

class CuzyListCellView extends LinearLayout {

	CuzyItemView itemView_1;
	CuzyItemView itemView_2;
	private int layout;
	
	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public CuzyListCellView(Context context) {
		super(context);
	}

	public CuzyListCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CuzyListCellView(Context context, int layout_) {
		this(context);
		layout = layout_;
	}

}
