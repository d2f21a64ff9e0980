/*
 * Adapts an item list into ListView rows, reusing recycled rows and refilling every field on each
 * getView so no text, picture or click target of an earlier item lingers. Pictures go through the
 * shared ImageLoader, which tags the image view with the URL so that a late download for a
 * recycled row is dropped.
 */
package cn.lornerix.Cuzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lornerix.activity.R;
import cn.lornerix.activity.webViewActivity;

import com.renvano.CuzyAdSDK.CuzyTBKItem;

import java.util.ArrayList;

/**
 * One list_view_row per item: picture, name, price and 30-day sales; a tap opens the item's page in
 * webViewActivity.
 */
public class cuzyAdapter extends BaseAdapter {
	/**
	 * Held by reference, so items the owner appends appear after it calls notifyDataSetChanged.
	 */
	private ArrayList<CuzyTBKItem> data;
	private Activity activity;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public cuzyAdapter(ArrayList<CuzyTBKItem> data, Context context, Activity activity, ImageLoader imageLoader) {
		this.data = data;
		this.activity = activity;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if items are inserted before others.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(R.layout.list_view_row, parent, false);
		}
		final CuzyTBKItem item = data.get(position);
		((TextView) row.findViewById(R.id.itemName)).setText(item.getItemName());
		((TextView) row.findViewById(R.id.itemPrice)).setText("￥" + item.getItemPrice());
		((TextView) row.findViewById(R.id.itemSellCount)).setText("30天销量: " + item.getTradingVolumeInThirtyDays());
		imageLoader.DisplayImage(item.getItemImageURLString(), row.findViewById(R.id.itemImageView));
		// A new listener per bind captures this position's item; without replacing it, a recycled
		// row would open its former item's page.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, webViewActivity.class);
				intent.putExtra(webViewActivity.EXTRA_WEBURL, item.getItemClickURLString());
				activity.startActivity(intent);
			}
		});
		return row;
	}
}
