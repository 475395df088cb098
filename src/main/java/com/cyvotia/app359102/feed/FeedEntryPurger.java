package com.cyvotia.app359102.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app359102.db.DatabaseHelperHolder;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * clean up entries with status 1 from the entities table
 * 
 * this operation works on the entities table directly
 * 
 */
public final class FeedEntryPurger 
{
    /**
     * Removes Entity rows with status 1, along with their FeedEntity links, once enough of them
     * pile up.
     */
    private OrmLiteSqliteOpenHelper databaseHelper;
    Dao entityDao;
    Dao feedEntityDao;
    private TransactionManager transactionManager;
    
    /**
     * create and initialize
     */
    public FeedEntryPurger(Context c) throws SQLException 
    {
        databaseHelper = DatabaseHelperHolder.getInstance().getHelper(c);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        transactionManager = new TransactionManager(databaseHelper.getConnectionSource());
    }
    
    /**
     * purge entries from the Entity table 
     * @param max cutoff threshold
     * @return number of affected records
     */
    final public int purge(final int max) throws SQLException 
    {
        int recordsAffected = 0;
        Cursor cursor = null;
        try 
        {
            final SQLiteDatabase db = databaseHelper.getReadableDatabase();

            // The query has no ORDER BY, so which rows are skipped depends on the order SQLite
            // returns.
            cursor = db.rawQuery("SELECT E.url FROM Entity E where E.status=?", new String[] { String.valueOf(1) });

            Set idsToDelete = null;
            if (cursor.getCount() >= max) 
            {
                // For example, with max 3 and 5 matching rows, the loop stops on the second row,
                // and rows 2 to 5 are collected.
                int current = 1;
                // move pointer to the last entry to contain our desired rows
                while ((current < max || cursor.isBeforeFirst()) && cursor.moveToNext()) 
                {
                    ++current;
                }
                idsToDelete = null;
                if (!cursor.isAfterLast()) 
                {
                    // if pointer is in bounds, extract url values into a Set
                    idsToDelete = new HashSet();
                    do 
                    {
                        idsToDelete.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed before the delete transaction begins; the finally block covers
            // exits by exception.
            cursor.close();
            cursor = null;
            if (idsToDelete != null && idsToDelete.size() > 0) 
            {
                // All deletes run in one transaction, so a failure rolls back every purge in this
                // call.
                recordsAffected = ((Integer) transactionManager
                        .callInTransaction(new FeedPurgeTask(this, idsToDelete)))
                        .intValue();
            }
        } 
        finally 
        {
            if (cursor != null && !cursor.isClosed()) 
            {
                cursor.close();
            }
        }
        return recordsAffected;
    }

}
