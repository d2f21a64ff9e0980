/*
 * Static helpers for the SDK's external-storage folder and the device's ANDROID_ID string.
 */
package com.renvano.CuzyAdSDK;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

/**
 * Paths and device facts the SDK sends or writes to.
 */
class CuzyUtils {
	/**
	 * The SDK's folder on external storage, made when missing.
	 */
	public static String appExternalDirPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "CuzyAdSDK");
		// mkdirs also makes missing parents and does nothing when the folder exists, so every call
		// yields the same path.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * The device's id (ANDROID_ID).
	 */
	public static String uniqueIdentifier(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
