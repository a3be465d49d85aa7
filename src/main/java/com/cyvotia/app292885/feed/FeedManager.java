/*
 * Drives feed loading for the UI and the database work behind it. loadFeed and loadAlbum show the
 * loader view and hand a FeedLoadCallback to the feed service; only loadFeed keeps its callback,
 * so a new feed load cancels the previous one. downloadFeed, reached through fetchFeed or through
 * a FeedLoadTask from refreshFeed, loads a feed, syncs its entries into the database through
 * FeedDataStore and reloads the stored entries. The static finders and queryEntriesForFeed read
 * Feed, Entity and FeedEntity rows through ORMLite DAOs from the shared helper.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.cache.ResultMessages;
import com.cyvotia.app292885.cache3.UrlSource;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.components.FeedEntity;
import com.cyvotia.app292885.feed.loader.FeedResult;
import com.cyvotia.app292885.feed.callback.FeedLoadCallback;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
  private static final FeedManager INSTANCE = new FeedManager();

  public static final FeedManager getInstance() {
    return INSTANCE;
  }

  /**
   * The callback of the latest loadFeed call, cancelled when the next call starts.
   */
  private FeedLoadCallback feedLoader;

  public final FeedLoadCallback loadFeed(final BaseActivity activity, final String url, final String caption, final boolean blocking) {
    StatsComponent.getLogger().info("Loading feed [" + url + "]");

    ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
    View refresh = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);

    refresh.setVisibility(View.GONE);

    // The previous loader is cancelled and the feed service cache cleared before the new load
    // begins.
    if (feedLoader != null) {
      feedLoader.cancel();
      SystemManager.getInstance().getFeeds().getFeedService().clearCache();
    }

    SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

    feedLoader = new FeedLoadCallback(activity, url, caption, R.id.feedview, 10001,
                                      10006, blocking);

    SystemManager.getInstance().getFeeds().getFeedService().loadFeed(url, feedLoader);

    return feedLoader;
  }

  /**
   * Unlike loadFeed, this neither records nor cancels a loader and leaves the progress and refresh
   * views as they are.
   */
  public static void loadAlbum(final BaseActivity activity, final String url, final String caption, final boolean blocking) {
    StatsComponent.getLogger().info("Loading album [" + url + "]");

    ((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");

    SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

    final FeedLoadCallback loader =
            new FeedLoadCallback(activity, url, caption, R.id.albumview, 10003,
                                 10006, blocking);
    SystemManager.getInstance().getFeeds().getFeedService().loadFeed(url, loader);
  }

  /**
   * Returns null when no Feed row has this url.
   */
  public static Feed findFeedByUrl(final String url) throws SQLException {
    Dao dao = feedDao();
    return (Feed) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
  }

  public static Entity findEntityByUrl(final String url) throws SQLException {
    Dao dao = SystemManager.getInstance().getDatabase().getHelper().getDao(Entity.class);
    return (Entity) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
  }

  private static Dao feedDao() throws SQLException {
    return SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class);
  }

  /**
   * Returns the feed's entities with the newest pubdate first, taking their urls from the feed's
   * FeedEntity links and leaving out status 1 entities, which removeEntities marks during sync.
   */
  public static List queryEntriesForFeed(final Feed feed) throws SQLException {
    OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getHelper();

    Dao entityDao = helper.getDao(Entity.class);
    Dao feedEntityDao = helper.getDao(FeedEntity.class);

    QueryBuilder feedEntityQuery = feedEntityDao.queryBuilder();
    feedEntityQuery.selectColumns("entity_id");
    feedEntityQuery.where().eq("feed_id", feed.getId());

    QueryBuilder entityQuery = entityDao.queryBuilder();
    entityQuery.where().in("url", feedEntityQuery).and().ne("status", 1);
    entityQuery.orderBy("pubdate", false);

    return entityDao.query(entityQuery.prepare());
  }

  public final void refreshFeed(final Context context, final String url, final ResultCallback callback) {
    (new FeedLoadTask(this, context, callback)).execute(new String[]{url});
  }

  public final FeedResult fetchFeed(final Context context, final String url, final ResultCallback callback) {
    return downloadFeed(context, url, callback);
  }

  /**
   * Returns a FeedResult whose feed is replaced by the stored Feed, which is null if the url had
   * no row and the download failed; if an SQLException occurs before the loader returns, a fresh
   * result with status 268435457 is returned instead.
   */
  static FeedResult downloadFeed(final Context context, final String url, final ResultCallback callback) { // package local
    FeedResult result = null;

    Feed feed = null;
    try {
      feed = findFeedByUrl(url);

      UrlSource source = new UrlSource(url);
      result = (FeedResult) SystemManager.getInstance().getFeeds().getHashedFeedLoader().load(context, source, callback);

      // Tests the status bits: 0x01000000 must be set and 0x10000000 clear, so 0x01000005 passes
      // while 0x11000000 and 0x00000001 fail.
      if ((result.getStatus() & 0x11000000) == 0x01000000) {
        if (callback != null) {
          callback.onMessage("Saving...");
        }

        Feed remoteFeed = result.getFeed();
        if (remoteFeed != null) {
          // A url seen for the first time has no row, so the parsed feed is inserted and used as
          // the local feed, giving the sync a stored row to link entries to.
          if (feed == null) {
            feed = remoteFeed;
            SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class).create(feed);
          }

          FeedDataStore dataStore = new FeedDataStore(context, feed);
          dataStore.sync(remoteFeed.getEntries(), callback);
        }

        // as part of sync, feed is updated - lets requery entries here
        if (feed != null) {
          feed.setEntries(queryEntriesForFeed(feed));
          feed.setLastUpdated(new Date());
          feedDao().update(feed);
        }

        if (callback != null) {
          callback.onComplete(feed, result.getStatus());
        }
      } else {
        if (callback != null) {
          callback.onError(new Exception("Feed download failed with result [" +
                  ResultMessages.getCodeName(result.getStatus()) + "]"), result.getStatus());
        }
      }
    } catch (SQLException e) {
      ErrorHandler.report(e);
      if (callback != null) {
        // Database errors reach the callback with the fixed code 268439569 rather than a loader
        // status.
        callback.onError(e, 268439569);
      }
    }

    if (result != null) {
      result.setFeed(feed);
    } else {
      result = new FeedResult();
      result.setStatus(268435457);
    }

    return result;
  }
}
