package vellavio.ru.relaxfm.model.cashe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import vellavio.ru.relaxfm.model.alarm.AlarmModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the tables of DBHelper: the stream URL cache, the response caches (by service id, by
 * news url and by request id), and the alarms. Times are stored in milliseconds; a cached body is
 * served only while it is younger than the age the caller gives.
 */
public class DB {

    private static DB instance;

    private final Context context;
    private final DBHelper dbHelper;

    private DB(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
    }

    /**
     * One instance per application context.
     */
    public static synchronized DB getInstance(Context context) {
        // Keeps only the application context, so an Activity passed in is not held by the
        // singleton; a call with a different application context replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DB(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void open() {
        dbHelper.getWritableDatabase();
    }

    /**
     * Closes the connection; the next call opens it again.
     */
    public synchronized void close() {
        dbHelper.close();
    }

    //Кеш списка серверов------------------------------------------------

    /**
     * All cached stream URLs in the order they were stored, with idStation, type, format,
     * StreamURL and last_update. The caller closes the cursor.
     */
    public synchronized Cursor getURLFromCashe() {
        return dbHelper.getWritableDatabase().query("StreamUrlTable", null, null, null, null, null, "idprimary");
    }

    /**
     * Replaces the cached server list with these URLs, all stamped with the current time.
     */
    public synchronized void addStreamURLtoCashe(String idStation, String type, String[] urls, String format) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long now = System.currentTimeMillis();
        // The delete and all inserts commit together: an exception before setTransactionSuccessful
        // rolls back to the previous list, and an empty urls array just empties the table.
        db.beginTransaction();
        try {
            db.delete("StreamUrlTable", null, null);
            for (String url : urls) {
                ContentValues cv = new ContentValues();
                cv.put("idStation", idStation);
                cv.put("type", type);
                cv.put("format", format);
                cv.put("StreamURL", url);
                // One timestamp for every row, so the whole list ages together.
                cv.put("last_update", now);
                db.insert("StreamUrlTable", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Кеш ответов сервисов------------------------------------------------

    /**
     * The body cached for the service id, or null when there is none younger than maxAge ms.
     */
    public synchronized String getServiceFromCashe(int idService, long maxAge) {
        return getFresh("cashe", "response_body", "service_name", "time_create", String.valueOf(idService), maxAge);
    }

    public synchronized void insertCacheService(int idService, String body) {
        replace("cashe", "service_name", String.valueOf(idService), "response_body", body, "time_create");
    }

    public synchronized String getNewsFromCahe(String url, long maxAge) {
        return getFresh("cashe_news", "response_body", "url_request", "time_create", url, maxAge);
    }

    public synchronized void insertCacheNews(String url, String body) {
        replace("cashe_news", "url_request", url, "response_body", body, "time_create");
    }

    /**
     * Cache of TitleHelper.getCachedRestAPI: the JSON stored for idRequest, or null when there is
     * none younger than timeout ms.
     */
    public synchronized String getCache(String idRequest, long timeout) {
        return getFresh("cache_table", "data", "prefix", "dt", idRequest, timeout);
    }

    public synchronized void insertToCache(String idRequest, String data) {
        replace("cache_table", "prefix", idRequest, "data", data, "dt");
    }

    private String getFresh(String table, String bodyColumn, String keyColumn, String timeColumn, String key, long maxAge) {
        // The key is bound as an argument; table and column names are concatenated and must stay
        // fixed names.
        Cursor c = dbHelper.getWritableDatabase().query(table, new String[]{bodyColumn, timeColumn},
                keyColumn + " = ?", new String[]{key}, null, null, null);
        try {
            // Only the first matching row counts, and a maxAge of zero or less is never fresh.
            // E.g. stored at 1000, now 61000, maxAge 60000: the age is not below it, so null.
            if (c.moveToFirst() && System.currentTimeMillis() - c.getLong(1) < maxAge) {
                return c.getString(0);
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Keeps one row per key: the old one is deleted and the new one stamped with the current time.
     */
    private void replace(String table, String keyColumn, String key, String bodyColumn, String body, String timeColumn) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(keyColumn, key);
        cv.put(bodyColumn, body);
        cv.put(timeColumn, System.currentTimeMillis());
        // Delete and insert commit together, so an exception between them cannot leave the key
        // without its old row.
        db.beginTransaction();
        try {
            db.delete(table, keyColumn + " = ?", new String[]{key});
            db.insert(table, null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    //Будильники------------------------------------------------

    public synchronized List<AlarmModel> getAlarms() {
        List<AlarmModel> alarms = new ArrayList<>();
        Cursor c = dbHelper.getWritableDatabase().query("alarm", null, null, null, null, null, "idprimary");
        try {
            while (c.moveToNext()) {
                alarms.add(populateModel(c));
            }
        } finally {
            c.close();
        }
        return alarms;
    }

    /**
     * The alarm with this id, or null when there is none.
     */
    public synchronized AlarmModel getAlarm(long id) {
        Cursor c = dbHelper.getWritableDatabase().query("alarm", null, "idprimary = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return populateModel(c);
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Inserts the alarm and returns its new id.
     */
    public synchronized long createAlarm(AlarmModel model) {
        // SQLiteDatabase.insert returns -1 on failure; model.id is left unchanged here.
        return dbHelper.getWritableDatabase().insert("alarm", null, populateContent(model));
    }

    public synchronized void updateAlarm(AlarmModel model) {
        // Matches on model.id, so a model still at -1 updates no row.
        dbHelper.getWritableDatabase().update("alarm", populateContent(model), "idprimary = ?",
                new String[]{String.valueOf(model.id)});
    }

    public synchronized void deleteAlarm(long id) {
        dbHelper.getWritableDatabase().delete("alarm", "idprimary = ?", new String[]{String.valueOf(id)});
    }

    private AlarmModel populateModel(Cursor c) {
        AlarmModel model = new AlarmModel();
        model.id = c.getLong(c.getColumnIndex("idprimary"));
        model.name = c.getString(c.getColumnIndex("name_alarm"));
        model.timeHour = c.getInt(c.getColumnIndex("hour_alarm"));
        model.timeMinute = c.getInt(c.getColumnIndex("minute_alarm"));
        model.repeatWeekly = c.getInt(c.getColumnIndex("weekly_alarm")) != 0;
        model.alarmTone = Uri.parse(c.getString(c.getColumnIndex("tone_alarm")));
        model.isEnabled = c.getInt(c.getColumnIndex("enabled_alarm")) != 0;
        model.time_create = c.getLong(c.getColumnIndex("time_create"));

        // days_alarm holds the seven days from Sunday as "true,false,...".
        String[] days = c.getString(c.getColumnIndex("days_alarm")).split(",");
        // Loops over the stored values, not seven: more than seven throws in setRepeatingDay, and
        // fewer leave the remaining days false. A null days_alarm throws on split.
        for (int i = 0; i < days.length; i++) {
            model.setRepeatingDay(i, Boolean.parseBoolean(days[i]));
        }
        return model;
    }

    private ContentValues populateContent(AlarmModel model) {
        ContentValues cv = new ContentValues();
        cv.put("name_alarm", model.name);
        cv.put("hour_alarm", model.timeHour);
        cv.put("minute_alarm", model.timeMinute);
        // Booleans are stored as 1 or 0, which populateModel reads back with != 0.
        cv.put("weekly_alarm", model.repeatWeekly);
        // A null alarmTone throws here, before anything is written.
        cv.put("tone_alarm", model.alarmTone.toString());
        cv.put("enabled_alarm", model.isEnabled);
        cv.put("time_create", model.time_create);

        StringBuilder days = new StringBuilder();
        // Always seven values from Sunday, e.g. Monday and Friday only give
        // "false,true,false,false,false,true,false".
        for (int i = 0; i < 7; i++) {
            if (i > 0) days.append(",");
            days.append(model.getRepeatingDay(i));
        }
        cv.put("days_alarm", days.toString());
        return cv;
    }
}
