/*
 * Holds one record of a target and action pair with a use count and a timestamp, and converts it
 * to and from a '#'-separated string so that lists of records can be stored as text.
 */
package app.exercise.replace

class RecentAction(
    val targetId: Int,
    val actionId: Int,
    var count: Int = 0,
    var time: Long = System.currentTimeMillis()
) {
    companion object {
        /**
         * Sentinel that parse returns for unreadable input; callers drop any record equal to it,
         * and equality compares all four fields.
         */
        val EMPTY = RecentAction(-1, -1, 0, 0)

        @Suppress("TooGenericExceptionCaught")
        fun parse(str: String): RecentAction {
            try {
                val list = str.split("#")

                // Exactly four fields are needed: for example "3#7#2#1000" gives targetId 3,
                // actionId 7, count 2 and time 1000, while "3#7#2" gives EMPTY.
                return if (list.isNotEmpty() && list.size == 4) {
                    RecentAction(list[0].toInt(), list[1].toInt(), list[2].toInt(), list[3].toLong())
                } else {
                   EMPTY
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            return EMPTY
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentAction) return false

        if (targetId != other.targetId) return false
        if (actionId != other.actionId) return false
        if (count != other.count) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = targetId
        result = 31 * result + actionId
        result = 31 * result + count
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        // targetId#actionId#count#time, read back by parse()
        return "$targetId#$actionId#$count#$time"
    }
}
