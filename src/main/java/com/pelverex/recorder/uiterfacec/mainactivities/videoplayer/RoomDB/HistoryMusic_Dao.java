/*
 * Declares Historymusic storage operations; HistoryMusic_Dao_Impl runs each on the History_Music
 * table, deleting by fid or base_id and listing rows either unordered or by base_id.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

import java.util.List;

public interface HistoryMusic_Dao {
    void inserImage(Historymusic historymusic);

    void delete(Historymusic historymusic);

    void update(Historymusic historymusic);

    void deleteImage(int fid );

    void deleteImagee(int idd );

    List<Historymusic> getFavoriteImg();


    List<Historymusic> getAllPhotos();
}
