/*
 * Holds one shared SuppressionHelper, created by VersionedEngineFactory on first access.
 */
package core.util

import compat.VersionedEngineFactory

object SuppressionHolder {

    @JvmField
    val suppressor: SuppressionHelper = VersionedEngineFactory()
}
