/*
 * Opens the app's SQLite database and creates its five tables for stream URLs, alarms and cached
 * responses. onCreate and onUpgrade run the same CREATE TABLE IF NOT EXISTS script, so an upgrade
 * keeps existing tables and rows and only adds missing tables; columns added to an existing
 * table's definition do not reach databases that already have it.
 */
package vellavio.ru.relaxfm.model.cashe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import vellavio.ru.relaxfm.config.ConfigClass;

/**
 * Database Helper
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context){
        // The file name joins a fixed prefix with ConfigClass.dataBaseName; 8 is the schema
        // version, and raising it makes SQLiteOpenHelper call onUpgrade on devices holding an
        // older one.
        super(context, "vellavio.ru.templateapp.model.Cashe." + ConfigClass.dataBaseName, null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        // Tables here use an autoincrement integer key and store times as TEXT; cache_table
        // differs, keying on id and keeping dt as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StreamUrlTable` (idprimary integer primary key autoincrement,idStation text,type text,format text,StreamURL text,last_update text);");
        db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` " +
                "(idprimary INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name_alarm TEXT," +
                "hour_alarm INTEGER," +
                "minute_alarm INTEGER," +
                "days_alarm TEXT," +
                "weekly_alarm BOOLEAN," +
                "tone_alarm TEXT," +
                "enabled_alarm BOOLEAN," +
                "time_create TEXT " +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS `cashe` "
                + "(idprimary INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "service_name TEXT,"
                + "response_body TEXT,"
                + "time_create TEXT "
                + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS `cashe_news` "
                + "(idprimary INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "url_request TEXT,"
                + "response_body TEXT,"
                + "time_create TEXT "
                + ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS cache_table " +
                "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "data TEXT," +
                "dt INTEGER," +
                "prefix TEXT" +
                ");"
        );
        // Logged on first creation and on every upgrade, since both paths call this method.
        Log.v("log_db", "createTables");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning the script is harmless because each statement uses IF NOT EXISTS; nothing is
        // altered or dropped, whatever oldVersion and newVersion are.
        createTables(db);
    }
}
