/*
 * Stores and reads DownloadRecord objects in a Room table named MusicData, with a QueuedTask
 * mapped onto only its id and addTime columns. The constructor builds four statement adapters
 * once, all sharing the one RoomDatabase. Each suspend-style write method hands one adapter call
 * to CoroutinesRoom.execute inside an explicit begin/commit/end transaction. The three read
 * methods run a SELECT and map every row back through the same column-to-property pairing that the
 * adapters bind, so a column written from a getter is read back into the matching setter.
 * observeRecords wraps its query in a Flow that re-runs when MusicData changes.
 */
package app.music.db;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Every suspend-style method returns Object and takes a Continuation, which it hands to
 * CoroutinesRoom; that call either returns the result or suspends and resumes the caller later.
 */
public final class MusicDaoImpl implements DownloadDao {
  /**
   * All adapters and queries go through this one database, which also tracks table invalidation
   * for the Flow from observeRecords.
   */
  private final RoomDatabase __db;

  /**
   * Writes all twenty columns with INSERT OR REPLACE; only deleteRecords uses it.
   */
  private final EntityInsertionAdapter<DownloadRecord> __insertionAdapterOfDownloadRecord;

  /**
   * Binds only getStatus() as the id key; updateRecord and updateRecords use it.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadRecord> __deletionAdapterOfDownloadRecord;

  /**
   * Rewrites all twenty columns of the row whose id equals getStatus(); insertRecords and
   * deleteRecord use it.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadRecord> __updateAdapterOfDownloadRecord;

  /**
   * Changes only id and addTime of the row matched by getId(); insertTask uses it.
   */
  private final EntityDeletionOrUpdateAdapter<QueuedTask> __updateAdapterOfQueuedTask;

  /**
   * Builds the adapters and does no database work; each adapter's SQL from createQuery is compiled
   * when the adapter is first used.
   */
  public MusicDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadRecord = new EntityInsertionAdapter<DownloadRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound 0 into NULL, so a record whose getStatus() is 0 is written
        // with a NULL id. OR REPLACE makes a record whose id equals an existing row's id replace
        // that row instead of failing, e.g. status 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `MusicData` (`id`,`audioId`,`duration`,`addTime`,`uri`,`artist`,`album`,`name`,`albumId`,`playError`,`tmpString1`,`tmpString2`,`tmpString3`,`tmpString4`,`tmpString5`,`tmpString6`,`tmpString7`,`tmpLong1`,`tmpLong2`,`tmpLong3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list in createQuery, so position k fills
      // the k-th column: 1 is id from getStatus() and 20 is tmpLong3 from getPauseTime().
      // Reordering either side shifts every later value into the wrong column.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadRecord entity) {
        statement.bindLong(1, entity.getStatus());
        statement.bindLong(2, entity.getDownloadedSize());
        statement.bindLong(3, entity.getTotalSize());
        statement.bindLong(4, entity.getSpeed());
        // String fields are null-checked because bindString does not accept null; a null field
        // becomes SQL NULL, and the readers turn it back into null.
        if (entity.getFileUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileUrl());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFileName());
        }
        if (entity.getSavePath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSavePath());
        }
        if (entity.getTag() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTag());
        }
        // Positions 9 and 10 are albumId and playError, so getPriority() lands in playError, the
        // column that getAllRecords filters on.
        statement.bindLong(9, entity.getFinishTime());
        statement.bindLong(10, entity.getPriority());
        if (entity.getReferer() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getReferer());
        }
        if (entity.getUserAgent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getUserAgent());
        }
        // Positions 11 to 17 are tmpString1 to tmpString7, filled in order from referer through
        // contentType.
        if (entity.getHeader() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getHeader());
        }
        if (entity.getBody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getBody());
        }
        if (entity.getMd5() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getMd5());
        }
        if (entity.getChecksum() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getChecksum());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getContentType());
        }
        // The last three positions are the numeric tmpLong1 to tmpLong3 columns, from createTime,
        // startTime and pauseTime.
        statement.bindLong(18, entity.getCreateTime());
        statement.bindLong(19, entity.getStartTime());
        statement.bindLong(20, entity.getPauseTime());
      }
    };
    // handle() returns the number of rows deleted, so a caller gets 0 when no row has the bound
    // id.
    this.__deletionAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MusicData` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadRecord entity) {
        // The single placeholder is the id key, taken from getStatus() just as the insert and
        // update adapters fill id.
        statement.bindLong(1, entity.getStatus());
      }
    };
    // On a constraint violation, UPDATE OR ABORT undoes just this statement and throws. The
    // exception then skips setTransactionSuccessful in the calling method, so its transaction
    // rolls back.
    this.__updateAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(__db) {
      @Override
      public String createQuery() {
        // Both the new id (position 1) and the WHERE key (position 21) come from getStatus(), so a
        // matched row keeps its id. A record with no matching row updates nothing and handle
        // returns 0.
        return "UPDATE OR ABORT `MusicData` SET `id` = ?,`audioId` = ?,`duration` = ?,`addTime` = ?,`uri` = ?,`artist` = ?,`album` = ?,`name` = ?,`albumId` = ?,`playError` = ?,`tmpString1` = ?,`tmpString2` = ?,`tmpString3` = ?,`tmpString4` = ?,`tmpString5` = ?,`tmpString6` = ?,`tmpString7` = ?,`tmpLong1` = ?,`tmpLong2` = ?,`tmpLong3` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadRecord entity) {
        // Positions 1 to 20 repeat the insertion bind, except that id is bound without nullif, so
        // status 0 matches and writes id 0.
        statement.bindLong(1, entity.getStatus());
        statement.bindLong(2, entity.getDownloadedSize());
        statement.bindLong(3, entity.getTotalSize());
        statement.bindLong(4, entity.getSpeed());
        if (entity.getFileUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileUrl());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFileName());
        }
        if (entity.getSavePath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSavePath());
        }
        if (entity.getTag() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTag());
        }
        statement.bindLong(9, entity.getFinishTime());
        statement.bindLong(10, entity.getPriority());
        if (entity.getReferer() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getReferer());
        }
        if (entity.getUserAgent() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getUserAgent());
        }
        if (entity.getHeader() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getHeader());
        }
        if (entity.getBody() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getBody());
        }
        if (entity.getMd5() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getMd5());
        }
        if (entity.getChecksum() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getChecksum());
        }
        if (entity.getContentType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getContentType());
        }
        statement.bindLong(18, entity.getCreateTime());
        statement.bindLong(19, entity.getStartTime());
        statement.bindLong(20, entity.getPauseTime());
        // The WHERE key must stay last, because the SET list already takes positions 1 to 20.
        statement.bindLong(21, entity.getStatus());
      }
    };
    // This update sets only two columns, so every other column of the matched row stays as it was.
    this.__updateAdapterOfQueuedTask = new EntityDeletionOrUpdateAdapter<QueuedTask>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MusicData` SET `id` = ?,`addTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final QueuedTask entity) {
        // The id is bound both as the new value and as the WHERE key, so the row never moves; in
        // effect only addTime changes.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getAddTime());
        statement.bindLong(3, entity.getId());
      }
    };
  }

  /**
   * Room asks each DAO for the type converter classes it needs; this one needs none, because every
   * column maps to a long, int or String.
   */
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  /**
   * Applies the QueuedTask update in a transaction and resolves to the number of rows the UPDATE
   * changed, not a new row id; a task whose id has no row changes nothing and yields 0.
   */
  @Override
  public Object insertTask(final QueuedTask task, final Continuation<? super Integer> continuation) {
    // true selects Room's transaction executor instead of its query executor. If the calling
    // coroutine already holds a transaction, CoroutinesRoom runs the callable directly.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // Begin, mark successful, then end in finally: an exception from handle skips
        // setTransactionSuccessful, so endTransaction rolls back.
        __db.beginTransaction();
        try {
          final int _result = __updateAdapterOfQueuedTask.handle(task);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction always runs, and it commits only when the transaction was marked
          // successful above.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Applies the full-row UPDATE to each record in one transaction and resolves to the summed row
   * count. Rows are matched by getStatus(), so a record with no matching id adds 0 and no row is
   * created; e.g. three records with two existing ids yields 2.
   */
  @Override
  public Object insertRecords(final List<DownloadRecord> records,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          // handleMultiple runs the same compiled statement for each list element and adds up the
          // counts; an empty list returns 0 and commits an empty transaction.
          final int _result = __updateAdapterOfDownloadRecord.handleMultiple(records);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs the id-keyed DELETE adapter for this one record in a transaction and resolves to how many
   * rows it removed.
   */
  @Override
  public Object updateRecord(final DownloadRecord record, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final int _result = __deletionAdapterOfDownloadRecord.handle(record);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes each record's row in one transaction; if any delete throws, endTransaction rolls back
   * all earlier ones, so the list is applied all or nothing.
   */
  @Override
  public Object updateRecords(final List<DownloadRecord> records,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final int _result = __deletionAdapterOfDownloadRecord.handleMultiple(records);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * One-shot read of every row, ordered by id descending; the result is a new ArrayList, empty
   * when the table has no rows.
   */
  @Override
  public Object getRecords(final Continuation<? super List<DownloadRecord>> continuation) {
    final String _sql = "SELECT * FROM MusicData ORDER BY ID DESC";
    // Takes a pooled query object sized for 0 bind arguments; it must be released exactly once,
    // which the finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom cancels this signal if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false selects Room's query executor, with no transaction, for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadRecord>>() {
      @Override
      public List<DownloadRecord> call() {
        // false leaves the cursor uncopied, which is enough because it is read to the end and
        // closed within this same call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once per query, so the column order of SELECT *
          // does not matter; a missing column throws IllegalArgumentException before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
          final int _cursorIndexOfTmpString1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString1");
          final int _cursorIndexOfTmpString2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString2");
          final int _cursorIndexOfTmpString3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString3");
          final int _cursorIndexOfTmpString4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString4");
          final int _cursorIndexOfTmpString5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString5");
          final int _cursorIndexOfTmpString6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString6");
          final int _cursorIndexOfTmpString7 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString7");
          final int _cursorIndexOfTmpLong1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong1");
          final int _cursorIndexOfTmpLong2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong2");
          final int _cursorIndexOfTmpLong3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong3");
          // Pre-sizing the list to getCount() avoids regrowth while rows are added.
          final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
          // The cursor starts before the first row, so the loop visits each row once and does
          // nothing on an empty result.
          while (_cursor.moveToNext()) {
            final DownloadRecord _item;
            _item = new DownloadRecord();
            final int _tmpId;
            // id is read as an int and stored through setStatus, the inverse of the bind that
            // writes getStatus() into id; each column below pairs with the same property the
            // adapters write it from.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setStatus(_tmpId);
            final long _tmpAudioId;
            // Numeric columns are read with getLong and no null check, so a SQL NULL in them comes
            // back as 0.
            _tmpAudioId = _cursor.getLong(_cursorIndexOfAudioId);
            _item.setDownloadedSize(_tmpAudioId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setTotalSize(_tmpDuration);
            final long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item.setSpeed(_tmpAddTime);
            final String _tmpUri;
            // String columns check isNull first, so SQL NULL maps to a null field.
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _item.setFileUrl(_tmpUri);
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            _item.setFileName(_tmpArtist);
            final String _tmpAlbum;
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _tmpAlbum = null;
            } else {
              _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            }
            _item.setSavePath(_tmpAlbum);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setTag(_tmpName);
            final long _tmpAlbumId;
            _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
            _item.setFinishTime(_tmpAlbumId);
            final int _tmpPlayError;
            // playError is read as an int into priority; getAllRecords selects rows where this
            // column is 1.
            _tmpPlayError = _cursor.getInt(_cursorIndexOfPlayError);
            _item.setPriority(_tmpPlayError);
            final String _tmpTmpString1;
            if (_cursor.isNull(_cursorIndexOfTmpString1)) {
              _tmpTmpString1 = null;
            } else {
              _tmpTmpString1 = _cursor.getString(_cursorIndexOfTmpString1);
            }
            _item.setReferer(_tmpTmpString1);
            final String _tmpTmpString2;
            if (_cursor.isNull(_cursorIndexOfTmpString2)) {
              _tmpTmpString2 = null;
            } else {
              _tmpTmpString2 = _cursor.getString(_cursorIndexOfTmpString2);
            }
            _item.setUserAgent(_tmpTmpString2);
            final String _tmpTmpString3;
            if (_cursor.isNull(_cursorIndexOfTmpString3)) {
              _tmpTmpString3 = null;
            } else {
              _tmpTmpString3 = _cursor.getString(_cursorIndexOfTmpString3);
            }
            _item.setHeader(_tmpTmpString3);
            final String _tmpTmpString4;
            if (_cursor.isNull(_cursorIndexOfTmpString4)) {
              _tmpTmpString4 = null;
            } else {
              _tmpTmpString4 = _cursor.getString(_cursorIndexOfTmpString4);
            }
            _item.setBody(_tmpTmpString4);
            final String _tmpTmpString5;
            if (_cursor.isNull(_cursorIndexOfTmpString5)) {
              _tmpTmpString5 = null;
            } else {
              _tmpTmpString5 = _cursor.getString(_cursorIndexOfTmpString5);
            }
            _item.setMd5(_tmpTmpString5);
            final String _tmpTmpString6;
            if (_cursor.isNull(_cursorIndexOfTmpString6)) {
              _tmpTmpString6 = null;
            } else {
              _tmpTmpString6 = _cursor.getString(_cursorIndexOfTmpString6);
            }
            _item.setChecksum(_tmpTmpString6);
            final String _tmpTmpString7;
            if (_cursor.isNull(_cursorIndexOfTmpString7)) {
              _tmpTmpString7 = null;
            } else {
              _tmpTmpString7 = _cursor.getString(_cursorIndexOfTmpString7);
            }
            _item.setContentType(_tmpTmpString7);
            final long _tmpTmpLong1;
            _tmpTmpLong1 = _cursor.getLong(_cursorIndexOfTmpLong1);
            _item.setCreateTime(_tmpTmpLong1);
            final long _tmpTmpLong2;
            _tmpTmpLong2 = _cursor.getLong(_cursorIndexOfTmpLong2);
            _item.setStartTime(_tmpTmpLong2);
            final long _tmpTmpLong3;
            _tmpTmpLong3 = _cursor.getLong(_cursorIndexOfTmpLong3);
            _item.setPauseTime(_tmpTmpLong3);
            _result.add(_item);
          }
          // Holds one new record per row, in ORDER BY order.
          return _result;
        } finally {
          // Closing the cursor and releasing the statement both happen even if the mapping throws,
          // so neither is leaked.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns a Flow that runs the query when collected and again whenever Room records a write to
   * MusicData, each time emitting the full list ordered by addTime descending.
   */
  @Override
  public Flow<List<DownloadRecord>> observeRecords() {
    // Ordered by addTime, which the adapters fill from getSpeed() and insertTask sets from the
    // task; getRecords orders by id instead.
    final String _sql = "SELECT * FROM MusicData ORDER BY addTime DESC";
    // The statement is kept for the Flow's whole life, because call() runs again on every
    // invalidation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only invalidations of the tables named in this array trigger a re-query; writes to other
    // tables do not.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"MusicData"}, new Callable<List<DownloadRecord>>() {
      @Override
      public List<DownloadRecord> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
          final int _cursorIndexOfTmpString1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString1");
          final int _cursorIndexOfTmpString2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString2");
          final int _cursorIndexOfTmpString3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString3");
          final int _cursorIndexOfTmpString4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString4");
          final int _cursorIndexOfTmpString5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString5");
          final int _cursorIndexOfTmpString6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString6");
          final int _cursorIndexOfTmpString7 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString7");
          final int _cursorIndexOfTmpLong1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong1");
          final int _cursorIndexOfTmpLong2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong2");
          final int _cursorIndexOfTmpLong3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong3");
          final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadRecord _item;
            _item = new DownloadRecord();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setStatus(_tmpId);
            final long _tmpAudioId;
            _tmpAudioId = _cursor.getLong(_cursorIndexOfAudioId);
            _item.setDownloadedSize(_tmpAudioId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setTotalSize(_tmpDuration);
            final long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item.setSpeed(_tmpAddTime);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _item.setFileUrl(_tmpUri);
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            _item.setFileName(_tmpArtist);
            final String _tmpAlbum;
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _tmpAlbum = null;
            } else {
              _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            }
            _item.setSavePath(_tmpAlbum);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setTag(_tmpName);
            final long _tmpAlbumId;
            _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
            _item.setFinishTime(_tmpAlbumId);
            final int _tmpPlayError;
            _tmpPlayError = _cursor.getInt(_cursorIndexOfPlayError);
            _item.setPriority(_tmpPlayError);
            final String _tmpTmpString1;
            if (_cursor.isNull(_cursorIndexOfTmpString1)) {
              _tmpTmpString1 = null;
            } else {
              _tmpTmpString1 = _cursor.getString(_cursorIndexOfTmpString1);
            }
            _item.setReferer(_tmpTmpString1);
            final String _tmpTmpString2;
            if (_cursor.isNull(_cursorIndexOfTmpString2)) {
              _tmpTmpString2 = null;
            } else {
              _tmpTmpString2 = _cursor.getString(_cursorIndexOfTmpString2);
            }
            _item.setUserAgent(_tmpTmpString2);
            final String _tmpTmpString3;
            if (_cursor.isNull(_cursorIndexOfTmpString3)) {
              _tmpTmpString3 = null;
            } else {
              _tmpTmpString3 = _cursor.getString(_cursorIndexOfTmpString3);
            }
            _item.setHeader(_tmpTmpString3);
            final String _tmpTmpString4;
            if (_cursor.isNull(_cursorIndexOfTmpString4)) {
              _tmpTmpString4 = null;
            } else {
              _tmpTmpString4 = _cursor.getString(_cursorIndexOfTmpString4);
            }
            _item.setBody(_tmpTmpString4);
            final String _tmpTmpString5;
            if (_cursor.isNull(_cursorIndexOfTmpString5)) {
              _tmpTmpString5 = null;
            } else {
              _tmpTmpString5 = _cursor.getString(_cursorIndexOfTmpString5);
            }
            _item.setMd5(_tmpTmpString5);
            final String _tmpTmpString6;
            if (_cursor.isNull(_cursorIndexOfTmpString6)) {
              _tmpTmpString6 = null;
            } else {
              _tmpTmpString6 = _cursor.getString(_cursorIndexOfTmpString6);
            }
            _item.setChecksum(_tmpTmpString6);
            final String _tmpTmpString7;
            if (_cursor.isNull(_cursorIndexOfTmpString7)) {
              _tmpTmpString7 = null;
            } else {
              _tmpTmpString7 = _cursor.getString(_cursorIndexOfTmpString7);
            }
            _item.setContentType(_tmpTmpString7);
            final long _tmpTmpLong1;
            _tmpTmpLong1 = _cursor.getLong(_cursorIndexOfTmpLong1);
            _item.setCreateTime(_tmpTmpLong1);
            final long _tmpTmpLong2;
            _tmpTmpLong2 = _cursor.getLong(_cursorIndexOfTmpLong2);
            _item.setStartTime(_tmpTmpLong2);
            final long _tmpTmpLong3;
            _tmpTmpLong3 = _cursor.getLong(_cursorIndexOfTmpLong3);
            _item.setPauseTime(_tmpTmpLong3);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement stays for the next emission.
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is finalized by the garbage collector, since
      // no earlier point marks that the Flow will never run it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the full-row UPDATE for this record, keyed by getStatus(), in a transaction and resolves
   * to the number of rows changed.
   */
  @Override
  public Object deleteRecord(final DownloadRecord record, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.beginTransaction();
        try {
          final int _result = __updateAdapterOfDownloadRecord.handle(record);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes every record with INSERT OR REPLACE in one transaction and resolves to Unit. A record
   * whose id already exists replaces that row, and any other record adds a new row.
   */
  @Override
  public Object deleteRecords(final List<DownloadRecord> records,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          // insert reuses one compiled statement for every record; a failure on any record means
          // the transaction is never marked successful, so the whole batch rolls back.
          __insertionAdapterOfDownloadRecord.insert(records);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Reads only rows whose playError is exactly 1; the query has no ORDER BY, so the order of the
   * result is not specified.
   */
  @Override
  public Object getAllRecords(final Continuation<? super List<DownloadRecord>> continuation) {
    // == is SQLite's alias for =, so rows with NULL or any value other than 1 in playError are
    // skipped.
    final String _sql = "SELECT * FROM MusicData WHERE playError ==1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Uses the same executor, column mapping and cleanup as getRecords; only the WHERE clause
    // differs.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DownloadRecord>>() {
      @Override
      public List<DownloadRecord> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioId = CursorUtil.getColumnIndexOrThrow(_cursor, "audioId");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfPlayError = CursorUtil.getColumnIndexOrThrow(_cursor, "playError");
          final int _cursorIndexOfTmpString1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString1");
          final int _cursorIndexOfTmpString2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString2");
          final int _cursorIndexOfTmpString3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString3");
          final int _cursorIndexOfTmpString4 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString4");
          final int _cursorIndexOfTmpString5 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString5");
          final int _cursorIndexOfTmpString6 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString6");
          final int _cursorIndexOfTmpString7 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpString7");
          final int _cursorIndexOfTmpLong1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong1");
          final int _cursorIndexOfTmpLong2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong2");
          final int _cursorIndexOfTmpLong3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpLong3");
          final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadRecord _item;
            _item = new DownloadRecord();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setStatus(_tmpId);
            final long _tmpAudioId;
            _tmpAudioId = _cursor.getLong(_cursorIndexOfAudioId);
            _item.setDownloadedSize(_tmpAudioId);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setTotalSize(_tmpDuration);
            final long _tmpAddTime;
            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
            _item.setSpeed(_tmpAddTime);
            final String _tmpUri;
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpUri = null;
            } else {
              _tmpUri = _cursor.getString(_cursorIndexOfUri);
            }
            _item.setFileUrl(_tmpUri);
            final String _tmpArtist;
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _tmpArtist = null;
            } else {
              _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            }
            _item.setFileName(_tmpArtist);
            final String _tmpAlbum;
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _tmpAlbum = null;
            } else {
              _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            }
            _item.setSavePath(_tmpAlbum);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setTag(_tmpName);
            final long _tmpAlbumId;
            _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
            _item.setFinishTime(_tmpAlbumId);
            final int _tmpPlayError;
            _tmpPlayError = _cursor.getInt(_cursorIndexOfPlayError);
            _item.setPriority(_tmpPlayError);
            final String _tmpTmpString1;
            if (_cursor.isNull(_cursorIndexOfTmpString1)) {
              _tmpTmpString1 = null;
            } else {
              _tmpTmpString1 = _cursor.getString(_cursorIndexOfTmpString1);
            }
            _item.setReferer(_tmpTmpString1);
            final String _tmpTmpString2;
            if (_cursor.isNull(_cursorIndexOfTmpString2)) {
              _tmpTmpString2 = null;
            } else {
              _tmpTmpString2 = _cursor.getString(_cursorIndexOfTmpString2);
            }
            _item.setUserAgent(_tmpTmpString2);
            final String _tmpTmpString3;
            if (_cursor.isNull(_cursorIndexOfTmpString3)) {
              _tmpTmpString3 = null;
            } else {
              _tmpTmpString3 = _cursor.getString(_cursorIndexOfTmpString3);
            }
            _item.setHeader(_tmpTmpString3);
            final String _tmpTmpString4;
            if (_cursor.isNull(_cursorIndexOfTmpString4)) {
              _tmpTmpString4 = null;
            } else {
              _tmpTmpString4 = _cursor.getString(_cursorIndexOfTmpString4);
            }
            _item.setBody(_tmpTmpString4);
            final String _tmpTmpString5;
            if (_cursor.isNull(_cursorIndexOfTmpString5)) {
              _tmpTmpString5 = null;
            } else {
              _tmpTmpString5 = _cursor.getString(_cursorIndexOfTmpString5);
            }
            _item.setMd5(_tmpTmpString5);
            final String _tmpTmpString6;
            if (_cursor.isNull(_cursorIndexOfTmpString6)) {
              _tmpTmpString6 = null;
            } else {
              _tmpTmpString6 = _cursor.getString(_cursorIndexOfTmpString6);
            }
            _item.setChecksum(_tmpTmpString6);
            final String _tmpTmpString7;
            if (_cursor.isNull(_cursorIndexOfTmpString7)) {
              _tmpTmpString7 = null;
            } else {
              _tmpTmpString7 = _cursor.getString(_cursorIndexOfTmpString7);
            }
            _item.setContentType(_tmpTmpString7);
            final long _tmpTmpLong1;
            _tmpTmpLong1 = _cursor.getLong(_cursorIndexOfTmpLong1);
            _item.setCreateTime(_tmpTmpLong1);
            final long _tmpTmpLong2;
            _tmpTmpLong2 = _cursor.getLong(_cursorIndexOfTmpLong2);
            _item.setStartTime(_tmpTmpLong2);
            final long _tmpTmpLong3;
            _tmpTmpLong3 = _cursor.getLong(_cursorIndexOfTmpLong3);
            _item.setPauseTime(_tmpTmpLong3);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the read because this query runs only once, unlike the statement
          // kept by observeRecords.
          _statement.release();
        }
      }
    }, continuation);
  }
}
