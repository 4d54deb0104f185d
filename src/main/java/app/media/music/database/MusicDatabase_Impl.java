/*
 * Implements the Room database for a single MusicData table: it lazily hands out one shared DAO
 * and wires the open helper that creates, validates and reports on that table. createOpenHelper
 * builds a delegate whose createAllTables SQL and onValidateSchema column map describe the same
 * twenty columns, so changing one without the other makes validation fail when the file is opened.
 * onOpen stores the connection and starts the invalidation tracker, which watches only MusicData.
 * clearAllTables empties that table, then checkpoints and compacts the file.
 */
package app.media.music.database;

import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.music.db.DownloadDao;
import app.music.db.MusicDaoImpl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

public final class MusicDatabase_Impl extends MusicDatabase {
  /**
   * Volatile so that a DAO published under the lock in downloadDao is seen fully built by threads
   * that read it without locking.
   */
  private volatile DownloadDao musicDao;

  /**
   * Returns a new map with one entry, which keys DownloadDao to whatever
   * MusicDaoImpl.getDependencies returns.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, MusicDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public DownloadDao downloadDao() {
    // Fast path: once the field is set, the DAO is returned without taking the monitor.
    if (musicDao != null) {
      return musicDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that two threads that both saw null create only one
        // MusicDaoImpl, and every later call gets that same instance.
        if(musicDao == null) {
          musicDao = new MusicDaoImpl(this);
        }
        return musicDao;
      }
    }
  }

  /**
   * With no shadow tables and no views, invalidation covers the MusicData table alone.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MusicData");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1; the first trailing string equals the identity hash
    // that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a file that already has the table. NOT NULL INTEGER
        // columns match the entries flagged true in onValidateSchema, and TEXT columns may hold
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MusicData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audioId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `uri` TEXT, `artist` TEXT, `album` TEXT, `name` TEXT, `albumId` INTEGER NOT NULL, `playError` INTEGER NOT NULL, `tmpString1` TEXT, `tmpString2` TEXT, `tmpString3` TEXT, `tmpString4` TEXT, `tmpString5` TEXT, `tmpString6` TEXT, `tmpString7` TEXT, `tmpLong1` INTEGER NOT NULL, `tmpLong2` INTEGER NOT NULL, `tmpLong3` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under this fixed id, so repeated creation
        // overwrites the hash instead of failing on the primary key.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f85c5b3744963f1871e7516823fbf6fa')");
      }

      // Listeners receive onDestructiveMigration only after the table is gone, and a null callback
      // list skips notification.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `MusicData`");
        if (MusicDatabase_Impl.this.mCallbacks != null) {
          for (RoomDatabase.Callback _callback : MusicDatabase_Impl.this.mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (MusicDatabase_Impl.this.mCallbacks != null) {
          for (RoomDatabase.Callback _callback : MusicDatabase_Impl.this.mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored before the tracker is initialised and before the callbacks run,
        // so both see mDatabase already set.
        MusicDatabase_Impl.this.mDatabase = db;
        MusicDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (MusicDatabase_Impl.this.mCallbacks != null) {
          for (RoomDatabase.Callback _callback : MusicDatabase_Impl.this.mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step and removes full-text-search sync triggers through
        // DBUtil.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Builds the expected description of the table and compares it with what TableInfo.read
      // finds in the file. A mismatch returns false, with both descriptions in the message.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsMusicData = new HashMap<String, TableInfo.Column>(20);
        // The arguments are name, declared type, not-null flag, primary key position, default and
        // origin. Only id has position 1, which makes it the sole key column, and no column has a
        // default.
        _columnsMusicData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMusicData.put("audioId", new TableInfo.Column("audioId", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("playError", new TableInfo.Column("playError", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("tmpString1", new TableInfo.Column("tmpString1", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpString2", new TableInfo.Column("tmpString2", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpString3", new TableInfo.Column("tmpString3", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpString4", new TableInfo.Column("tmpString4", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpString5", new TableInfo.Column("tmpString5", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpString6", new TableInfo.Column("tmpString6", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpString7", new TableInfo.Column("tmpString7", "TEXT", false, 0, null, 1));
        _columnsMusicData.put("tmpLong1", new TableInfo.Column("tmpLong1", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("tmpLong2", new TableInfo.Column("tmpLong2", "INTEGER", true, 0, null, 1));
        _columnsMusicData.put("tmpLong3", new TableInfo.Column("tmpLong3", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicData = new HashSet<TableInfo.ForeignKey>(0);
        // The empty sets mean the comparison expects the table to have no foreign keys and no
        // indices.
        final HashSet<TableInfo.Index> _indicesMusicData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicData = new TableInfo("MusicData", _columnsMusicData, _foreignKeysMusicData, _indicesMusicData);
        final TableInfo _existingMusicData = TableInfo.read(db, "MusicData");
        if (! _infoMusicData.equals(_existingMusicData)) {
          return new RoomOpenHelper.ValidationResult(false, "MusicData(app.media.music.database.MusicData).\n"
                  + " Expected:\n" + _infoMusicData + "\n"
                  + " Found:\n" + _existingMusicData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f85c5b3744963f1871e7516823fbf6fa", "1eedfd097d9ec131bf92dad3b9945439");
    // The context, file name and open callback come from the configuration, and the configured
    // factory produces the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Empties MusicData in one transaction, then checkpoints and compacts the file.
    super.assertNotMainThread();
    // The database is opened outside the try, so a failure here never reaches endTransaction.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MusicData`");
      super.setTransactionSuccessful();
    } finally {
      // This runs whether or not the DELETE succeeded. If setTransactionSuccessful was not
      // reached, the delete is rolled back.
      super.endTransaction();
      // The FULL checkpoint copies the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No automatic migrations are declared, so the spec map is ignored and the list is empty.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specsMap) {
    return Arrays.asList();
  }

  /**
   * An empty set means no auto-migration spec classes have to be supplied.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}
