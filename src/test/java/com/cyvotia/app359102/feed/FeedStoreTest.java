/*
 * Tests feed storage against a stub HTTP server and the app database under Robolectric: refreshing
 * a feed that lost an item, purging removed entries, upgrading a schema and running XML statement
 * scripts. Each test starts the config, database and feed services through SystemManager and stops
 * the database and then the manager afterwards. count reads back what the code under test stored,
 * through the same helper the app uses. The script tests skip the managers and run on throwaway
 * in-memory databases.
 */
package com.cyvotia.app359102.feed;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.db.DatabaseHelper;
import com.cyvotia.app359102.db.DatabaseHelperHolder;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.components.FeedEntity;
import com.cyvotia.app359102.script.ScriptConfig;
import com.cyvotia.app359102.script.SqliteScriptRunner;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {
    /**
     * Feed URL served by the stub server in the refresh test; the entry URL checked afterwards
     * uses the same host and port.
     */
    static final String NEWS = "http://localhost:18359/feeds/news.rss";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void up() throws Exception {
        SystemManager.getInstance().getConfig().start(app);
        SystemManager.getInstance().getDatabase().start(app);
        SystemManager.getInstance().getFeeds().start(app);
    }

    @After
    public void down() throws Exception {
        SystemManager.getInstance().getDatabase().stop(app);
        SystemManager.getInstance().stop(app);
    }

    /**
     * Returns the first column of the first row as a long, so it is only meant for single-value
     * queries such as count(*).
     */
    long count(String sql) {
        return android.database.DatabaseUtils.longForQuery(DatabaseHelperHolder.getInstance().getHelper(app).getReadableDatabase(), sql, null);
    }

    @Test
    public void j5RefreshMarksDroppedEntriesAndKeepsNewOnes() throws Exception {
        // The stub data is copied into a temp directory so the test can rewrite news.rss without
        // changing stubs/data for other tests.
        File data = Files.createTempDirectory("stub").toFile();
        FeedJobsTest.copy(new File("stubs/data"), data);
        StubServer server = new StubServer(StubServer.DEFAULT_PORT, data);
        server.start();
        try {
            assertEquals(3, FeedManager.getInstance().loadFeedResult(app, NEWS, null).getFeed().getEntries().size());
            File rss = new File(data, "feeds/news.rss");
            String feed = new String(Files.readAllBytes(rss.toPath()), "UTF-8");
            // The lazy .*? together with (?s) lets one match cross newlines but stop at the first
            // closing tag, so exactly one item is cut and the next load sees 3 - 1 = 2 entries.
            Files.write(rss.toPath(), feed.replaceFirst("(?s)<item>.*?</item>", "").getBytes("UTF-8"));
            assertEquals(2, FeedManager.getInstance().loadFeedResult(app, NEWS, null).getFeed().getEntries().size());
        } finally {
            server.stop();
        }
        // The dropped entry is still in Entity, marked with status 1, and all three feed links
        // remain, so a refresh marks entries rather than deleting them.
        assertEquals(1, count("SELECT count(*) FROM Entity WHERE status=1 AND url='http://localhost:18359/news/1'"));
        assertEquals(3, count("SELECT count(*) FROM FeedEntity"));
    }

    @Test
    public void j5PurgeDeletesRemovedEntriesOverMax() throws Exception {
        Dao entities = DatabaseHelperHolder.getInstance().getHelper(app).getDao(Entity.class);
        Dao links = DatabaseHelperHolder.getInstance().getHelper(app).getDao(FeedEntity.class);
        Dao feeds = DatabaseHelperHolder.getInstance().getHelper(app).getDao(Feed.class);
        Feed f = new Feed();
        f.setUrl(NEWS);
        feeds.create(f);
        // Six entries on one feed: u0 has status 0 and u1 to u5 have status 1, giving five removed
        // rows.
        for (int i = 0; i < 6; i++) {
            Entity e = new Entity();
            e.setUrl("u" + i);
            e.setStatus(i == 0 ? 0 : 1);
            entities.create(e);
            links.create(new FeedEntity(f, e));
        }
        // With max 6 the six linked entries do not exceed the limit, so nothing is deleted.
        assertEquals(0, new FeedEntryPurger(app).purge(6));
        // with max 3 and 5 removed rows, the first removed row is kept
        assertEquals(4, new FeedEntryPurger(app).purge(3));
        // After purge(3) deleted 4 of the 5 removed rows, one status-1 row and u0 remain, which
        // leaves 2 links.
        assertEquals(1, count("SELECT count(*) FROM Entity WHERE status=1"));
        assertEquals(1, count("SELECT count(*) FROM Entity WHERE url='u0'"));
        assertEquals(2, count("SELECT count(*) FROM FeedEntity"));
        // with max 1 the one removed row goes too
        assertEquals(1, new FeedEntryPurger(app).purge(1));
    }

    @Test
    public void j5UpgradeCreatesMissingTables() throws Exception {
        // Version 1 file with a Feed row and with Entity dropped, so the version 2 open below
        // finds a table missing.
        SQLiteDatabase db = new DatabaseHelper(app, "up.db", 1).getWritableDatabase();
        db.execSQL("INSERT INTO Feed (url) VALUES ('x')");
        db.execSQL("DROP TABLE Entity");
        db.close();
        // Opening at version 2 runs the upgrade; Entity comes back empty while the existing Feed
        // row survives.
        db = new DatabaseHelper(app, "up.db", 2).getWritableDatabase();
        assertEquals(0, android.database.DatabaseUtils.longForQuery(db, "SELECT count(*) FROM Entity", null));
        assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "SELECT count(*) FROM Feed", null));
        db.close();
    }

    /** Runs the statements as one script on db and returns how many ran. */
    static int runScript(SQLiteDatabase db, String statements) throws Exception {
        // The runner's return value is how many statements it counted as run.
        String xml = "<script>" + statements + "</script>";
        return new SqliteScriptRunner(db, "none").runAll(ScriptConfig.parse(new ByteArrayInputStream(xml.getBytes())).getStatements());
    }

    @Test
    public void scriptConditionsAndDepends() throws Exception {
        // create(null) gives an in-memory database that is discarded with the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER)");
        // Trace: t is empty, so 'rows' is false and s1 is skipped; s2 depends on an id that no
        // statement has and still inserts 2; 'col' finds column a, so s3 inserts 3; s4 fails on
        // the missing table. That gives 2 counted runs and sum 2 + 3 = 5, with the check
        // statements not counted.
        int ran = runScript(db,
                "<statement id='rows' dependent='true' mode='select' type='bool' condition='exists' result='true'>SELECT a FROM t</statement>"
                + "<statement id='s1' depends='rows' mode='insert'>INSERT INTO t VALUES (1)</statement>"
                + "<statement id='s2' depends='nothing' mode='insert'>INSERT INTO t VALUES (2)</statement>"
                + "<statement id='col' dependent='true' mode='select' type='bool' condition='column_exists' column_name='a' result='true'>SELECT * FROM t</statement>"
                + "<statement id='s3' depends='col' mode='update'>INSERT INTO t VALUES (3)</statement>"
                + "<statement id='s4' mode='update'>INSERT INTO missing VALUES (4)</statement>");
        assertEquals(2, ran);
        assertEquals(5, android.database.DatabaseUtils.longForQuery(db, "SELECT sum(a) FROM t", null));
    }

    @Test
    public void scriptDependencyNamesAndOneColumnCount() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER)");
        // Trace: 'typo' runs on the empty table and s1 does not insert; 'none' counts 0 rows,
        // which equals its result 0, so s2 inserts 2, giving one run and sum 2.
        assertEquals(1, runScript(db,
                "<statement id='typo' dependent='true' mode='select' type='Bool' condition='exists' result='true'>SELECT a FROM t</statement>"
                + "<statement id='s1' depends='typo' mode='insert'>INSERT INTO t VALUES (1)</statement>"
                + "<statement id='none' dependent='true' mode='query' type='integer' condition='equal' result='0'>SELECT count(*) FROM t</statement>"
                + "<statement id='s2' depends='none' mode='insert'>INSERT INTO t VALUES (2)</statement>"));
        assertEquals(2, android.database.DatabaseUtils.longForQuery(db, "SELECT sum(a) FROM t", null));
    }
}
