/*
 * Extends ListView with a fixed, unselectable footer that holds a progress bar, and acts as its
 * own scroll listener. onScrollStateChanged records whether a finger or fling is moving the list.
 * onScroll then calls onLoadMore once the last position, footer included, is visible, and latches
 * isLoadingMore. No further call happens until the owner calls onLoadMoreComplete.
 */
package cn.lornerix.Cuzy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.lornerix.activity.R;

/**
 * ListView that asks its listener for more rows when the user scrolls to the last row, showing the
 * footer's progress bar until onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private ProgressBar progressBar;
	/**
	 * Set on a load request and cleared only by onLoadMoreComplete; an owner that never calls it
	 * blocks all later loads.
	 */
	private boolean isLoadingMore = false;
	private int currentScrollState = SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		progressBar = footer.findViewById(R.id.load_more_progressBar);
		addFooterView(footer, null, false);
		// A ListView holds one scroll listener, so a later setOnScrollListener call from outside
		// would replace this one and end loading.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Layout alone also reports a scroll; only a user's scroll (state not idle) may load more.
		if (onLoadMoreListener == null || isLoadingMore || currentScrollState == SCROLL_STATE_IDLE) {
			return;
		}
		// totalItemCount counts the footer: with 60 rows there are 61 positions, so showing
		// positions 50 to 60 gives 50 + 11 >= 61.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoadingMore = true;
			progressBar.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		currentScrollState = scrollState;
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
		progressBar.setVisibility(View.GONE);
	}
}
