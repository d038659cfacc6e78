/*
 * Stores and reads Historymusic rows in the History_Music table of a Room database. The
 * constructor builds one insert, one delete and one update adapter, plus two reusable delete
 * statements, each bound to __db. Every write method wraps its statement in a transaction on __db
 * that commits only if the statement returns normally. The two query methods read every row
 * through a cursor that one shared converter maps back into Historymusic objects. Cursors, pooled
 * queries and shared statements are all closed or released in finally blocks, so an exception
 * leaves none of them held.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistoryMusic_Dao_Impl implements HistoryMusic_Dao {
  /**
   * Database that every adapter and statement below is bound to, and on which each method opens
   * its transaction.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHistorymusic;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHistorymusic;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistorymusic;

  /**
   * Compiled once and reused: acquire hands out the statement and release returns it, so each call
   * must pair the two.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImagee;

  public HistoryMusic_Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistorymusic = new EntityInsertionAdapter<Historymusic>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a fid of 0 into NULL, so a 0 fid is written as NULL rather than 0; any
        // other fid is written as given, and OR ABORT makes a constraint clash throw and undo this
        // statement.
        return "INSERT OR ABORT INTO `History_Music`(`fid`,`base_id`,`displayname`,`duration`,`data`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Historymusic value) {
        stmt.bindLong(1, value.fid);
        stmt.bindLong(2, value.base_id);
        // Strings are bound null-aware because bindString rejects null; a null field is stored as
        // SQL NULL.
        if (value.displayname == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayname);
        }
        if (value.duration == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.duration);
        }
        if (value.data == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.data);
        }
      }
    };
    this.__deletionAdapterOfHistorymusic = new EntityDeletionOrUpdateAdapter<Historymusic>(__db) {
      @Override
      public String createQuery() {
        // Only fid identifies the row; the object's other fields are ignored, and a fid with no
        // match deletes nothing.
        return "DELETE FROM `History_Music` WHERE `fid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Historymusic value) {
        stmt.bindLong(1, value.fid);
      }
    };
    this.__updateAdapterOfHistorymusic = new EntityDeletionOrUpdateAdapter<Historymusic>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `History_Music` SET `fid` = ?,`base_id` = ?,`displayname` = ?,`duration` = ?,`data` = ? WHERE `fid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Historymusic value) {
        stmt.bindLong(1, value.fid);
        stmt.bindLong(2, value.base_id);
        if (value.displayname == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayname);
        }
        if (value.duration == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.duration);
        }
        if (value.data == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.data);
        }
        // The sixth placeholder repeats fid for the WHERE clause, so the row is found by the
        // object's own fid; no match updates nothing.
        stmt.bindLong(6, value.fid);
      }
    };
    this.__preparedStmtOfDeleteImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM History_Music WHERE fid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteImagee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on base_id, not fid, so every row sharing that base_id is removed in one call.
        final String _query = "DELETE FROM History_Music WHERE base_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void inserImage(Historymusic historymusic) {
    // Commits only when insert returns; if it throws, endTransaction runs without
    // setTransactionSuccessful, the change rolls back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistorymusic.insert(historymusic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Historymusic historymusic) {
    // delete and update follow the same commit-or-roll-back pattern; the affected-row count that
    // handle returns is discarded.
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistorymusic.handle(historymusic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Historymusic historymusic) {
    __db.beginTransaction();
    try {
      __updateAdapterOfHistorymusic.handle(historymusic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImage(int fid) {
    // The shared statement is taken before the transaction and released after it ends, in finally,
    // so a failing delete still hands it back for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, fid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImage.release(_stmt);
    }
  }

  @Override
  public void deleteImagee(int idd) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImagee.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, idd);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImagee.release(_stmt);
    }
  }

  @Override
  public List<Historymusic> getFavoriteImg() {
    // No ORDER BY, so rows come in whatever order SQLite returns; getAllPhotos is the sorted
    // variant.
    final String _sql = "SELECT * FROM History_Music";
    // Zero bind arguments; the query object comes from a pool and goes back to it in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Historymusic> _result = new ArrayList<Historymusic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Historymusic _item;
        _item = __entityCursorConverter_comPelverexRecorderUiterfacecMainactivitiesVideoplayerRoomDBHistorymusic(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Historymusic> getAllPhotos() {
    // Ascending base_id: rows with base_ids 7, 3 and 5 come back as 3, 5, 7.
    final String _sql = "SELECT * FROM History_Music ORDER BY base_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Historymusic> _result = new ArrayList<Historymusic>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Historymusic _item;
        _item = __entityCursorConverter_comPelverexRecorderUiterfacecMainactivitiesVideoplayerRoomDBHistorymusic(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Historymusic __entityCursorConverter_comPelverexRecorderUiterfacecMainactivitiesVideoplayerRoomDBHistorymusic(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the result; the matching field then keeps
    // the value new Historymusic gave it.
    final int _cursorIndexOfFid = cursor.getColumnIndex("fid");
    final int _cursorIndexOfBaseId = cursor.getColumnIndex("base_id");
    final int _cursorIndexOfDisplayname = cursor.getColumnIndex("displayname");
    final int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfData = cursor.getColumnIndex("data");
    final Historymusic _entity = new Historymusic();
    if (_cursorIndexOfFid != -1) {
      final int _tmpFid;
      _tmpFid = cursor.getInt(_cursorIndexOfFid);
      _entity.fid = _tmpFid;
    }
    if (_cursorIndexOfBaseId != -1) {
      final long _tmpBase_id;
      _tmpBase_id = cursor.getLong(_cursorIndexOfBaseId);
      _entity.base_id = _tmpBase_id;
    }
    if (_cursorIndexOfDisplayname != -1) {
      final String _tmpDisplayname;
      // getString returns null for SQL NULL, so strings stored as NULL by the bind methods read
      // back as null.
      _tmpDisplayname = cursor.getString(_cursorIndexOfDisplayname);
      _entity.displayname = _tmpDisplayname;
    }
    if (_cursorIndexOfDuration != -1) {
      final String _tmpDuration;
      _tmpDuration = cursor.getString(_cursorIndexOfDuration);
      _entity.duration = _tmpDuration;
    }
    if (_cursorIndexOfData != -1) {
      final String _tmpData;
      _tmpData = cursor.getString(_cursorIndexOfData);
      _entity.data = _tmpData;
    }
    return _entity;
  }
}
