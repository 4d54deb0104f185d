/*
 * Stores per-action version JSON in the "action_download" table through static methods
 * synchronized on the class, each of which opens a database from DatabaseHelper, uses it and
 * closes it in a finally block. readDownloads turns a cursor into ActionDownload objects for both
 * lookup methods. setVersionAttribute is a read-modify-write: it loads the row with getDownload,
 * merges one key into its JSON, writes it back with saveDownload, then notifies the registered
 * listener. Errors are logged and become null, an empty list or a 0 result instead of being
 * thrown.
 */
package app.action;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.content.db.ActionDownload;
import androidx.core.content.db.DatabaseHelper;
import androidx.core.content.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActionDownloadStore {

    /**
     * Holds a single shared listener: setting a new one replaces the previous one, and null turns
     * notifications off.
     */
    public static ActionListener listener;

    /**
     * Accepts a null or already closed handle, so finally blocks can call it even when opening
     * failed.
     */
    private static void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Column indexes are looked up by name once. A row whose read throws is logged and skipped
     * while the loop goes on, and a null cursor yields an empty list.
     */
    private static List<ActionDownload> readDownloads(Cursor downloadCursor) {
        ArrayList<ActionDownload> downloads = new ArrayList();
        if (downloadCursor == null) {
            return downloads;
        }
        int nActionId = downloadCursor.getColumnIndex("action_id");
        int nVersionJson = downloadCursor.getColumnIndex("version_json");
        while (downloadCursor.moveToNext()) {
            try {
                int nActivityId = downloadCursor.getInt(nActionId);
                String nJson = downloadCursor.getString(nVersionJson);
                ActionDownload actionDownload = new ActionDownload(nActivityId, nJson);
                downloads.add(actionDownload);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return downloads;
    }

    /**
     * Returns null when no row has this id or the query fails.
     */
    public static synchronized ActionDownload getDownload(int actionId) {
        SQLiteDatabase database;
        database = null;
        Cursor cursor = null;
        ActionDownload actionDownload = null;
        try {
            database = DatabaseHelper.getReadable(AppConfig.getContext());
            String actionWhere = "action_id = " + actionId;
            cursor = database.query("action_download", new String[]{"action_id", "version_json"}, actionWhere, null, null, null, null, "1");
            List<ActionDownload> downloads = readDownloads(cursor);
            if (downloads.size() > 0) {
                actionDownload = downloads.get(0);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(database);
        }
        return actionDownload;
    }

    /**
     * On any failure the empty list created first is returned, because the assignment from
     * readDownloads never happens.
     */
    public static synchronized List<ActionDownload> getAllDownloads() {
        List<ActionDownload> downloads = new ArrayList();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DatabaseHelper.getReadable(AppConfig.getContext());
            cursor = database.query("action_download", new String[]{"action_id", "version_json"}, null, null, null, null, null, null);
            downloads = readDownloads(cursor);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(database);
        }
        return downloads;
    }

    /**
     * Returns 1 when the insert call completes without throwing, and 0 when anything throws.
     */
    public static synchronized int saveDownload(ActionDownload download) {
        SQLiteDatabase database;
        database = null;
        int result = 0;
        try {
            database = DatabaseHelper.getWritable(AppConfig.getContext());
            // 5: replace the existing row on conflict
            database.insertWithOnConflict("action_download", null, download.toContentValues(), 5);
            result = 1;
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            closeDatabase(database);
        }
        return result;
    }

    public static void setListener(ActionListener actionListener) {
        listener = actionListener;
    }

    /**
     * Calls getDownload and saveDownload while already holding the class lock; Java monitors are
     * reentrant, so this does not block.
     */
    public static synchronized void setVersionAttribute(int actionId, String key, int value) {
        try {
            ActionDownload existing = getDownload(actionId);
            ActionDownload newDownload;
            // A missing row or empty JSON starts a fresh object holding only the new key;
            // otherwise the other keys are kept and only this one is overwritten. Unparsable
            // stored JSON throws here, so nothing is saved and the listener is not called.
            if (existing != null && !existing.getVersionJson().isEmpty()) {
                JSONObject versionJson = new JSONObject(existing.getVersionJson());
                versionJson.put(key, value);
                newDownload = new ActionDownload(actionId, versionJson.toString());
            } else {
                JSONObject versionJson = new JSONObject();
                versionJson.put(key, value);
                newDownload = new ActionDownload(actionId, versionJson.toString());
            }

            saveDownload(newDownload);
            if(listener != null) {
                // Gives false for the key "attrs" or any key containing "text": "textColor" gives
                // false and "width" gives true. The listener is called even when saveDownload
                // returned 0.
                boolean needReinit = !key.equals("attrs") && !key.contains("text");
                listener.onActionChanged(actionId, needReinit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
