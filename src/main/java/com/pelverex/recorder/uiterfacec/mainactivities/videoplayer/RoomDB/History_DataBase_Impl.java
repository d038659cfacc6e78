/*
 * Opens and checks the two-table history database and hands out DAOs. createOpenHelper gives Room
 * a delegate that creates the tables and metadata on first open. After a migration the delegate
 * compares the live schema with the expected one, and on each open it stores the database and
 * starts change tracking. The DAO accessors create one DAO per database instance on first use, and
 * clearAllTables empties both tables in a single transaction.
 */
package com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class History_DataBase_Impl extends History_DataBase {
  /**
   * volatile lets the unlocked read in history_dao see a fully built DAO published by another
   * thread.
   */
  private volatile History_Dao _historyDao;

  private volatile HistoryMusic_Dao _historyMusicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The first string matches the identity hash
    // written to room_master_table below, which the helper checks on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Hisoty_Videos` (`hid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `base_id` INTEGER NOT NULL, `displayname` TEXT, `duration` TEXT, `data` TEXT)");
        // The unique index forbids two rows with the same non-null displayname. Together with
        // INSERT OR REPLACE in the video DAO, this means a second insert with a taken name
        // replaces the earlier row.
        _db.execSQL("CREATE UNIQUE INDEX `index_Hisoty_Videos_displayname` ON `Hisoty_Videos` (`displayname`)");
        // History_Music has no index, so duplicate display names are allowed there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `History_Music` (`fid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `base_id` INTEGER NOT NULL, `displayname` TEXT, `duration` TEXT, `data` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row with id 42 holds the identity hash that is compared against the expected
        // value when the database is opened again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"119ba6bbd10a83e0f77f93e16d8d7096\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the tables are rebuilt rather than migrated, so all history rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `Hisoty_Videos`");
        _db.execSQL("DROP TABLE IF EXISTS `History_Music`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered with the builder.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored before tracker setup and user callbacks so that they run against the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected columns give name, type, NOT NULL flag and primary key position: hid is key
        // position 1, and the other columns are 0. Any difference from the table read from disk
        // throws, and the message shows both forms.
        final HashMap<String, TableInfo.Column> _columnsHisotyVideos = new HashMap<String, TableInfo.Column>(5);
        _columnsHisotyVideos.put("hid", new TableInfo.Column("hid", "INTEGER", true, 1));
        _columnsHisotyVideos.put("base_id", new TableInfo.Column("base_id", "INTEGER", true, 0));
        _columnsHisotyVideos.put("displayname", new TableInfo.Column("displayname", "TEXT", false, 0));
        _columnsHisotyVideos.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsHisotyVideos.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHisotyVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHisotyVideos = new HashSet<TableInfo.Index>(1);
        // The name, uniqueness and column list must all match for the table to pass the check.
        _indicesHisotyVideos.add(new TableInfo.Index("index_Hisoty_Videos_displayname", true, Arrays.asList("displayname")));
        final TableInfo _infoHisotyVideos = new TableInfo("Hisoty_Videos", _columnsHisotyVideos, _foreignKeysHisotyVideos, _indicesHisotyVideos);
        final TableInfo _existingHisotyVideos = TableInfo.read(_db, "Hisoty_Videos");
        if (! _infoHisotyVideos.equals(_existingHisotyVideos)) {
          throw new IllegalStateException("Migration didn't properly handle Hisoty_Videos(com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.History).\n"
                  + " Expected:\n" + _infoHisotyVideos + "\n"
                  + " Found:\n" + _existingHisotyVideos);
        }
        final HashMap<String, TableInfo.Column> _columnsHistoryMusic = new HashMap<String, TableInfo.Column>(5);
        _columnsHistoryMusic.put("fid", new TableInfo.Column("fid", "INTEGER", true, 1));
        _columnsHistoryMusic.put("base_id", new TableInfo.Column("base_id", "INTEGER", true, 0));
        _columnsHistoryMusic.put("displayname", new TableInfo.Column("displayname", "TEXT", false, 0));
        _columnsHistoryMusic.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsHistoryMusic.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryMusic = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set is expected, so an extra index found on History_Music fails the
        // check.
        final HashSet<TableInfo.Index> _indicesHistoryMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryMusic = new TableInfo("History_Music", _columnsHistoryMusic, _foreignKeysHistoryMusic, _indicesHistoryMusic);
        final TableInfo _existingHistoryMusic = TableInfo.read(_db, "History_Music");
        if (! _infoHistoryMusic.equals(_existingHistoryMusic)) {
          throw new IllegalStateException("Migration didn't properly handle History_Music(com.pelverex.recorder.uiterfacec.mainactivities.videoplayer.RoomDB.Historymusic).\n"
                  + " Expected:\n" + _infoHistoryMusic + "\n"
                  + " Found:\n" + _existingHistoryMusic);
        }
      }
    }, "119ba6bbd10a83e0f77f93e16d8d7096", "017238a5f5ba3dc23826654da421e421");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these two tables mark them as changed so registered observers are told.
    return new InvalidationTracker(this, "Hisoty_Videos","History_Music");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Both deletes share one transaction, so a failure leaves both tables untouched.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Hisoty_Videos`");
      _db.execSQL("DELETE FROM `History_Music`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally so the emptied pages reach the main file. VACUUM is skipped
      // while a transaction is still open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public History_Dao history_dao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the inner
    // check stops two threads from each building one.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new History_Dao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public HistoryMusic_Dao historyMusic_dao() {
    if (_historyMusicDao != null) {
      return _historyMusicDao;
    } else {
      synchronized(this) {
        if(_historyMusicDao == null) {
          _historyMusicDao = new HistoryMusic_Dao_Impl(this);
        }
        return _historyMusicDao;
      }
    }
  }
}
