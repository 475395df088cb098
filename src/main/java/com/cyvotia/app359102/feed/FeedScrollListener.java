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
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any nonzero state means scrolling, which disables the adapter; on idle it is enabled
		// again and, if paused, resumed and redrawn.
		if (scrollState != 0) {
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
