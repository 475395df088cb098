/*
 * Gives the Synchronizer base class ORMLite-backed storage for one feed's entities. loadLocal
 * returns the URLs of entities linked to this feed through FeedEntity rows, and loadExistingIds
 * returns which URLs of a given batch are already in the Entity table, whatever feed they belong
 * to. insertAll and updateAll pass the list to EntryInserter and EntryStatusUpdater inside one
 * transaction. All four report SQL errors through ExceptionLogger instead of throwing, so callers
 * see null or zero. The DAOs and the feed are package-visible, and the store passes itself to
 * those helper tasks.
 */
package com.cyvotia.app359102.feed;

import android.content.Context;

import com.cyvotia.app359102.db.DatabaseHelperHolder;
import com.cyvotia.app359102.db.Synchronizer;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class FeedEntityStore extends Synchronizer 
{
    /**
     * Passed to queryRaw when every value is already written into the SQL text.
     */
    private static final String[] NO_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper databaseHelper;
    Dao entityDao;
    Dao feedEntityDao;
    Feed feed;
    private TransactionManager transactionManager;

    public FeedEntityStore(Context c, Feed feed) throws SQLException 
    {
        // The constructor throws SQLException if either DAO cannot be created.
        databaseHelper = DatabaseHelperHolder.getInstance().getHelper(c);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        this.feed = feed;
        // Built on the same connection source as the DAOs, so each insert or update batch commits
        // or rolls back as a unit.
        transactionManager = new TransactionManager(databaseHelper.getConnectionSource());
    }

    @Override
    public final Collection loadLocal() 
    {
        GenericRawResults rawResults = null;
        Set localIds = null;
        try 
        {
            // FeedEntity.entity_id refers to Entity.url, and the feed id is bound as a string
            // parameter.
            rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?", 
                                             String.valueOf(feed.getId()));

            String[] entry;
            localIds = new TreeSet();
            Iterator iter = rawResults.getResults().iterator();
            while (iter.hasNext()) 
            {
                entry = (String[]) iter.next();
                // Column 0 is the url; the TreeSet drops duplicates and keeps them sorted.
                localIds.add(entry[0]);
            }
        } 
        catch (SQLException e) 
        {
            // If queryRaw itself fails this method returns null; if reading fails later, the ids
            // gathered so far are returned.
            ExceptionLogger.report(e);
        } 
        finally 
        {
            try 
            {
                if (rawResults != null) 
                {
                    // Closed in finally so the underlying cursor is released on both success and
                    // failure.
                    rawResults.close();
                }
            } 
            catch (SQLException e) 
            {
                ExceptionLogger.report(e);
            }
        }
        return localIds;
    }

    @Override
    public final Collection loadExistingIds(Collection list) 
    {
        GenericRawResults rawResults = null;
        Set preExistingIds = null;
        try 
        {
            // A null or empty list runs no query and the method returns null rather than an empty
            // set.
            if (list != null && list.size() > 0) 
            {
                StringBuilder query = new StringBuilder();
                // For entities with URLs a and b'c the finished query ends in IN ('a','b''c').
                query.append("SELECT E.url FROM Entity E WHERE E.url IN (");

                int counter = 0;
                Iterator j = list.iterator();
                while (j.hasNext()) 
                {
                    Entity e = (Entity) j.next();
                    if (counter > 0) 
                    {
                        // A comma goes before every value except the first.
                        query.append(",");
                    }
                    // escape single quotes inside the SQL string literal
                    query.append("'").append(String.valueOf(e.getUrl()).replace("'", "''")).append("'");
                    ++counter;
                }
                query.append(")");

                rawResults = entityDao.queryRaw(query.toString(), NO_ARGS);
                preExistingIds = new TreeSet();
                Iterator i = rawResults.getResults().iterator();
                while (i.hasNext()) 
                {
                    String[] e = (String[]) i.next();
                    preExistingIds.add(e[0]);
                }
            }
        } 
        catch (SQLException e) 
        {
            ExceptionLogger.report(e);
        } 
        finally 
        {
            try 
            {
                if (rawResults != null) 
                {
                    rawResults.close();
                }
            } 
            catch (SQLException e) 
            {
                ExceptionLogger.report(e);
            }
        }
        // Null when the input list was empty or the query failed.
        return preExistingIds;
    }


    @Override
    public final int insertAll(Collection list) 
    {
        int recordCount = 0;
        if (list != null) 
        {
            try 
            {
                // callInTransaction commits when the inserter returns and rolls back if it throws,
                // in which case 0 is returned here; on success the result is the Integer count
                // from the inserter.
                recordCount = ((Integer) transactionManager.callInTransaction(new EntryInserter(this, list))).intValue();
            } 
            catch (SQLException e) 
            {
                ExceptionLogger.report(e);
            }
        }
        return recordCount;
    }

    @Override
    public final int updateAll(Collection list) 
    {
        int recordCount = 0;
        if (list != null) 
        {
            try 
            {
                // Same transaction handling as insertAll, with the count coming from the status
                // updater.
                recordCount = ((Integer) transactionManager.callInTransaction(new EntryStatusUpdater(this, list))).intValue();
            } 
            catch (SQLException e) 
            {
                ExceptionLogger.report(e);
            }
        }
        return recordCount;
    }

}
