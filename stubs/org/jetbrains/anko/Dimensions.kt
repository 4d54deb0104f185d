// Stand-in for Anko's dimension helpers (org.jetbrains.anko dip), which no registry serves: converts dp to px.
package org.jetbrains.anko

import android.content.Context

/** [value] density-independent pixels as whole pixels for this context's display. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** [value] density-independent pixels as whole pixels for this context's display. */
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
