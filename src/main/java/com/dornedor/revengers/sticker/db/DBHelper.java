package com.dornedor.revengers.sticker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.observable.DataFetchObservable;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens stickers.db. Each pack is kept as one row in the pack table, keyed by pack_identify, with
 * the StickerPack stored as Gson JSON.
 */
public class DBHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.dornedor.revengers.sticker/databases/";
    public static final String DB_NAME = "stickers.db";
    public static final String TABLE_PACK = "pack";
    private final String TAG = getClass().getName();
    private final String KEY_PACK_IDENTIFY = "pack_identify";
    private final String KEY_PACK_GSON = "pack_gson";
    private final String KEY_CREATED_AT = "created_at";
    private final String KEY_LOCK = "lock";
    private Context mContext;

    public DBHelper(Context context) {
        // onUpgrade runs only when this number is raised above the version stored in the file.
        super(context, DB_NAME, null, 1);// database version
        this.mContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates no tables. The pack table is expected to come from the file that copydatabase
     * writes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // onCreate does nothing, so raising the version leaves the schema unchanged.
        onCreate(sqLiteDatabase);
    }

    /**
     * check database is exist or not
     */
    private boolean checkdatabase() {

        boolean checkdb = false;
        try {
            // The path is taken from the Context in the constructor.
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            LogUtil.e(TAG, "Database doesn't exist");
        }
        return checkdb;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copydatabase() throws IOException {

        // Open your local db as the input stream
        InputStream mInput = mContext.getAssets().open(DB_NAME);

        String outFileName = DB_PATH + DB_NAME;

        OutputStream mOutput = new FileOutputStream(outFileName);

        // transfer bytes from the mInput file to the mOutput file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. A 2500-byte asset is copied as 1024, 1024 and then 452
        // bytes.
        while ((length = mInput.read(buffer)) > 0) {
            mOutput.write(buffer, 0, length);
        }

        // Close the streams
        mOutput.flush();
        mOutput.close();
        mInput.close();

    }

    public void createdatabase() {
        LogUtil.d(TAG, "createdatabase");
        // If database not exists copy it from the assets

        boolean mDataBaseExist = checkdatabase();
        // The asset is copied only when no file exists, so an existing database is never
        // overwritten.
        if (!mDataBaseExist) {
            // Opening once creates the databases folder and file that FileOutputStream writes
            // into. Closing first means no open connection holds the file while it is replaced.
            this.getReadableDatabase();
            this.close();
            try {
                // Copy the database from assets
                copydatabase();

            } catch (IOException mIOException) {
                // The IOException becomes an unchecked Error, so callers of init cannot catch it
                // as an IOException.
                throw new Error("Error copying database");
            }
        }
    }

    public MyPack getMyPack(String packIdentify) {
        MyPack myPack = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // Cursor
        Cursor c = db.query(DBHelper.TABLE_PACK, null,
                KEY_PACK_IDENTIFY + "=?", new String[]{packIdentify}, null, null, null, null);

        // If several rows share the identifier, the last one read wins. The method returns null
        // when no row matches.
        if (c.moveToFirst()) {
            do {
                String packGson = c.getString(c.getColumnIndex(KEY_PACK_GSON));
                String created = c.getString(c.getColumnIndex(KEY_CREATED_AT));
                int lock = c.getInt(c.getColumnIndex(KEY_LOCK));

                // decode it to model
                Gson gson = new Gson();
                StickerPack stickerPack = gson.fromJson(packGson, StickerPack.class);
                myPack = new MyPack()
                        .setPackIdentify(packIdentify)
                        .setStickerPack(stickerPack)
                        .setCreated(created)
                        .setLock(lock);

            } while (c.moveToNext());
        }
        c.close();
        return myPack;
    }

    /**
     * to check already imported or not
     *
     * @param packIdentify
     * @return create string if it exist in DB else null
     */
    public String getPackCreated(String packIdentify) {
        // Cursor Position
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(DBHelper.TABLE_PACK, null,
                KEY_PACK_IDENTIFY + "=?", new String[]{packIdentify}, null, null, null, null);

        // The cursor is closed on both paths. A null return means the pack is not stored.
        if (c.moveToFirst()) {
            String created = c.getString(c.getColumnIndex(KEY_CREATED_AT));
            c.close();
            return created;
        } else {
            c.close();
        }
        return null;
    }

    /**
     * get all packs
     */
    public ArrayList<MyPack> getPackList() {
        ArrayList<MyPack> stickerPackList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Rows come back with created_at descending. The list is newest first only if the stored
        // values compare in time order.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_PACK + " ORDER BY created_at DESC", null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                String pack = c.getString(c.getColumnIndex(KEY_PACK_IDENTIFY));
                String packGson = c.getString(c.getColumnIndex(KEY_PACK_GSON));
                String created = c.getString(c.getColumnIndex(KEY_CREATED_AT));
                int lock = c.getInt(c.getColumnIndex(KEY_LOCK));

                // decode it to model
                Gson gson = new Gson();
                StickerPack stickerPack = gson.fromJson(packGson, StickerPack.class);
                stickerPackList.add(
                        new MyPack()
                                .setPackIdentify(pack)
                                .setStickerPack(stickerPack)
                                .setCreated(created)
                                .setLock(lock));

            } while (c.moveToNext());
        }
        c.close();
        return stickerPackList;
    }

    /**
     * Add a pack to DB
     *
     * @param pack
     */
    public long insertPack(MyPack pack) {
        long returnVal;
        LogUtil.d(TAG, "insertPack " + pack.getPackIdentify());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_PACK_IDENTIFY, pack.getPackIdentify());
        // convert model to GSON
        Gson gson = new Gson();
        String model = gson.toJson(pack.getStickerPack());
        values.put(KEY_PACK_GSON, model);
        values.put(KEY_CREATED_AT, pack.getCreated());
        values.put(KEY_LOCK, pack.getLock());

        // Inserting Row
        returnVal = db.insertWithOnConflict(TABLE_PACK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // trigger the event
        DataFetchObservable.getInstance().notifyPackTrayFetched();
        return returnVal;
    }

    /**
     * This can update any
     *
     * @param pack
     * @return number of rows updated
     */
    public long updatePack(MyPack pack) {
        long returnVal;
        LogUtil.d(TAG, "updatePack " + pack.getPackIdentify());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Rewrites every column, identifier included, for matching rows. It returns 0 when no row
        // matches and notifies no observers.
        values.put(KEY_PACK_IDENTIFY, pack.getPackIdentify());
        // convert model to GSON
        Gson gson = new Gson();
        String model = gson.toJson(pack.getStickerPack());
        values.put(KEY_PACK_GSON, model);
        values.put(KEY_CREATED_AT, pack.getCreated());
        values.put(KEY_LOCK, pack.getLock());

        // updating Row
        returnVal = db.update(TABLE_PACK, values, KEY_PACK_IDENTIFY + "=?",
                new String[]{pack.getPackIdentify()});

        return returnVal;
    }

    /**
     * Update the lock status of pack
     *
     * @param packIdentify pack identify
     * @param lockStatus   0=unlock ; 1=lock
     */
    public long updatePackLockStatus(String packIdentify, int lockStatus) {
        long returnVal;
        LogUtil.d(TAG, "updatePackLockStatus " + packIdentify + " " + lockStatus);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Only the lock column is written. The JSON and created_at values stay as they were.
        values.put(KEY_LOCK, lockStatus);

        // updating Row
        returnVal = db.update(TABLE_PACK, values, KEY_PACK_IDENTIFY + "=?",
                new String[]{packIdentify});

        return returnVal;
    }

    /**
     * Check lock status
     *
     * @param packIdentify packIdentify
     * @return true=locked
     */
    public boolean isLock(String packIdentify) {
        boolean isLocked = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.query(DBHelper.TABLE_PACK, null,
                KEY_PACK_IDENTIFY + "=?", new String[]{packIdentify}, null, null, null, null);
        // move to first item
        if (c.moveToFirst()) {

            int lock = c.getInt(c.getColumnIndex(KEY_LOCK));
            // Only the value 1 counts as locked. Any other value, or a missing row, reads as
            // unlocked.
            if (lock == 1) { // it is locked
                isLocked = true;
            }
        }
        c.close();
        return isLocked;
    }


}
