/*
 * AsyncTask that streams the first given item's picture URL into the SDK folder. It overwrites any
 * earlier file for that id and returns the file's absolute path, or null after any failure.
 */
package com.renvano.CuzyAdSDK;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves an item's picture into the SDK's folder as "<itemID>.jpg", off the main thread.
 */
class ImageDownloadTask extends AsyncTask<CuzyTBKItem, Void, String> {
	private String task_tag;

	public void setTaskTag(String task_tag) {
		this.task_tag = task_tag;
	}

	@Override
	protected String doInBackground(CuzyTBKItem... params) {
		// Needs at least one item; only the first is used.
		CuzyTBKItem item = params[0];
		File file = new File(CuzyUtils.appExternalDirPath(), item.getItemID() + ".jpg");
		try {
			InputStream in = new URL(item.getItemImageURLString()).openStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			// task_tag only labels this log line; if it was never set, it prints as null.
			Log.d("CuzyAdSDK", task_tag + ": failed to download " + item.getItemImageURLString());
			return null;
		}
	}
}
