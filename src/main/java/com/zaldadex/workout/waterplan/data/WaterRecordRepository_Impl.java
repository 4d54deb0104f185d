/*
 * Room database for water records at schema version 2, with one table, water_records, keyed by
 * date. Room calls createOpenHelper to open the file. The delegate there creates or drops the
 * table, checks the on-disk schema on open, and records the identity hash in room_master_table so
 * that later opens can detect a changed schema. The invalidation tracker watches the same table,
 * clearAllTables empties it inside a transaction, and getRecordDao lazily builds one DAO that is
 * then shared by all callers.
 */
package com.zaldadex.workout.waterplan.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.water.WaterRecordDao;
import water.WaterRecordDaoImpl;

public final class WaterRecordRepository_Impl extends WaterRecordRepository {
    /**
     * Built once by getRecordDao; it is volatile so the unlocked first check sees a fully built
     * DAO.
     */
    private volatile WaterRecordDao waterRecordDao;

    /**
     * Tells Room which type converters the DAO needs, as reported by the DAO implementation.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(WaterRecordDao.class, WaterRecordDaoImpl.getRequiredConverters());
        return hashMap;
    }

    /**
     * There are no auto-migrations, so both auto-migration methods return empty collections.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate for schema version 2, which RoomOpenHelper calls to create, drop, open, migrate
        // and validate the database.
        final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase connection) {
                // date is the primary key, so at most one row exists per date value.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `water_records` (`date` INTEGER NOT NULL, `day` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `cup_size` INTEGER NOT NULL, `cup_unit` INTEGER NOT NULL, PRIMARY KEY(`date`))");
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that RoomOpenHelper compares on each later open with
                // the one passed below, to notice schema changes.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cc5020622f99133db469523f1e706149')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase connection) {
                connection.execSQL("DROP TABLE IF EXISTS `water_records`");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase connection) {
                // Keeps the open connection and hooks the invalidation tracker to it.
                WaterRecordRepository_Impl.this.mDatabase = connection;
                WaterRecordRepository_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onCreate(SupportSQLiteDatabase connection) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase connection) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase connection) {
                // Removes FTS sync triggers before migrating; the shown schema has no FTS table.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase connection) {
                // The expected shape is five NOT NULL INTEGER columns, with date at primary key
                // position 1, and no foreign keys or indices. Any difference from the table on
                // disk fails validation, and the message includes both descriptions.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                hashMap.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, 1));
                hashMap.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
                hashMap.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap.put("cup_size", new TableInfo.Column("cup_size", "INTEGER", true, 0, null, 1));
                hashMap.put("cup_unit", new TableInfo.Column("cup_unit", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("water_records", hashMap, hashSet, hashSet2);
                TableInfo existingTableInfo = TableInfo.read(connection, "water_records");
                if (tableInfo.equals(existingTableInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "water_records(com.zaldadex.workout.waterplan.data.WaterRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
            }
        }, "cc5020622f99133db469523f1e706149", "55f982de399d283152894099a2cd66eb");
        // The SQLite helper takes its database name and factory from Room's configuration.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // There are no shadow tables or views, and only water_records is watched for changes.
        return new InvalidationTracker(this, hashMap, hashMap2, "water_records");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `water_records`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint and VACUUM run after the transaction ends, to shrink the file.
            // VACUUM is skipped while an outer transaction is still open, because SQLite rejects
            // it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public WaterRecordDao getRecordDao() {
        WaterRecordDao waterRecordDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists. The recheck
        // under the lock stops two threads from creating separate DAOs.
        if (this.waterRecordDao != null) {
            return this.waterRecordDao;
        }
        synchronized (this) {
            if (this.waterRecordDao == null) {
                this.waterRecordDao = new WaterRecordDaoImpl(this);
            }
            waterRecordDao = this.waterRecordDao;
        }
        return waterRecordDao;
    }
}
