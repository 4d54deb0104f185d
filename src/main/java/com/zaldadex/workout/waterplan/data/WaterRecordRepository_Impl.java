package com.zaldadex.workout.waterplan.data;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s4.D_2;

import app.water.WaterRecordDao;
import water.WaterRecordDaoImpl;

import y4.p_2;

public final class WaterRecordRepository_Impl extends WaterRecordRepository {
    private volatile WaterRecordDao waterRecordDao;

    @Override
    protected Map<Class<?>, List<Class<?>>> A() {
        HashMap hashMap = new HashMap();
        hashMap.put(WaterRecordDao.class, WaterRecordDaoImpl.getRequiredConverters());
        return hashMap;
    }

    @Override
    public List<w4.b_2> q(Map<Class<? extends w4.a_2>, w4.a_2> map) {
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends w4.a_2>> x() {
        return new HashSet();
    }

    @Override
    protected D_2 n() {
        // The first hash must equal the identity_hash inserted into room_master_table below.
        // Change both together whenever the schema changes.
        return new D_2(1, "cc5020622f99133db469523f1e706149", "55f982de399d283152894099a2cd66eb") {
            @Override
            public void a(A4.b_2 connection) {
                // date is the primary key, so there is one row per date value. All columns are NOT
                // NULL.
                A4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `water_records` (`date` INTEGER NOT NULL, `day` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `cup_size` INTEGER NOT NULL, `cup_unit` INTEGER NOT NULL, PRIMARY KEY(`date`))");
                A4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                A4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cc5020622f99133db469523f1e706149')");
            }

            @Override
            public void b(A4.b_2 connection) {
                // Drops the table along with every stored water record.
                A4.a_2.a(connection, "DROP TABLE IF EXISTS `water_records`");
            }

            @Override
            public void g(A4.b_2 connection) {
                WaterRecordRepository_Impl.this.K(connection);
            }

            @Override
            public void h(A4.b_2 connection) {
            }

            @Override
            public void f(A4.b_2 connection) {
            }

            @Override
            public void i(A4.b_2 connection) {
                y4.b_2.b(connection);
            }

            @Override
            public D_2.a_2 j(A4.b_2 connection) {
                HashMap<String, p_2.a_2> hashMap = new HashMap<>(5);
                // These entries must match the CREATE TABLE statement column for column, or the
                // comparison below fails.
                hashMap.put("date", new p_2.a_2("date", "INTEGER", true, 1, null, 1));
                hashMap.put("day", new p_2.a_2("day", "INTEGER", true, 0, null, 1));
                hashMap.put("deleted", new p_2.a_2("deleted", "INTEGER", true, 0, null, 1));
                hashMap.put("cup_size", new p_2.a_2("cup_size", "INTEGER", true, 0, null, 1));
                hashMap.put("cup_unit", new p_2.a_2("cup_unit", "INTEGER", true, 0, null, 1));
                HashSet<p_2.c> hashSet = new HashSet<>(0);
                HashSet<p_2.d_2> hashSet2 = new HashSet<>(0);
                p_2 tableInfo = new p_2("water_records", hashMap, hashSet, hashSet2);
                p_2 existingTableInfo = p_2.a(connection, "water_records");
                // On a mismatch, the message lists both the expected and the found table layouts.
                if (tableInfo.equals(existingTableInfo)) {
                    return new D_2.a_2(true, null);
                }
                return new D_2.a_2(false, "water_records(com.zaldadex.workout.waterplan.data.WaterRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + existingTableInfo);
            }
        };
    }

    @Override
    protected InvalidationTracker m() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // Only water_records is tracked for invalidation.
        return new InvalidationTracker(this, hashMap, hashMap2, "water_records");
    }

    @Override
    public WaterRecordDao getWaterRecordDao() {
        WaterRecordDao waterRecordDao;
        // Double-checked lazy creation. The volatile field makes the unlocked read see a fully
        // built DAO, and the lock makes sure only one is created.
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
