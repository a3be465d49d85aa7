/*
 * Marks the entities named by a collection of urls with status 1 and a fresh modification date
 * instead of deleting them, for FeedDataStore.removeEntities, which runs it in a transaction.
 */
package com.cyvotia.app292885.feed;

import com.cyvotia.app292885.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntityStatusUpdater implements Callable {
  private FeedDataStore store;
  private Collection urls;

  EntityStatusUpdater(final FeedDataStore store, final Collection urls) {
    this.store = store;
    this.urls = urls;
  }

  @Override
  public final Object call() throws SQLException {
    int count = 0;
    for (String url : (Collection<String>) urls) {
      int updated = 0;
      Entity entity = (Entity) store.entityDao.queryForId(url);
      if (entity != null) {
        entity.setStatus(1);
        entity.setDateModified(new Date());
        // Urls with no stored entity are skipped, and only updates that touch exactly one row are
        // counted.
        updated = store.entityDao.update(entity) == 1 ? 1 : 0;
      }
      if (updated != 0) {
        count++;
      }
    }
    return count;
  }
}
