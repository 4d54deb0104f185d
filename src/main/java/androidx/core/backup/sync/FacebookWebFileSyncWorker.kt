/*
 * Declares a class with no body that only keeps the Context passed in.
 */
package androidx.core.backup.sync

import android.content.Context

class FacebookWebFileSyncWorker(private val context: Context)
