/*
 * Gives the app one shared access point to the pack table. getInstance lazily makes a single
 * object, init builds its DBHelper and copies the asset database into place when the file is
 * missing, and every other method passes its arguments to that helper and returns its result
 * unchanged.
 */
package com.dornedor.revengers.sticker.db;

import android.content.Context;

import com.dornedor.revengers.sticker.model.MyPack;

import java.util.ArrayList;

public class DBProxy {

    private DBHelper dbHelper;

    private static DBProxy instance;

    private DBProxy() {

    }

    public static DBProxy getInstance() {
        if (instance == null) {
            instance = new DBProxy();
        }
        return instance;
    }

    /**
     * Must run before any other method, because they all dereference dbHelper; calling it again
     * replaces the helper with a new one.
     */
    public void init(Context context) {
        dbHelper = new DBHelper(context);
        dbHelper.createdatabase();
    }

    public MyPack getMyPack(String packIdentify) {
        return dbHelper.getMyPack(packIdentify);
    }

    public String getPackCreated(String packIdentify) {
        return dbHelper.getPackCreated(packIdentify);
    }

    public ArrayList<MyPack> getPackList() {
        return dbHelper.getPackList();
    }

    public long insertPack(MyPack pack) {
        return dbHelper.insertPack(pack);
    }

    public long updatePack(MyPack pack) {
        return dbHelper.updatePack(pack);
    }

    public long updatePackLockStatus(String packIdentify, int lockStatus) {
        return dbHelper.updatePackLockStatus(packIdentify, lockStatus);
    }

    public boolean isLock(String packIdentify) {
        return dbHelper.isLock(packIdentify);
    }
}
