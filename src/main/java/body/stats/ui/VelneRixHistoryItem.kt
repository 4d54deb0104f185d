package body.stats.ui

import velnerix.BodyStat

/** Wrapper for list entries with position awareness */
data class VelneRixHistoryItem(
    val bodyStat: BodyStat,
    val isLast: Boolean
)
