/*
 * Keeps fixed id tables for the explore screens and tracks when each id was last unlocked. Unlock
 * times are loaded lazily from ExploreLockPref into an in-memory map. markUnlocked updates that
 * map and writes it back whole, and reloadUnlockTimes replaces it with the stored copy. An unlock
 * lasts for the calendar day, as judged by TdTools.isSameDay. The ids 300, 301, 302 and -1 are
 * reserved: they pass unchanged through the explore id shift and never count as explore ids.
 */
package splits.training.explore

import android.content.Context
import app.ids.DrawableRes
import app.ids.ResourceIds
import com.cylalor.thirtydaylib.utils.TdTools
import splits.splitstraining.dothesplits.splitsin30days.utils.ExploreLockPref

object ExploreLockHelper {
    private val specialIds = setOf(
        15, 22, 133, 140, 154, 195, 199, 200, 218, 219, 224, 275, 329, 332, 333, 334,
        398, 399, 401, 416, 417, 534, 607, 608, 609, 612, 613, 615, 628, 632, 639, 641,
        642, 693, 694, 695, 698, 699, 701, 702, 703, 704, 705, 706, 709, 710, 711, 712, 719,
        720, 734
    )

    /**
     * Marking again overwrites the earlier time. loadUnlockTimes has just filled the cache, so
     * unlockTimes is non-null when it is saved.
     */
    fun markUnlocked(id: Long) {
        (loadUnlockTimes())[id] = System.currentTimeMillis()
        ExploreLockPref.unlockedData = unlockTimes!!
    }

    private fun loadUnlockTimes(): MutableMap<Long, Long> {
        if (unlockTimes == null) {
            unlockTimes = ExploreLockPref.unlockedData.toMutableMap()
        }
        return unlockTimes!!
    }

    /**
     * The cache is read from storage only once, so changes stored elsewhere stay invisible until
     * this runs.
     */
    fun reloadUnlockTimes() {
        unlockTimes = ExploreLockPref.unlockedData.toMutableMap()
    }

    private var unlockTimes: MutableMap<Long, Long>? = null

    private val firstIds = mutableListOf(
        15, 22, 121, 133, 140, 149, 154, 195, 199, 200, 218, 219, 224, 275, 329, 332,
        333, 334, 398, 399, 401, 402, 403, 404, 405, 409, 416, 417, 534, 581, 607, 608,
        609, 610, 611, 612, 613, 614, 615, 616, 617, 618, 619, 620, 621, 622, 623, 624,
        625, 626, 627, 628, 630, 631, 632, 633, 634, 635, 636, 637, 638, 639, 641, 642,
        643, 644, 693, 694, 695, 696, 697, 698, 699, 700, 701, 702, 703, 704, 705, 706,
        707, 708, 709, 710, 711, 712, 713, 714, 715, 716, 717, 718, 719, 720, 734
    )

    private val secondIds = mutableListOf(
        721, 878, 879,
        839, 895, 896,
        129, 201, 202,
        1527,
        430,
        1523, 1524, 1521, 1522, 1528, 1529,
        897, 898, 901, 902,
        492
    )

    private val bonusIds = listOf(
        400024L, 400026L, 400027L, 400028L, 400029L, 400030L, 400031L, 400032L, 400033L,
        400034L, 400036L, 400037L, 400038L, 400039L, 400040L, 400041L, 400042L, 400043L,
        400044L, 400045L, 400046L, 400047L, 400048L, 400049L, 400050L, 400051L, 400052L,
        400053L, 400054L, 400055L, 400056L, 400057L, 400058L, 400059L, 400060L, 400061L,
        400062L, 400063L, 400064L, 400065L, 400066L, 400067L, 400070L, 400071L, 400072L,
        400087L, 400088L, 400098L, 400099L, 400100L,
        400105L,
        400201L, 400203L,
        400217L, 400218L, 400219L, 400220L, 400221L, 400222L, 400223L, 400224L,
        400309L, 400310L
    )

    // Each id maps to the id that forms a pair with it
    private val pairedIds = mapOf(
        149 to listOf(195),
        195 to listOf(149),
        329 to listOf(581),
        332 to listOf(637),
        333 to listOf(638),
        398 to listOf(635),
        399 to listOf(636),
        581 to listOf(329),
        610 to listOf(612),
        611 to listOf(613),
        612 to listOf(610),
        613 to listOf(611),
        614 to listOf(615),
        615 to listOf(614),
        616 to listOf(618),
        617 to listOf(619),
        618 to listOf(616),
        619 to listOf(617),
        620 to listOf(622),
        621 to listOf(623),
        622 to listOf(620),
        623 to listOf(621),
        624 to listOf(625),
        625 to listOf(624),
        626 to listOf(627),
        627 to listOf(626),
        629 to listOf(630),
        630 to listOf(629),
        635 to listOf(398),
        636 to listOf(399),
        637 to listOf(332),
        638 to listOf(333),
        643 to listOf(704),
        644 to listOf(705),
        696 to listOf(697),
        697 to listOf(696),
        700 to listOf(701),
        701 to listOf(700),
        704 to listOf(643),
        705 to listOf(644),
        707 to listOf(709),
        708 to listOf(710),
        709 to listOf(707),
        710 to listOf(708),
        711 to listOf(713),
        712 to listOf(714),
        713 to listOf(711),
        714 to listOf(712),
        715 to listOf(717),
        716 to listOf(718),
        717 to listOf(715),
        718 to listOf(716)
    )

    fun hasPairedId(id: Int): Boolean {
        return pairedIds.containsKey(Integer.valueOf(id))
    }

    fun isSpecialId(id: Int): Boolean {
        return specialIds.contains(Integer.valueOf(id))
    }

    fun getBonusIds(): List<Long> {
        return bonusIds
    }

    /**
     * The index is zero-based and shown one higher, so index 0 is formatted with "1".
     */
    fun getDayTitle(context: Context, index: Int): String {
        return context.resources.getString(ResourceIds.day_number_format, (index + 1).toString())
    }

    /**
     * The shared list itself is returned, so a caller that edits it changes it for all later
     * calls.
     */
    fun getFirstIds(): MutableList<Int> {
        return firstIds
    }

    /**
     * Each key maps to a one-item list, and every listed id has its partner listed back (610 gives
     * 612, 612 gives 610). Ids without a pair give null.
     */
    fun getPairedId(id: Int): Int? {
        val ids = pairedIds[Integer.valueOf(id)]
        return if (ids != null) ids.first() else null
    }

    /**
     * Only 301, 302 and -1 have their own icons, and any other id, 300 included, gets the
     * first-type icon.
     */
    fun getStatusRes(id: Long): Int {
        return when (id) {
            301L -> DrawableRes.ic_type_second
            302L -> DrawableRes.ic_type_third
            -1L -> DrawableRes.ic_type_none
            else -> DrawableRes.ic_type_first
        }
    }

    /**
     * Any id other than the four reserved ones counts, including ids never shifted by toExploreId.
     */
    fun isExploreId(id: Long): Boolean {
        return !isReservedId(id)
    }

    fun isBuiltinType(id: Long): Boolean {
        return id == 300L || id == 301L || id == 302L
    }

    fun isReservedId(id: Long): Boolean {
        return id == 300L || id == 301L || id == 302L || id == -1L
    }

    fun isNoneType(id: Long): Boolean {
        return id == -1L
    }

    // Locked unless it was unlocked earlier on the same day
    fun isLockExpired(id: Long): Boolean {
        // Reads the cached map, loading it first if needed. The !! only runs once containsKey has
        // found the entry.
        return !loadUnlockTimes().containsKey(id) ||
               !TdTools.isSameDay(loadUnlockTimes()[id]!!, System.currentTimeMillis())
    }

    // Explore ids are the plain ids shifted by 400000; reserved ids stay as they are
    fun toExploreId(id: Long): Long {
        // toExploreId(15) gives 400015 and fromExploreId(400015) gives 15, while 301 stays 301
        // both ways.
        if (isReservedId(id)) {
            return id
        }
        return id + 400000
    }

    fun fromExploreId(id: Long): Long {
        if (isReservedId(id)) {
            return id
        }
        return id - 400000
    }

    /**
     * Ids other than 301 and 302 fall back to 0, the same index as 300.
     */
    fun typeIndex(id: Long): Int {
        return when (id) {
            300L -> 0
            301L -> 1
            302L -> 2
            else -> 0
        }
    }
}
