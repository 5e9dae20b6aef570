/*
 * Stores liked songs in the one SQLite table likes. isLiked and toggleLike look rows up by name,
 * and toggleLike inserts or deletes a row to flip the state. Cursors from allDataLike and
 * checksong stay open for the caller to close; isLiked closes its own.
 */
package com.calvivik.karam.free.btair;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The liked songs, one row per song; its columns are in the order MainMusic reads them:
 * id, name, song, time, image.
 */
public class DataBase extends SQLiteOpenHelper {
    private static final String TABLE = "likes";

    public DataBase(Context context) {
        // Version 1 of music.db; onUpgrade does nothing, so raising the version would leave the
        // existing table untouched.
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // song and image hold resource ids as integers, and time holds the displayed length text.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "song INTEGER, time TEXT, image INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor allDataLike() {
        return getReadableDatabase().rawQuery("SELECT id, name, song, time, image FROM " + TABLE, null);
    }

    public Cursor checksong(String name) {
        return getReadableDatabase().rawQuery("SELECT id, name, song, time, image FROM " + TABLE
                + " WHERE name = ?", new String[]{name});
    }

    public boolean isLiked(String name) {
        Cursor rows = checksong(name);
        boolean liked = rows.getCount() != 0;
        rows.close();
        return liked;
    }

    /**
     * Likes the song, or unlikes it when it is liked already; returns whether it is liked now.
     */
    public boolean toggleLike(musicListModal song) {
        // The state is read before writing. Deleting by name removes every row with that name;
        // otherwise exactly one row is inserted.
        boolean liked = isLiked(song.getName());
        if (liked) {
            getWritableDatabase().delete(TABLE, "name = ?", new String[]{song.getName()});
        } else {
            ContentValues values = new ContentValues();
            values.put("name", song.getName());
            values.put("song", song.getsong());
            values.put("time", song.gettime());
            values.put("image", song.getImage());
            getWritableDatabase().insert(TABLE, null, values);
        }
        // Returns the new state, e.g. false when the song was liked and its row has just been
        // deleted.
        return !liked;
    }
}
