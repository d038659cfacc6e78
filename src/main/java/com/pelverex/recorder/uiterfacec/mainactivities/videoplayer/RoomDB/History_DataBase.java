/*
 * Supplies one lazily built Room database, file "HISTORY_DB", holding the History and Historymusic
 * tables and exposing a DAO for each.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {History.class
     , Historymusic.class
}, version = 1, exportSchema = true)
public abstract class History_DataBase extends RoomDatabase {
    public abstract History_Dao history_dao();
    public abstract HistoryMusic_Dao historyMusic_dao();

    private static History_DataBase INSTANCE;

    public static History_DataBase getDbInstance(Context context) {

        // The first caller's application context builds the instance. A schema version with no
        // migration rebuilds the tables, which discards their rows.
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), History_DataBase.class, "HISTORY_DB")
                    .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
        return INSTANCE;
    }

}
