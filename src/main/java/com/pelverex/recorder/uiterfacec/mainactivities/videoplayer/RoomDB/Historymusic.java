package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "History_Music"

)
public class Historymusic {
    /**
     * autoGenerate with a default of 0 lets the insert treat fid 0 as "assign a new id".
     */
    @PrimaryKey(autoGenerate = true)

    public int fid = 0;
    /**
     * NOT NULL in the table, so base_id is always stored; 0 when unset.
     */
    public long base_id = 0;

    @ColumnInfo
    public String displayname;

    @ColumnInfo
    public String duration;

    @ColumnInfo
    public String data;

}
