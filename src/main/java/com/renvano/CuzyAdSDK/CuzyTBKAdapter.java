/*
 * An ArrayAdapter whose entries are lists of CuzyTBKItem, one list per row, storing a row resource
 * id and a layout number alongside. getView returns null for every position, so this adapter
 * builds no row views.
 */
package com.renvano.CuzyAdSDK;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

class CuzyTBKAdapter extends ArrayAdapter<ArrayList<CuzyTBKItem>> {

	private int resource;
	private int layout;
	
	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public CuzyTBKAdapter(Context context, int resource_,
			ArrayList<ArrayList<CuzyTBKItem>> objects) {
		super(context, resource_, objects);
		resource = resource_;
	}
	
	public CuzyTBKAdapter(Context context, int resource_,
			ArrayList<ArrayList<CuzyTBKItem>> objects, int layout_) {
		this(context, resource_, objects);
		layout = layout_;
	}

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
    	return null;
    }

}
