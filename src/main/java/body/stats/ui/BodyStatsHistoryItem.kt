package body.stats.ui

import velnerix.BodyStat

/** Wrapper for list entries with position awareness */
data class BodyStatsHistoryItem(
    val bodyStat: BodyStat,
    val isLast: Boolean
)
