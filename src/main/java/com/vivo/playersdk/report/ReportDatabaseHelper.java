/*
 * SQLiteOpenHelper subclass for the report database; onCreate and onUpgrade are the framework
 * hooks for schema creation and version changes, and both leave the schema as it is.
 */
package com.vivo.playersdk.report;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportDatabaseHelper extends SQLiteOpenHelper {

    protected ReportDatabaseHelper() {
        super(null, null, 0, null);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
