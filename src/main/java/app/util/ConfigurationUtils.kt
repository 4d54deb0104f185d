/*
 * Returns Configuration.hashCode, so equal configurations give equal values.
 */
package app.util

import android.content.res.Configuration

object ConfigurationUtils {
    fun configurationHash(configuration: Configuration): Int = configuration.hashCode()
}
