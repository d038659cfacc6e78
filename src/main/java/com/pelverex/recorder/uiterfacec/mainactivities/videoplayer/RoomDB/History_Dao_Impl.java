/*
 * Reads and writes rows of the Hisoty_Videos table as History objects, using the RoomDatabase
 * passed to the constructor. The constructor prepares one adapter or shared statement per write,
 * and each public write method wraps its statement in its own transaction. A transaction commits
 * only if the statement returns without throwing; otherwise endTransaction rolls it back. The two
 * list queries both walk a cursor and turn each row into a History through cursorToHistory.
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

public final class History_Dao_Impl implements History_Dao {
  /**
   * Shared by every adapter and statement below, and used for each transaction and query.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter deletionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfHistory;

  private final SharedSQLiteStatement preparedStmtOfDeleteImage;

  private final SharedSQLiteStatement preparedStmtOfDeleteImagee;

  public History_Dao_Impl(RoomDatabase db) {
    this.db = db;
    // The insert binds all five columns. The INSERT OR REPLACE means a row that clashes on hid, or
    // on the unique displayname index, is deleted and replaced rather than causing an error.
    this.insertionAdapterOfHistory = new EntityInsertionAdapter<History>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a hid of 0 into NULL so SQLite assigns the next autoincrement key.
        // With hid=0 a new row is created; with hid=5 the row with key 5 is replaced.
        return "INSERT OR REPLACE INTO `Hisoty_Videos`(`hid`,`base_id`,`displayname`,`duration`,`data`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.hid);
        stmt.bindLong(2, value.base_id);
        // A null field binds SQL NULL; the three text columns are nullable in the table schema.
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
    // Matches on hid alone, so the other fields of the passed History are ignored. If no row has
    // that hid, nothing is deleted and no error is raised.
    this.deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Hisoty_Videos` WHERE `hid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.hid);
      }
    };
    this.updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(db) {
      @Override
      public String createQuery() {
        // The row is found by its current hid and hid is set to the same value, so this update
        // cannot move a row to a new key. OR ABORT makes a displayname clash with another row fail
        // the statement with an exception.
        return "UPDATE OR ABORT `Hisoty_Videos` SET `hid` = ?,`base_id` = ?,`displayname` = ?,`duration` = ?,`data` = ? WHERE `hid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.hid);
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
        // The WHERE binds the same hid as the SET clause at index 1.
        stmt.bindLong(6, value.hid);
      }
    };
    // A shared statement is compiled once and reused across calls through acquire and release.
    this.preparedStmtOfDeleteImage = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Hisoty_Videos WHERE hid = ?";
        return _query;
      }
    };
    // Removes every row with the given base_id, which may be zero, one or many rows.
    this.preparedStmtOfDeleteImagee = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Hisoty_Videos WHERE base_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void inserImage(History history) {
    // The setTransactionSuccessful call is skipped if insert throws, so endTransaction in finally
    // rolls the insert back.
    db.beginTransaction();
    try {
      insertionAdapterOfHistory.insert(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(History history) {
    db.beginTransaction();
    try {
      deletionAdapterOfHistory.handle(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(History history) {
    db.beginTransaction();
    try {
      updateAdapterOfHistory.handle(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteImage(int id) {
    // The statement is acquired before the transaction and released last in finally, so it goes
    // back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteImage.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int id is widened to long for binding.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteImage.release(_stmt);
    }
  }

  @Override
  public void deleteImagee(int idd) {
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteImagee.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, idd);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteImagee.release(_stmt);
    }
  }

  @Override
  public List<History> getFavoriteImg() {
    // There is no ORDER BY, so the list follows whatever order SQLite returns.
    final String _sql = "SELECT * FROM Hisoty_Videos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Presizes the list from the row count; an empty table yields an empty list, never null.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        History _item;
        _item = cursorToHistory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees them even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<History> getAllPhotos() {
    // Rows with equal base_id come back in no defined order relative to each other.
    final String _sql = "SELECT * FROM Hisoty_Videos ORDER BY base_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        History _item;
        _item = cursorToHistory(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up each column index by name for the current row, then copies only the columns that are
   * present into a new History.
   */
  private History cursorToHistory(Cursor cursor) {
    final int _cursorIndexOfHid = cursor.getColumnIndex("hid");
    final int _cursorIndexOfBaseId = cursor.getColumnIndex("base_id");
    final int _cursorIndexOfDisplayname = cursor.getColumnIndex("displayname");
    final int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfData = cursor.getColumnIndex("data");
    final History _item;
    _item = new History();
    // getColumnIndex returns -1 when the column is not in the result, and the field then keeps the
    // default it has in History.
    if (_cursorIndexOfHid != -1) {
      final int _tmpHid;
      _tmpHid = cursor.getInt(_cursorIndexOfHid);
      _item.hid = _tmpHid;
    }
    if (_cursorIndexOfBaseId != -1) {
      final long _tmpBase_id;
      _tmpBase_id = cursor.getLong(_cursorIndexOfBaseId);
      _item.base_id = _tmpBase_id;
    }
    if (_cursorIndexOfDisplayname != -1) {
      final String _tmpDisplayname;
      _tmpDisplayname = cursor.getString(_cursorIndexOfDisplayname);
      _item.displayname = _tmpDisplayname;
    }
    if (_cursorIndexOfDuration != -1) {
      final String _tmpDuration;
      _tmpDuration = cursor.getString(_cursorIndexOfDuration);
      _item.duration = _tmpDuration;
    }
    if (_cursorIndexOfData != -1) {
      final String _tmpData;
      _tmpData = cursor.getString(_cursorIndexOfData);
      _item.data = _tmpData;
    }
    return _item;
  }
}
