/*
 * Maps WaterRecord objects to and from water_records rows through Room. Two statements built in
 * the constructor write rows, and every list read goes through one shared cursor-reading helper.
 * Each write runs in its own transaction, so a failed bind or statement leaves the table as it
 * was. Updates find the row by its date column, so date is what identifies a record when it is
 * written back.
 */
package water;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.water.WaterRecordDao;
import com.zaldadex.workout.waterplan.data.WaterRecord;

/**
 * WaterRecordDao over the water_records table of WaterRecordRepository. A record deleted by the
 * user stays as a row with deleted = 1 (so a sync merge keeps the deletion); the day lists leave
 * those rows out, getAll returns every row.
 */
public final class WaterRecordDaoImpl implements WaterRecordDao {
  private final RoomDatabase __db;

  /**
   * Builds insert statements whose five placeholders follow the column list order; OR REPLACE
   * makes a clash with an existing row overwrite that row instead of failing.
   */
  private final EntityInsertionAdapter<WaterRecord> __insertionAdapterOfWaterRecord;

  private final EntityDeletionOrUpdateAdapter<WaterRecord> __updateAdapterOfWaterRecord;

  public WaterRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWaterRecord = new EntityInsertionAdapter<WaterRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `water_records` (`date`,`day`,`deleted`,`cup_size`,`cup_unit`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaterRecord entity) {
        stmt.bindLong(1, entity.getDate());
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getDeleted());
        stmt.bindLong(4, entity.getCupSize());
        stmt.bindLong(5, entity.getCupUnit());
      }
    };
    this.__updateAdapterOfWaterRecord = new EntityDeletionOrUpdateAdapter<WaterRecord>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder is the date again, for the WHERE clause; since the entity supplies
        // both, a record keeps its date and only the other four columns change.
        return "UPDATE OR ABORT `water_records` SET `date` = ?,`day` = ?,`deleted` = ?,`cup_size` = ?,`cup_unit` = ? WHERE `date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WaterRecord entity) {
        stmt.bindLong(1, entity.getDate());
        stmt.bindLong(2, entity.getDay());
        stmt.bindLong(3, entity.getDeleted());
        stmt.bindLong(4, entity.getCupSize());
        stmt.bindLong(5, entity.getCupUnit());
        stmt.bindLong(6, entity.getDate());
      }
    };
  }

  @Override
  public long insertRecord(final WaterRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row; if the insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back.
      long _result = __insertionAdapterOfWaterRecord.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the record back by its date; callers mark it deleted first.
   */
  @Override
  public void deleteRecord(final WaterRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE; a record whose date matches no row changes nothing and raises no
      // error.
      __updateAdapterOfWaterRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Cups not deleted, oldest first: the first one is where the water history starts. */
  @Override
  public List<WaterRecord> getRecentRecords() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM water_records WHERE deleted = 0 ORDER BY date ASC", 0));
  }

  /** Every cup not deleted, newest first. */
  @Override
  public List<WaterRecord> getAllRecords() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM water_records WHERE deleted = 0 ORDER BY date DESC", 0));
  }

  /** Cups not deleted with startTime <= date < endTime, oldest first. */
  @Override
  public List<WaterRecord> getRecordsInRange(final long startTime, final long endTime) {
    // Half-open range: with startTime at midnight and endTime at the next midnight, a cup logged
    // exactly at the next midnight belongs only to the following day.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM water_records WHERE deleted = 0 AND date >= ? AND date < ? ORDER BY date ASC", 2);
    _statement.bindLong(1, startTime);
    _statement.bindLong(2, endTime);
    return query(_statement);
  }

  /** Every row, deleted ones included, oldest first. */
  @Override
  public List<WaterRecord> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM water_records ORDER BY date ASC", 0));
  }

  /**
   * Shared reader for every list query; the caller's statement is released here, so it must not be
   * reused after the call.
   */
  private List<WaterRecord> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once by name, so the loop does not depend on column order in SELECT
      // *; a missing column throws before any row is read.
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfCupSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_size");
      final int _cursorIndexOfCupUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "cup_unit");
      final List<WaterRecord> _result = new ArrayList<WaterRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new WaterRecord(
            _cursor.getLong(_cursorIndexOfDate),
            _cursor.getLong(_cursorIndexOfDay),
            _cursor.getInt(_cursorIndexOfDeleted),
            _cursor.getInt(_cursorIndexOfCupSize),
            _cursor.getInt(_cursorIndexOfCupUnit)));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is released back to Room's pool even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column is read and written as a plain integer, so Room needs no type
   * converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
