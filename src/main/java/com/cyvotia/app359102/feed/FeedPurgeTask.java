/*
 * For each URL given, deletes the FeedEntity rows that point at it and then its Entity row, using
 * the DAOs of the purger that created the task. FeedEntryPurger.purge runs it through a
 * TransactionManager, so all deletes commit or roll back together.
 */
package com.cyvotia.app359102.feed;

import com.cyvotia.app359102.component.LoggerModule;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/*
 * perform delete operations
 */
final class FeedPurgeTask implements Callable 
{
    private FeedEntryPurger owner;
    private Set urls;
    FeedPurgeTask(final FeedEntryPurger _owner, Set _urls)
    {
        owner = _owner;
        urls = _urls;
    }
    
    public final Object call() throws SQLException 
    {
        int count = 0;
        for(Iterator iter = urls.iterator(); iter.hasNext(); ) 
        {
            String url = (String)iter.next();
            LoggerModule.getLogger().debug("FeedEntryPurger purging entry "+url); 
            // Link rows are deleted first so none is left pointing at a removed url.
            DeleteBuilder builder = owner.feedEntityDao.deleteBuilder();
            Where where = builder.where();
            where.eq("entity_id", url);
            PreparedDelete delete = builder.prepare();
            owner.feedEntityDao.delete(delete);
            
            builder = owner.entityDao.deleteBuilder();
            where = builder.where();
            where.eq("url", url);
            delete = builder.prepare();
            // Only Entity deletions are counted: three URLs with two link rows each give 3.
            count+=owner.entityDao.delete(delete);
        }
        // Boxed to Integer, which the purger casts back to int.
        return count;
    }
}
