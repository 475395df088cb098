/*
 * Inserts a batch of feed entries inside a Callable, so the caller can run it as one unit of
 * database work. For each entry it writes the entity row and a join row linking it to the owning
 * store's feed, and it returns how many entries got both rows.
 */
package com.cyvotia.app359102.feed;

import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntryInserter implements Callable
{
  private FeedEntityStore owner;
  private Collection entries;

  EntryInserter(FeedEntityStore owner, Collection entries)
  {
    this.owner = owner;
    this.entries = entries;
  }

  @Override
  public final Object call()
    throws SQLException
  {
    int count = 0;
    for (Entity entity : (Collection<Entity>) this.entries)
    {
      // Every entry gets the insert time as its creation date, overwriting any value it already
      // had.
      entity.setDateCreated(new Date());
      boolean insertedEntity = this.owner.entityDao.create(entity) == 1;
      FeedEntity feedEntity = new FeedEntity();
      feedEntity.setFeed(this.owner.feed);
      feedEntity.setEntity(entity);
      boolean insertedFeedEntity = this.owner.feedEntityDao.create(feedEntity) == 1;

      // An entry counts only when both creates report exactly one row; a failed join insert leaves
      // the entity row without being counted.
      if (insertedEntity & insertedFeedEntity) {
        count++;
      }
    }
    return Integer.valueOf(count);
  }
}
