/*
 * Robolectric test of InstallReceiver's static package map. A package-added broadcast for a
 * registered package logs its points and removes its entry. An unregistered package is only logged
 * and leaves the map alone.
 */
package com.baidu.mobads.appoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Both are static and outlive a test, so each test starts from no instance and an empty
		// map.
		InstallReceiver.instance = null;
		InstallReceiver.packMap.clear();
	}

	private void installed(String packName) {
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packName)));
		// Broadcasts are delivered through the main looper, so idle makes the receiver run now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaiduAppOffers")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aRegisteredInstallIsReportedOnceAndOthersOnlyLogged() {
		InstallReceiver receiver = InstallReceiver.getInstance(context);
		receiver.addPackMap("com.example.game", "offer-7", 30);
		receiver.addPackMap("com.example.reader", "offer-8", 10);

		installed("com.example.game");
		assertTrue(logged("q installed: com.example.game points: 30"));
		// The reported entry is removed, while the other registration stays.
		assertEquals(Collections.singleton("com.example.reader"), InstallReceiver.packMap.keySet());

		installed("com.example.unknown");
		assertTrue(logged("InstallReceiver Not Registed"));
		assertEquals(Collections.singleton("com.example.reader"), InstallReceiver.packMap.keySet());
	}
}
