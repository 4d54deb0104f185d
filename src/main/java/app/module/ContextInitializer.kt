/*
 * Setup hook that receives a Context, which may be null.
 */
package app.module

import android.content.Context

interface ContextInitializer {
    fun initialize(context: Context?)
}
