/*
 * A freeze card: the day it was acquired and, once consumed, the day it covered.
 */
package freeze

data class FreezeCard(
    val acquireDayStart: Long,
    var consumedForDay: Long? = null
)
