/*
 * Picks where each database file lives and opens databases there: an existing internal file wins,
 * then an existing external one; for a new database, internal storage is used if DBUtil reports at
 * least MAX_SIZE free, else external, else internal anyway.
 */
package com.meituan.android.common.holmes.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class DBContext extends ContextWrapper {

    Context mContext;
    /**
     * Threshold compared with both DBUtil free-space values; it is public and mutable, so changing
     * it moves where new databases are created.
     */
    public static long MAX_SIZE = 20;

    public DBContext(Context base) {
        super(base);
        this.mContext = base;
    }

    @Override
    public File getDatabasePath(String name) {
        //内置存储
        File file = super.getDatabasePath(name);
        if(file.exists()){
            return file;
        }
        //外置存储
        File externalFile = getDatabaseExternalPath(name);
        if(externalFile.exists()){
            return externalFile;
        }
        // Internal storage is checked first, so it wins when both have room.
        if(DBUtil.getInternalAvailableStorageSize()>=MAX_SIZE){
            return file;
        }
        if(DBUtil.getExternalAvailableStorageSize()>=MAX_SIZE){
            return externalFile;
        }
        return file;
    }

    @Override
    public String getPackageName() {
        return mContext.getPackageName();
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Goes through the path choice above rather than the base context's location.
        File file = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(file, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        File file = getDatabasePath(name);
        return SQLiteDatabase.openOrCreateDatabase(file, factory);
    }


    private File getDatabaseExternalPath(String name) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(mContext.getExternalFilesDir(null), name);
        }
        // With no mounted external storage this returns the internal path, so the checks above
        // then look at internal storage twice.
        return super.getDatabasePath(name);
    }
}
