package com.cyvotia.app359102.feed;

import android.widget.AbsListView;

public final class FeedScrollListener
  implements AbsListView.OnScrollListener
{
	private FeedAdapter adapter;

	public FeedScrollListener(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state but idle means scrolling, which disables the adapter; on idle it is enabled
		// again and, if paused, resumed and redrawn.
		if (scrollState != SCROLL_STATE_IDLE) {
			this.adapter.setEnabled(false);
		} else {
			this.adapter.setEnabled(true);

			if (this.adapter.isPaused()) {
				this.adapter.resume();
				this.adapter.notifyDataSetChanged();
			}
		}
	}
}
