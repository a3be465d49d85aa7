/*
 * Trims entities whose status is 1 down to a given maximum. purgeExcess reads their urls with a
 * raw cursor and keeps the first max rows in the order SQLite returns them. It hands the rest to
 * an EntityDeleteTask run through the TransactionManager, so those deletes commit or roll back
 * together.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app292885.data.DatabaseHelperManager;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public final class EntityPurger {
  private OrmLiteSqliteOpenHelper helper;
  private TransactionManager transactionManager;

  Dao entityDao;
  Dao feedEntityDao;

  public EntityPurger(final Context ctx) throws SQLException {
    helper = DatabaseHelperManager.getInstance().getHelper(ctx);
    entityDao = helper.getDao(Entity.class);
    feedEntityDao = helper.getDao(FeedEntity.class);
    transactionManager = new TransactionManager(helper.getConnectionSource());
  }

  /**
   * Returns how many Entity rows were deleted; for example, max 100 with 130 matching rows deletes
   * the last 30, while 100 or fewer rows deletes none and returns 0.
   */
  public final int purgeExcess(final int max) throws SQLException {
    Cursor cursor = null;
    int count = 0;

    try {
      cursor = helper.getReadableDatabase().rawQuery("SELECT E.url FROM Entity E where E.status=?",
                                                     new String[]{String.valueOf(1)});
      Set urls = null;
      final int foundCount = cursor.getCount();
      if (foundCount >= max) {
        int i = 0;
        // The first max rows are kept; the rest, from the position reached here to the end, are
        // collected for deletion.
        while (i <= max && cursor.moveToNext()) {
          i++;
        }
        if (!cursor.isAfterLast()) {
          urls = new HashSet();
          do {
            urls.add(cursor.getString(0));
          } while (cursor.moveToNext());
        }
      }
      // The read cursor is closed before the delete transaction starts; the finally block closes
      // it only if an exception came first.
      cursor.close();
      if (urls != null && urls.size() > 0) {
        count = (Integer) transactionManager.callInTransaction(new EntityDeleteTask(this, urls));
      }
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }

    return count;
  }
}
