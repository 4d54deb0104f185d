/*
 * Exposes the single SQLite table "pedometer" through a content provider whose authority is the
 * package name plus ".PROVIDER_STEP". onCreate moves pedometer.db into device-protected storage,
 * opens it through DatabaseHelper and keeps the writable handle that every other method uses. Only
 * the collection URI, match code 1, is served. query, update and delete throw
 * IllegalArgumentException for other URIs, insert throws SQLException, and bulkInsert returns 0.
 */
package com.zaldadex.pedometer.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldadex.pedometer.data.DatabaseHelper;

public class PedometerProvider extends ContentProvider {
	private final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	private SQLiteDatabase database;

	/**
	 * Builds the same authority and path that onCreate registers as match code 1.
	 */
	public static Uri getContentUri(Context con) {
		return Uri.parse("content://" + con.getPackageName().toString()
				+ ".PROVIDER_STEP/pedometer");
	}

	@Override
	public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
		// Counts only rows whose insert returned a non-negative id. All rows go in one
		// transaction, which commits once the loop finishes without an exception.
		int result = 0;
		int match = uriMatcher.match(uri);
		if (match == 1) { 
			database.beginTransaction();
			try {
				for (ContentValues value : values) { 
					long id = database.insert("pedometer",
							null, value);
					if (id >= 0)
						result++;
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return result;
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		int result;
		int match = uriMatcher.match(uri);

		switch (match) {
			case 1:
				result = database.delete("pedometer", selection,
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("This is an Unknown URI " + uri);
		}

		return result;
	}

	@Override
	public String getType(@NonNull Uri uri) {
		// Returns "pedometer" for the collection URI and an empty string for any other URI.
		String result;
		switch (uriMatcher.match(uri)) {
			case (1):
				result = "pedometer";
				break;
			default:
				result = "";
		}

		return result;
	}

	@Override
	public Uri insert(@NonNull Uri uri, ContentValues values) {
		// A URI other than code 1 leaves id at -1, so the check below throws for it.
		long id = -1;

		int match = uriMatcher.match(uri);
		if (match == 1)
			id = database.insert("pedometer", null, values);

		// Si el id es negativo se ha producido un error
		if (id < 0)
			throw new SQLException("Insertion Failed for URI :" + uri);

		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		if (null != context) {
			// Asociamos el UriMatcher a este ContentProvider
			String CONTENT_AUTHORITY = context.getPackageName() + ".PROVIDER_STEP";

			uriMatcher.addURI(CONTENT_AUTHORITY, "pedometer", 1);
			// URIs ending in a numeric id match code 2, which no method here handles.
			uriMatcher.addURI(CONTENT_AUTHORITY, "pedometer"
					+ "/#", 2);
			// The database is moved into device-protected storage before it is opened. A failed
			// move is only logged, and the helper then opens or creates the file there.
			Context dpCon = context.createDeviceProtectedStorageContext();
			Boolean hasMoved = dpCon.moveDatabaseFrom(context, "pedometer.db");
			if (!hasMoved) {
				Log.w("PedometerProvider", "Failed to migrate shared preferences.");
			}
			Log.d("Database", "onCreate move " + hasMoved + " con " + context + ", dpCon " + dpCon);

			SQLiteOpenHelper helper = new DatabaseHelper(dpCon, "pedometer.db", null, 1);

			// If opening fails, onCreate returns false and database stays null.
			try {
				database = helper.getWritableDatabase();
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}

		} else {
			Log.d("Database", "onCreate con null");
			return  false;
		}

	}

	@Override
	public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor result = null;

		switch (uriMatcher.match(uri)) {
			case 1:
				result = database.query(
						"pedometer", projection, selection,
						selectionArgs, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("This is an Unknown URI " + uri);
		}
		return result;
	}

	@Override
	public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result;

		switch (uriMatcher.match(uri)) {
			case 1:
				result = database.update(
						"pedometer", values, selection,
						selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("This is an Unknown URI " + uri);
		}
		return result;
	}
}
