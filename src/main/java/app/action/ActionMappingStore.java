/*
 * Keeps action mapping JSON in the "action_mapping" table, opening, using and closing a database
 * on each call, with all methods static and synchronized on the class. readMappings converts
 * cursors for the single and bulk reads, while saveMappings writes a whole list inside one
 * transaction through insertMapping. Failures are logged and reported as null, an empty list or a
 * smaller count.
 */
package app.action;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.db.ActionJson;
import androidx.core.content.db.DatabaseHelper;
import androidx.core.content.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ActionMappingStore {

    private static void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Column indexes are resolved once by name. A row that throws while being read is logged and
     * left out, and a null cursor gives an empty list.
     */
    private static List<ActionJson> readMappings(Cursor mappingCursor) {
        ArrayList<ActionJson> mappings = new ArrayList();
        if (mappingCursor == null) {
            return mappings;
        }
        int nActionId = mappingCursor.getColumnIndex("action_id");
        int nActionJson = mappingCursor.getColumnIndex("action_json");
        while (mappingCursor.moveToNext()) {
            try {
                int nActionId_ = mappingCursor.getInt(nActionId);
                String nJson = mappingCursor.getString(nActionJson);
                ActionJson actionMapping = new ActionJson(nActionId_, nJson);
                mappings.add(actionMapping);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return mappings;
    }

    /**
     * Deletes every row in the table; a failure is only logged, and the finally block still closes
     * the database.
     */
    public static synchronized void clearMappings() {
        SQLiteDatabase database;
        database = null;
        try {
            database = DatabaseHelper.getWritable(AppConfig.getContext());
            database.delete("action_mapping", null, null);
            return;
        } catch (Throwable th2) {
            th2.printStackTrace();
            return;
        } finally {
            closeDatabase(database);
        }
    }

    /**
     * Returns null when no row matches actionId or the query fails.
     */
    public static synchronized ActionJson getMapping(int actionId) {
        SQLiteDatabase database;
        database = null;
        Cursor cursor = null;
        ActionJson actionJson = null;
        try {
            database = DatabaseHelper.getReadable(AppConfig.getContext());
            String actionWhere = "action_id = " + actionId;
            cursor = database.query("action_mapping", new String[]{"action_id", "action_json"}, actionWhere, null, null, null, null, "1");
            List<ActionJson> mappings = readMappings(cursor);
            if (mappings.size() > 0) {
                actionJson = mappings.get(0);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(database);
        }
        return actionJson;
    }

    /**
     * Returns the empty list created first if opening or querying throws.
     */
    public static synchronized List<ActionJson> getAllMappings() {
        List<ActionJson> mappings = new ArrayList();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DatabaseHelper.getReadable(AppConfig.getContext());
            cursor = database.query("action_mapping", new String[]{"action_id", "action_json"}, null, null, null, null, null, null);
            mappings = readMappings(cursor);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(database);
        }
        return mappings;
    }

    /**
     * Catches its own failure and returns 0, so one bad row does not abort the batch loop in
     * saveMappings. The caller owns the database and closes it.
     */
    private static int insertMapping(SQLiteDatabase database, ActionJson actionMapping) {
        int result = 0;

        try {
            // 5: replace the existing row on conflict
            database.insertWithOnConflict("action_mapping", null, actionMapping.toContentValues(), 5);
            result = 1;
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return result;
    }

    /**
     * The return value counts rows whose insert did not throw. For three mappings where the second
     * throws, it returns 2 and the other two are committed. An empty list commits nothing and
     * returns 0.
     */
    public static synchronized int saveMappings(List<ActionJson> mappings) {
        SQLiteDatabase database = null;
        int result = 0;
        try {
            database = DatabaseHelper.getWritable(AppConfig.getContext());
            database.beginTransaction();
            int i = 0;
            while (i < mappings.size()) {
                result += insertMapping(database, mappings.get(i));
                i++;
            }
            // Reached only if the loop finishes; an exception outside insertMapping skips it, so
            // endTransaction rolls the batch back.
            database.setTransactionSuccessful();
        } catch (Throwable th2) {
            th2.printStackTrace();
        } finally {
            if (database != null) {
                // endTransaction commits or rolls back, and it must run before the database is
                // closed.
                database.endTransaction();
                closeDatabase(database);
            }
        }
        return result;
    }


}
