package com.valdanix.backend.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdanix.bulkfilesms.activity.MainActivity;

public class BulkSmsDbHelper extends SQLiteOpenHelper
{
    /**
     * Columns are read by index 0 to 6 in the repository, so their order here must stay. Status 0
     * marks a queued message; 1 and 2 are shown with tick and cross icons.
     */
    private static final String SQL_CREATE_ENTRIES = "create table textmessage(_id integer primary key autoincrement, guid NVARCHAR(50) not null,phonenumber NVARCHAR(20) not null,message NVARCHAR(1000) not null,status int not null,datesent nvarchar(50) null,errormessage text null);";

    public BulkSmsDbHelper()
    {
        // Relies on the static MainActivity.context, so the helper can only be built once that
        // field is set.
        super(MainActivity.context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static final String DATABASE_NAME = "BulkSms.db";
    /**
     * onUpgrade is empty, so raising this number alone leaves the existing table unchanged.
     */
    public static final int DATABASE_VERSION = 1;

    // Called when no database exists in disk and the helper class needs
    // to create a new one.
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be upgraded to
    // the current version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be downgraded to
    // the current version.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Downgrades are handled the same way as upgrades.
        this.onUpgrade(db, oldVersion, newVersion);
    }
}
