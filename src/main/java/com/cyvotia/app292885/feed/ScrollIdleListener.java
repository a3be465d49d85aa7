/*
 * Pauses a FeedAdapter while its list scrolls: any non-idle scroll state disables it. Returning to
 * idle re-enables it and, if the adapter reports itself paused, resumes it and asks the list to
 * redraw.
 */
package com.cyvotia.app292885.feed;

import android.widget.AbsListView;

public final class ScrollIdleListener implements AbsListView.OnScrollListener {
  private FeedAdapter adapter;

  public ScrollIdleListener(final FeedAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount,
                             final int totalItemCount) {
  }

  @Override
  public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
    if (scrollState != SCROLL_STATE_IDLE) {
      // start paused
      adapter.setEnabled(false);
    } else {
      // idle - resume
      adapter.setEnabled(true);
      if (adapter.isPaused()) {
        adapter.resume();
        adapter.notifyDataSetChanged();
      }
    }
  }
}
