/*
 * Opens appSWH.db at schema version 2. It creates the address_book table on a fresh install and
 * adds the connected column when upgrading from version 1.
 */
package com.ixdara.switchapp.DBSQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        // Schema version 2 added the connected column that DBHandler.updateDisconnect resets.
        super(context, "appSWH.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps deleted _id values from being reused, and the NOT NULL columns make
        // inserts with missing fields fail.
        String CREATE_TABLE = "CREATE TABLE address_book (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL," +
                "address TEXT NOT NULL," +
                "create_date TEXT NOT NULL," +
                "connected INTEGER NOT NULL DEFAULT 0);";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Fresh installs already get the column from onCreate, so only version 1 files reach this
        // step.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE address_book ADD COLUMN connected INTEGER NOT NULL DEFAULT 0");
        }

    }
}
