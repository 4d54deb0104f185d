package android.content.initializer

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import kotpref.Kotpref

/**
 * Initialises Kotpref in onCreate, which the platform runs at process start before
 * Application.onCreate; it exposes no data, so every query and change returns null or 0.
 */
class KotprefInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // Throws if the provider has no context rather than passing null on.
        Kotpref.init(requireNotNull(context))
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
