/*
 * Keeps analytics records in a local SQLite database with four tables (events, windows, sessions
 * and flows), behind a single lazily created instance. Callers must call init with a context
 * first, then reach the object through getInstance. Every data method gets its connection from
 * getDatabase, which opens the file through DatabaseHelper on first use. Events, windows and
 * sessions are inserted open and later closed by an update that writes their end time. The query
 * methods return only closed rows, and only flows older than the stored upload log time; after a
 * successful upload the returned records are deleted by id.
 */
package com.talvonix.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SQLite数据库，存储数据库表数据供上传使用。
 */
class AgentDatabase {

    /**
     * The global instance.
     */
    private static AgentDatabase instance;

    /**
     * The application context.
     */
    private Context context;

    /**
     * The SQLite instance.
     */
    private SQLiteDatabase database;

    /**
     * The session id.
     */
    private long sessionId = -1;

    /**
     * Create the database.
     *
     * @param context the application context
     */
    private AgentDatabase(Context context) {
        // The context is kept for the life of the singleton: getDatabase passes it to the open
        // helper, and insertSession and queryFlows read preferences through it.
        this.context = context;
    }

    /**
     * Init global instance.
     *
     * @param context the context
     */
    static void init(Context context) {
        // Only the first call creates the instance, so later calls with another context are
        // ignored. Before init runs, getInstance returns null.
        if (instance == null) instance = new AgentDatabase(context);
    }

    /**
     * Get the global instance.
     *
     * @return the database instance
     */
    static synchronized AgentDatabase getInstance() {
        return instance;
    }

    /**
     * Insert an event into database.
     *
     * @param event the event record
     */
    void insertEvent(EventRecord event) {
        SQLiteDatabase db = getDatabase();
        // Parameters are bound in column order, and params is stored as its JSON text, which
        // queryEvents parses back. A row inserted with endTime 0 stays out of queryEvents until
        // updateEventEnd gives it a positive end.
        db.execSQL("insert into AgentEvent(ename, edate, etime, eparams, eduration, estart, eend) values(?,?,?,?,?,?,?)",
                new Object[]{event.name, event.date, event.time, event.params.toString(), event.duration, event.startTime, event.endTime});
    }

    /**
     * Delete an event.
     *
     * @param event the event
     */
    void deleteEvent(EventRecord event) {
        SQLiteDatabase db = getDatabase();
        // The id is the autoincrement key read back in queryEvents. SQLite starts autoincrement
        // keys at 1, so a record that was never queried keeps id 0 and matches no row.
        db.execSQL("delete from AgentEvent where eventId = ?", new Object[]{event.id});
    }

    /**
     * Delete events.
     *
     * @param list list
     */
    void deleteEvents(List<EventRecord> list) {
        // A null or empty list does nothing; otherwise one delete statement runs per record, with
        // no enclosing transaction.
        if(list == null || list.isEmpty()) return;
        for(EventRecord record : list) {
            deleteEvent(record);
        }
    }

    /**
     * Update event finish time.
     *
     * @param eventName the event name
     * @param endTime   the event finish time
     */
    void updateEventEnd(String eventName, long endTime) {
        SQLiteDatabase db = getDatabase();
        // Closes every still-open row with this name at once and leaves rows that already ended
        // untouched. If the same name was inserted twice without being closed, both rows get this
        // end time.
        db.execSQL("update AgentEvent set eend = ? where ename = ? and eend <= 0", new Object[]{endTime, eventName});
    }

    /**
     * Query all available events.
     *
     * @return the events
     */
    List<EventRecord> queryEvents() {
        List<EventRecord> result = new ArrayList<>();

        SQLiteDatabase db = getDatabase();
        // Only rows with a positive end time are returned, so open events wait for a later upload.
        Cursor cursor = db.rawQuery("select * from AgentEvent where eend > 0", null);
        if(cursor != null) {
            while(cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.id = cursor.getInt(cursor.getColumnIndex("eventId"));
                record.name = cursor.getString(cursor.getColumnIndex("ename"));
                record.date = cursor.getString(cursor.getColumnIndex("edate"));
                record.time = cursor.getString(cursor.getColumnIndex("etime"));
                record.duration = cursor.getInt(cursor.getColumnIndex("eduration"));
                record.startTime = cursor.getLong(cursor.getColumnIndex("estart"));
                record.endTime = cursor.getLong(cursor.getColumnIndex("eend"));
                try {
                    // If the stored text is not a JSON array, the exception is printed and params
                    // keeps the record's default empty array.
                    record.params = new JSONArray(cursor.getString(cursor.getColumnIndex("eparams")));
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                result.add(record);
            }
            cursor.close();
        }

        // update duration
        for(EventRecord record : result) {
            // Duration is recomputed in whole seconds, truncated and raised to at least 1. For
            // example, start 1000 and end 3500 give 2, while start 1000 and end 1400 give 0, which
            // becomes 1. Only the returned object changes; the eduration column is not rewritten.
            if(record.endTime > 1) {
                record.duration = (int)((record.endTime - record.startTime) / 1000);
                if(record.duration <= 0) record.duration = 1;
            }
        }

        return result;
    }

    /**
     * Insert a window record.
     *
     * @param window window
     */
    void insertWindow(PageRecord window) {
        SQLiteDatabase db = getDatabase();
        // As with events, the row stays out of queryWindows until wend becomes positive, which
        // LifecycleCallbacks does through updateWindowEnd when the activity pauses.
        db.execSQL("insert into AgentWindow(wname, wreferer, wdate, whour, wduration, wstart, wend) values(?,?,?,?,?,?,?)",
                new Object[]{window.name, window.referrer, window.date, window.hour, window.duration, window.startTime, window.endTime});
    }

    /**
     * Delete the window record.
     *
     * @param window window
     */
    void deleteWindow(PageRecord window) {
        SQLiteDatabase db = getDatabase();
        db.execSQL("delete from AgentWindow where windowId = ?", new Object[]{window.id});
    }

    /**
     * Delete window records.
     *
     * @param list list
     */
    void deleteWindows(List<PageRecord> list) {
        if(list == null || list.isEmpty()) return;
        for(PageRecord record : list) {
            deleteWindow(record);
        }
    }

    /**
     * Update the window end time.
     *
     * @param windowName window name
     * @param endTime finish time
     */
    void updateWindowEnd(String windowName, long endTime) {
        SQLiteDatabase db = getDatabase();
        // Matches by name, so every open row for the same activity class name is closed together.
        db.execSQL("update AgentWindow set wend = ? where wname = ? and wend <= 0", new Object[]{endTime, windowName});
    }

    /**
     * Query all finished window records.
     *
     * @return the window records
     */
    List<PageRecord> queryWindows() {
        List<PageRecord> result = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // Same rule as for events: rows with no end time are left for a later upload.
        Cursor cursor = db.rawQuery("select * from AgentWindow where wend > 0", null);
        if(cursor != null) {
            while(cursor.moveToNext()) {
                PageRecord record = new PageRecord();
                record.id = cursor.getInt(cursor.getColumnIndex("windowId"));
                record.name = cursor.getString(cursor.getColumnIndex("wname"));
                record.referrer = cursor.getString(cursor.getColumnIndex("wreferer"));
                record.date = cursor.getString(cursor.getColumnIndex("wdate"));
                record.hour = cursor.getString(cursor.getColumnIndex("whour"));
                record.duration = cursor.getInt(cursor.getColumnIndex("wduration"));
                record.startTime = cursor.getLong(cursor.getColumnIndex("wstart"));
                record.endTime = cursor.getLong(cursor.getColumnIndex("wend"));
                result.add(record);
            }
            cursor.close();
        }

        // update duration
        for(PageRecord record : result) {
            if(record.endTime > 1) {
                // This is the same seconds calculation as for events: start 5000 and end 65000
                // give 60.
                record.duration = (int)((record.endTime - record.startTime) / 1000);
                if(record.duration <= 0) record.duration = 1;
            }
        }

        return result;
    }

    /**
     * Insert the session.
     *
     * @param session session
     */
    void insertSession(SessionInfo session) {
        SQLiteDatabase db = getDatabase();
        // Before a new session is stored, every row missing a start or an end time is deleted, so
        // an earlier session that never received an end time is never uploaded.
        db.execSQL("delete from AgentSession where sstart <= 0 or send <= 0");
        // The id comes from preferences and is written back plus one, so ids keep rising across
        // launches. For example, a stored 7 gives this row 7 and leaves 8 for the next session.
        // The field keeps 7 for updateSessionEnd.
        sessionId = AgentPreferences.getSessionId(context);
        db.execSQL("insert into AgentSession(sessionId, sdate, stime, sduration, sstart, send) values(?,?,?,?,?,?)",
                new Object[]{sessionId, session.date, session.time, session.duration, session.startTime, session.endTime});
        AgentPreferences.setSessionId(context, sessionId + 1);
    }

    /**
     * Delete the session.
     *
     * @param session session
     */
    void deleteSession(SessionInfo session) {
        SQLiteDatabase db = getDatabase();
        db.execSQL("delete from AgentSession where sessionId = ?", new Object[]{session.id});
    }

    /**
     * Delete sessions.
     *
     * @param sessions sessions
     */
    void deleteSessions(List<SessionInfo> sessions) {
        if(sessions == null || sessions.isEmpty()) return;
        for(SessionInfo session : sessions) {
            deleteSession(session);
        }
    }

    /**
     * Update the session end time.
     *
     * @param endTime end time
     */
    void updateSessionEnd(long endTime) {
        SQLiteDatabase db = getDatabase();
        // Updates only the session last inserted through this instance. While the field is still
        // -1, no session inserted here is touched.
        db.execSQL("update AgentSession set send = ? where sessionId = ?", new Object[]{endTime, sessionId});
    }

    /**
     * Query all sessions.
     *
     * @return the sessions
     */
    List<SessionInfo> querySessions() {
        List<SessionInfo> result = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // Unlike events and windows, every returned session has its duration recomputed, with the
        // same minimum of 1 second.
        Cursor cursor = db.rawQuery("select * from AgentSession where send > 0", null);
        if(cursor != null) {
            while(cursor.moveToNext()) {
                SessionInfo session = new SessionInfo();
                session.id = cursor.getLong(cursor.getColumnIndex("sessionId"));
                session.date = cursor.getString(cursor.getColumnIndex("sdate"));
                session.time = cursor.getString(cursor.getColumnIndex("stime"));
                session.duration = cursor.getInt(cursor.getColumnIndex("sduration"));
                session.startTime = cursor.getLong(cursor.getColumnIndex("sstart"));
                session.endTime = cursor.getLong(cursor.getColumnIndex("send"));
                result.add(session);
            }
            cursor.close();
        }
        for(SessionInfo session : result) {
            session.duration = (int)((session.endTime - session.startTime) / 1000);
            if(session.duration <= 0) {
                session.duration = 1;
            }
        }
        return result;
    }

    /**
     * Insert a flow record.
     *
     * @param flow flow
     */
    void insertFlow(FlowRecord flow) {
        SQLiteDatabase db = getDatabase();
        // Flows have no end time, so queryFlows selects them by ftime instead.
        db.execSQL("insert into AgentFlow(fcontent, ftime) values(?,?)",
                new Object[]{flow.content, flow.time});
    }

    /**
     * Delete the flow record.
     *
     * @param flow flow
     */
    void deleteFlow(FlowRecord flow) {
        SQLiteDatabase db = getDatabase();
        db.execSQL("delete from AgentFlow where flowId = ?", new Object[]{flow.id});
    }

    /**
     * Delete the list of flow records.
     *
     * @param list flow records
     */
    void deleteFlows(List<FlowRecord> list) {
        if(list == null || list.isEmpty()) return;
        for(FlowRecord record : list) {
            deleteFlow(record);
        }
    }

    /**
     * Query the flow records.
     *
     * @return flow records
     */
    List<FlowRecord> queryFlows() {
        List<FlowRecord> result = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        // Selects flows recorded strictly before the upload log time in preferences.
        // LifecycleCallbacks sets that time just before recording the first flow of a launch, so
        // flows from that moment on wait for a later upload.
        Cursor cursor = db.rawQuery("select * from AgentFlow where ftime < ?",
                new String[]{String.valueOf(AgentPreferences.getUploadLogTime(context))});
        if(cursor != null) {
            while(cursor.moveToNext()) {
                FlowRecord flow = new FlowRecord();
                flow.id = cursor.getInt(cursor.getColumnIndex("flowId"));
                flow.content = cursor.getString(cursor.getColumnIndex("fcontent"));
                flow.time = cursor.getLong(cursor.getColumnIndex("ftime"));
                result.add(flow);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Get database instance.
     *
     * @return the database instance
     */
    private synchronized SQLiteDatabase getDatabase() {
        // The database is opened lazily and only once, and the connection is cached. The method is
        // synchronized so that concurrent first calls share one connection.
        if(database != null) return database;
        // create a open helper
        DatabaseHelper openHelper = new DatabaseHelper(context, "PepperAgent.db");
        // create database instance
        database = openHelper.getWritableDatabase();
        return database;
    }

    //region Table creation methods

    /**
     * Create event table.
     *
     * @param db the database instance
     */
    private static void createEventTable(SQLiteDatabase db) {
        // eventId autoincrements and is the key deleteEvent uses. The time columns default to 0,
        // which the query filters treat as not yet ended.
        db.execSQL("create table AgentEvent (" +
                "eventId integer primary key autoincrement, " +
                "ename text, " +
                "edate text, " +
                "etime text, " +
                "eparams text, " +
                "eduration integer DEFAULT 0, " +
                "estart integer DEFAULT 0, " +
                "eend integer DEFAULT 0);");
    }

    /**
     * Create window table.
     *
     * @param db the database instance
     */
    private static void createWindowTable(SQLiteDatabase db) {
        db.execSQL("create table AgentWindow (" +
                "windowId integer primary key autoincrement, " +
                "wname text, " +
                "wreferer text, " +
                "wdate text, " +
                "whour text, " +
                "wduration integer DEFAULT 0, " +
                "wstart integer DEFAULT 0, " +
                "wend integer DEFAULT 0);");
    }

    /**
     * Create session table.
     *
     * @param db the database instance
     */
    private static void createSessionTable(SQLiteDatabase db) {
        // sessionId is neither a primary key nor autoincremented; insertSession supplies its value
        // from preferences.
        db.execSQL("create table AgentSession (" +
                "sessionId integer DEFAULT 0, " +
                "sdate text, " +
                "stime text, " +
                "sduration integer DEFAULT 0, " +
                "sstart integer DEFAULT 0, " +
                "send integer DEFAULT 0);");
    }

    /**
     * Create flow table.
     * @param db db
     */
    private static void createFlowTable(SQLiteDatabase db) {
        // flowId autoincrements and is the key deleteFlow uses.
        db.execSQL("create table AgentFlow (" +
                "flowId integer primary key autoincrement, " +
                "fcontent text, " +
                "ftime integer DEFAULT 0);");
    }

    //endregion

    /**
     * SQLite open helper.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Create the database helper.
         *
         * @param context the context
         * @param name    database name
         */
        DatabaseHelper(Context context, String name) {
            // Schema version 1 with no cursor factory; raising this number makes SQLiteOpenHelper
            // call onUpgrade.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, and builds all four tables.
            createEventTable(db);
            createWindowTable(db);
            createSessionTable(db);
            createFlowTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades do not migrate data: all four tables and their unsent rows are dropped,
            // then rebuilt by onCreate.
            dropTables(db);
            onCreate(db);
        }

        private void dropTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS AgentEvent");
            db.execSQL("DROP TABLE IF EXISTS AgentWindow");
            db.execSQL("DROP TABLE IF EXISTS AgentSession");
            db.execSQL("DROP TABLE IF EXISTS AgentFlow");
        }
    }

}
