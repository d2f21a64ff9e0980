/*
 * Robolectric tests of webViewActivity through its ShadowWebView. The URL from EXTRA_WEBURL is
 * loaded under a ProgressDialog titled load_now, whose message is one line of showtip.txt; without
 * the extra, no load or dialog happens. The up, down and refresh buttons go back, forward and
 * reload, and the back and webback buttons finish. The back key goes back while history remains,
 * then finishes.
 */
package cn.lornerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class webViewActivityTest {
	private static final String PAGE = "http://127.0.0.1:8088/item/3";
	private static final String NEXT_PAGE = "http://127.0.0.1:8088/item/4";

	/**
	 * Kept so a test can later pause, stop and destroy the activity it opened.
	 */
	private ActivityController<webViewActivity> controller;

	private webViewActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), webViewActivity.class);
		// A null url leaves the extra out altogether rather than putting a null value.
		if (url != null) {
			intent.putExtra(webViewActivity.EXTRA_WEBURL, url);
		}
		controller = Robolectric.buildActivity(webViewActivity.class, intent).setup();
		return controller.get();
	}

	private ShadowWebView webViewOf(webViewActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView));
	}

	@Test
	public void loadsTheUrlUnderADialogWithATip() throws Exception {
		webViewActivity activity = open(PAGE);

		assertEquals(PAGE, webViewOf(activity).getLastLoadedUrl());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.load_now), shadowOf(dialog).getTitle().toString());
		String tips = new BufferedReader(new InputStreamReader(activity.getAssets().open("showtip.txt"), "UTF-8")).lines().collect(Collectors.joining("\n"));
		String tip = shadowOf(dialog).getMessage().toString().trim();
		assertFalse(tip.isEmpty());
		// Padding both sides with newlines makes the check match a whole line, not part of one.
		assertTrue(tip, ("\n" + tips + "\n").contains("\n" + tip + "\n"));

		activity.findViewById(R.id.backbutton).performClick();
		// The dialog must be closed by the time the activity is destroyed.
		controller.pause().stop().destroy();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void withoutTheExtraNoPageLoads() {
		webViewActivity activity = open(null);

		assertNull(webViewOf(activity).getLastLoadedUrl());
		assertNull(ShadowDialog.getLatestDialog());

		// With no history, the forward button must do nothing and not fail.
		activity.findViewById(R.id.downbutton).performClick();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	private webViewActivity openWithHistory() {
		webViewActivity activity = open(PAGE);
		// History ends on NEXT_PAGE, so one step back reaches PAGE and another finds no earlier
		// entry.
		webViewOf(activity).pushEntryToHistory(PAGE);
		webViewOf(activity).pushEntryToHistory(NEXT_PAGE);
		return activity;
	}

	@Test
	public void buttonsGoBackForwardReloadAndClose() {
		webViewActivity activity = openWithHistory();
		WebView webView = activity.findViewById(R.id.webView);

		activity.findViewById(R.id.upbutton).performClick();
		assertEquals(PAGE, webView.getUrl());
		activity.findViewById(R.id.downbutton).performClick();
		assertEquals(NEXT_PAGE, webView.getUrl());
		activity.findViewById(R.id.refreshbutton).performClick();
		assertEquals(1, webViewOf(activity).getReloadInvocations());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.backbutton).performClick();
		assertTrue(activity.isFinishing());
		// A second activity checks the webback button on its own, since the first is already
		// finishing.
		webViewActivity other = open(PAGE);
		other.findViewById(R.id.webbackbutton).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void backKeyGoesBackWhileThereIsHistoryThenFinishesAndOtherKeysStay() {
		webViewActivity activity = openWithHistory();
		WebView webView = activity.findViewById(R.id.webView);

		// A key other than back must leave the activity running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(PAGE, webView.getUrl());
		assertFalse(activity.isFinishing());
		// No earlier entry remains, so this back finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
