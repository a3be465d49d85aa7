/*
 * Runs FeedManager.downloadFeed for the first url passed to execute on a background thread and
 * keeps the FeedResult in a field. On the UI thread it then passes the loaded feed and the result
 * status to the callback's onStart. The same callback also gets onMessage, onComplete or onError
 * from downloadFeed on the background thread.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.loader.FeedResult;

final class FeedLoadTask extends AsyncTask {
  private FeedManager manager;
  private ResultCallback callback;
  private FeedResult result;
  private Context context;

  @Override
  protected final Object doInBackground(final Object... objects) {
    final String[] urls = (String[]) objects;
    result = FeedManager.downloadFeed(context, urls[0], callback);
    return result.getFeed();
  }

  @Override
  protected final void onPostExecute(final Object o) {
    final Feed feed = (Feed) o;
    if (callback != null) {
      callback.onStart(feed, result.getStatus());
    }
  }

  FeedLoadTask(final FeedManager manager, final Context context, final ResultCallback callback) {
    this.manager = manager;
    this.callback = callback;
    this.context = context;
  }
}
