/*
 * Stores new entities for FeedDataStore.insertEntities: each one gets a creation date, its own
 * Entity row and a FeedEntity row linking it to the store's feed.
 */
package com.cyvotia.app292885.feed;

import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class FeedEntityInserter implements Callable {
  private FeedDataStore store;
  private Collection entities;

  FeedEntityInserter(final FeedDataStore store, final Collection entities) {
    this.store = store;
    this.entities = entities;
  }

  @Override
  public final Object call() throws SQLException {
    FeedEntity feedEntity;
    int count = 0;
    for (Entity entity : (Collection<Entity>) this.entities) {
      entity.setDateCreated(new Date());
      int entityCreated = store.entityDao.create(entity) == 1 ? 1 : 0;
      feedEntity = new FeedEntity();
      feedEntity.setFeed(store.feed);
      feedEntity.setEntity(entity);
      // The bitwise AND lets both creates run every time; an entity counts only if both returned
      // 1, so a 1 and a 0 add nothing.
      if (((store.feedEntityDao.create(feedEntity) == 1 ? 1 : 0) & entityCreated) != 0) {
        count++;
      }
    }
    return count;
  }
}
