/*
 * Gives SyncHelper the database side of a sync for one stored feed. getLocalItems and findMatches
 * read entity urls with raw SQL. insertEntities and removeEntities hand FeedEntityInserter and
 * EntityStatusUpdater to a TransactionManager, so each batch commits or rolls back as a whole. The
 * DAOs and the feed are package-visible so those Callable classes can use them. Each method
 * reports SQLExceptions through ErrorHandler and returns null or zero instead of throwing.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;

import com.cyvotia.app292885.data.DatabaseHelperManager;
import com.cyvotia.app292885.data.SyncHelper;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FeedDataStore extends SyncHelper {
  /**
   * Passed to queryRaw when the SQL has no placeholders, as in findMatches.
   */
  private static final String[] EMPTY_ARGS = new String[0];

  private OrmLiteSqliteOpenHelper helper;
  private TransactionManager transactionManager;
  Dao entityDao;
  Dao feedEntityDao;
  Feed feed;

  public FeedDataStore(final Context ctx, final Feed feed) throws SQLException {
    helper = DatabaseHelperManager.getInstance().getHelper(ctx);

    this.entityDao = helper.getDao(Entity.class);
    this.feedEntityDao = helper.getDao(FeedEntity.class);
    this.feed = feed;
    transactionManager = new TransactionManager(helper.getConnectionSource());
  }

  /**
   * Returns the urls of every entity linked to this feed through FeedEntity, sorted and
   * de-duplicated by the TreeSet; if the query itself fails, the error is reported and null is
   * returned.
   */
  @Override
  public final Collection getLocalItems() {
    Set result = null;

    GenericRawResults results = null;
    try {
      results = entityDao.queryRaw("SELECT E.url FROM Entity E"
              + " INNER JOIN FeedEntity FE ON FE.entity_id = E.url"
              + " INNER JOIN Feed F ON F.id = FE.feed_id"
              + " WHERE F.id=?",
              String.valueOf(feed.getId()));
      result = new TreeSet();
      for (String[] names : (List<String[]>) results.getResults()) {
        result.add(names[0]);
      }
    } catch (SQLException e) {
      ErrorHandler.report(e);
    } finally {
      if (results != null) {
        try {
          results.close();
        } catch (SQLException e) {
          ErrorHandler.report(e);
        }
      }
    }

    return result;
  }

  /**
   * Returns the urls of those remote entities that already have a stored row; null or empty input,
   * or a failing queryRaw, returns null.
   */
  @Override
  public final Collection findMatches(final Collection remoteItems) {
    Set result = null;
    GenericRawResults results = null;

    if (remoteItems != null && remoteItems.size() > 0) {
      try {
        int i = 0;
        StringBuilder queryBuilder = new StringBuilder();
        // The urls are written into the SQL as literals, so two remote urls a and b'c give IN
        // ('a','b''c').
        queryBuilder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
        for (Entity entity : (Collection<Entity>) remoteItems) {
          if (i > 0) {
            queryBuilder.append(",");
          }
          queryBuilder.append("'");
          // quotes doubled so the url stays inside the SQL string literal
          queryBuilder.append(String.valueOf(entity.getUrl()).replace("'", "''"));
          queryBuilder.append("'");
          i++;
        }
        queryBuilder.append(")");

        results = entityDao.queryRaw(queryBuilder.toString(), EMPTY_ARGS);
        result = new TreeSet();
        for (String[] names : (List<String[]>) results.getResults()) {
          result.add(names[0]);
        }

      } catch (SQLException e) {
        ErrorHandler.report(e);
      } finally {
        if (results != null) {
          try {
            results.close();
          } catch (SQLException e) {
            ErrorHandler.report(e);
          }
        }
      }
    }

    return result;
  }

  /**
   * Returns how many entities got both their own row and a feed link; null input returns 0, and an
   * SQLException rolls the whole batch back and also returns 0.
   */
  @Override
  public final int insertEntities(final Collection inserts) {
    int result = 0;
    if (inserts != null) {
      try {
        result = (Integer) transactionManager.callInTransaction(new FeedEntityInserter(this, inserts));
      } catch (SQLException e) {
        ErrorHandler.report(e);
      }
    }

    return result;
  }

  @Override
  public final int removeEntities(final Collection deletes) {
    int result = 0;
    if (deletes != null) {
      try {
        // Same transaction rule as insertEntities, but entities are marked with status 1, not
        // removed.
        result = (Integer) transactionManager.callInTransaction(new EntityStatusUpdater(this, deletes));
      } catch (SQLException e) {
        ErrorHandler.report(e);
      }
    }

    return result;
  }
}
