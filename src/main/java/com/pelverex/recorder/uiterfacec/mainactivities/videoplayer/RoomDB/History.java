/*
 * Plain record for a played video's history entry, filled by VideoPlayerActivity.addToHistory.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

public class History {
    public int hid =0;

    public long base_id;
    public String displayname;
    public String duration;
    public String data;

}
