package com.pelverex.recorder.uiterfacec.mainactivities.musicplayer;

import java.util.Date;

/**
 * One audio file from the media store: its name, path and the date it was added.
 */
public class MusicFile {
    private final String displayName;
    private final String path;
    private final Date date;

    public MusicFile(String displayName, String path, Date date) {
        this.displayName = displayName;
        this.path = path;
        this.date = date;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public Date getDate() {
        return date;
    }
}
