/*
 * Marks stored entries as removed by ID inside a Callable and returns how many were updated. The
 * feed entry query leaves out status 1, so entries marked here disappear from later feed loads.
 */
package com.cyvotia.app359102.feed;

import com.cyvotia.app359102.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.concurrent.Callable;

final class EntryStatusUpdater implements Callable
{
  private FeedEntityStore owner;
  private Collection ids;

  EntryStatusUpdater(FeedEntityStore owner, Collection ids)
  {
    this.owner = owner;
    this.ids = ids;
  }

  @Override
  public final Object call()
    throws SQLException
  {
    int count = 0;
    for (String id : (Collection<String>) this.ids) {
      boolean updatedEntity = false;
      // An ID with no stored entity is skipped, and it is not counted.
      Entity entity = (Entity)this.owner.entityDao.queryForId(id);
      if (entity != null)
      {
        // status 1 marks the entry as removed
        entity.setStatus(1);
        entity.setDateModified(new Date());

        // The modified date is stamped, and the entry counts only when the update reports exactly
        // one row.
        updatedEntity = this.owner.entityDao.update(entity) == 1;
      }
      if (updatedEntity) {
        count++;
      }
    }
    return Integer.valueOf(count);
  }
}
