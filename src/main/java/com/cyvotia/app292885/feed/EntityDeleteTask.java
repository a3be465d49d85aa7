/*
 * Deletes a set of entity urls for EntityPurger, which runs it inside one transaction; for each
 * url the FeedEntity link rows are removed first, then the Entity rows, using the purger's
 * package-visible DAOs.
 */
package com.cyvotia.app292885.feed;

import com.cyvotia.app292885.components.StatsComponent;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntityDeleteTask implements Callable {
  private EntityPurger purger;
  private Set urls;

  EntityDeleteTask(final EntityPurger purger, final Set urls) {
    this.purger = purger;
    this.urls = urls;
  }

  @Override
  public final Object call() throws SQLException {
    int count = 0;
    for (Object item : urls) {
      String url = (String) item;
      StatsComponent.getLogger().info("FeedEntryPurger purging entry " + url);
      purger.feedEntityDao.delete((PreparedDelete) purger.feedEntityDao.deleteBuilder().where().eq(
              "entity_id", url).prepare());
      // Only deleted Entity rows are counted; the link rows removed above add nothing to the
      // result.
      count += purger.entityDao.delete((PreparedDelete) purger.entityDao.deleteBuilder().where().eq(
              "url", url).prepare());
    }
    return count;
  }
}
