/*
 * Declares the same operations for History records; VideoPlayerActivity uses inserImage to save
 * each video it plays.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

import java.util.List;

public interface History_Dao {
    void inserImage(History history);

    void delete(History history);

    void update(History history);

    void deleteImage(int hid );

    void deleteImagee(int idd );

    List<History> getFavoriteImg();


    List<History> getAllPhotos();
}
