package com.midanor.publictransport.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.midanor.publictransport.greendao.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database (one file per location, named by MyApplication). All tables only cache
 * server data or local marks, so a schema upgrade drops and recreates them.
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
