/*
 * Robolectric tests that drive LoadMoreListView with real smooth scrolls over a plain string list
 * and count onLoadMore calls. They check that it fires once per reached end until
 * onLoadMoreComplete re-arms it, and never on layout alone.
 */
package cn.lornerix.Cuzy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import cn.lornerix.activity.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {
	private int loads = 0;

	private LoadMoreListView showList(int rowCount) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LoadMoreListView listView = new LoadMoreListView(activity);
		listView.setOnLoadMoreListener(() -> loads++);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rowCount; i++) {
			rows.add("row " + i);
		}
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(listView);
		settle();
		return listView;
	}

	private void scrollTo(LoadMoreListView listView, int position) {
		listView.smoothScrollToPosition(position);
		settle();
	}

	private static void settle() {
		// Three seconds of main-looper time lets layout and a smooth scroll run to the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void scrollingToTheLastRowLoadsOnceUntilComplete() {
		LoadMoreListView listView = showList(60);
		View progressBar = listView.findViewById(R.id.load_more_progressBar);
		assertEquals(0, loads);

		// Position 60 is the footer after rows 0 to 59, so this scroll reaches the end.
		scrollTo(listView, 60);
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		scrollTo(listView, 0);
		scrollTo(listView, 60);
		// Still 1: isLoadingMore blocks a second request while the first is open.
		assertEquals(1, loads);

		listView.onLoadMoreComplete();
		assertEquals(View.GONE, progressBar.getVisibility());
		scrollTo(listView, 0);
		scrollTo(listView, 60);
		assertEquals(2, loads);
	}

	@Test
	public void aListThatFitsTheScreenDoesNotLoadByItself() {
		// Two rows fit on screen, so layout reports the end at once, but while the scroll state is
		// still idle.
		showList(2);

		assertEquals(0, loads);
	}
}
