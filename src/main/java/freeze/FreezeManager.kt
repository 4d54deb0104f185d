/*
 * Manages the freeze cards that cover missed streak days, stored as one JSON string in
 * DayStreakPrefs. A card is available while its consumed day is null. consumeFreezes and
 * restoreFreezes change the passed cards in place and never save them, so the caller must pass the
 * list to saveCards afterwards. earnFreeze loads, appends and saves by itself. Earning and
 * restoring both stop once three cards are available.
 */
package freeze

import datetime.startOfDay
import experiment.Exp1126Flag
import java.util.Calendar
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.DayStreakPrefs

object FreezeManager {

    private const val MAX_FREEZES = 3

    fun loadCards(): MutableList<FreezeCard> = DayStreakPrefs.freezeCardsJson.parseFreezeCards().toMutableList()

    fun saveCards(list: List<FreezeCard>) {
        DayStreakPrefs.freezeCardsJson = list.toJson()
    }

    fun countAvailableFreezes(cards: List<FreezeCard>): Int =
        cards.count { it.consumedForDay == null }

    fun collectConsumedDays(cards: List<FreezeCard>): Set<Long> =
        cards.mapNotNull { it.consumedForDay }.toSet()

    fun consumeFreezes(
        workoutDaysSet: Set<Long>,
        cards: List<FreezeCard>,
        untilMillis: Long
    ): Boolean {
        // An empty set has no last workout to count gaps from, and max() would throw on it.
        if (workoutDaysSet.isEmpty()) return false
        val consumedDays = collectConsumedDays(cards).toMutableSet()

        val lastWorkoutDay = workoutDaysSet.max()

        // Days after the last workout, before untilMillis, that are neither workout days nor already frozen
        val gaps = mutableListOf<Long>()
        // Stepping with Calendar moves to the next calendar day even across daylight-saving
        // shifts, and each step is normalised with startOfDay before it is compared.
        val gapCal = Calendar.getInstance()
        gapCal.timeInMillis = lastWorkoutDay
        gapCal.add(Calendar.DAY_OF_MONTH, 1)
        // Example: a last workout on day D and untilMillis at the start of D+3 give candidate days
        // D+1 and D+2, while the day of untilMillis is excluded.
        while (gapCal.timeInMillis.startOfDay() < untilMillis) {
            val gapDay = gapCal.timeInMillis.startOfDay()
            if (!workoutDaysSet.contains(gapDay) && !consumedDays.contains(gapDay)) {
                gaps.add(gapDay)
            }
            gapCal.add(Calendar.DAY_OF_MONTH, 1)
        }

        if (gaps.isEmpty()) return false

        var anyConsumed = false
        for (gapDay in gaps) {
            // A card covers only days strictly after the day it was acquired, and the oldest
            // eligible card is used first. A gap with no eligible card stays uncovered.
            val eligible = cards.filter { it.consumedForDay == null && it.acquireDayStart < gapDay }
            val freezeCard = eligible.minByOrNull { it.acquireDayStart } ?: continue

            // The event reports how many cards were available before this one was used.
            val countBefore = countAvailableFreezes(cards)
            freezeCard.consumedForDay = gapDay
            consumedDays.add(gapDay)
            AppEventSender.sendTestGroupEvent(
                Exp1126Flag.obtain(), "freeze_consume",
                extraValue = countBefore.toString()
            )
            anyConsumed = true
        }

        return anyConsumed
    }

    fun earnFreeze(acquireDayStart: Long): Boolean {
        val cards = loadCards()
        // Consumed cards do not count toward the limit.
        if (countAvailableFreezes(cards) >= MAX_FREEZES) return false
        cards.add(FreezeCard(acquireDayStart))
        saveCards(cards)
        AppEventSender.sendTestGroupEvent(
            Exp1126Flag.obtain(), "freeze_earn",
            extraValue = countAvailableFreezes(cards).toString()
        )
        return true
    }

    fun restoreFreezes(
        cards: List<FreezeCard>,
        allLocalWorkoutDays: Set<Long>
    ): Boolean {
        // A consumed card is freed again when the day it covered is in allLocalWorkoutDays. The
        // earliest covered days are restored first.
        val consumed = cards.filter { it.consumedForDay != null }

        var anyRestored = false
        // The non-null assertion relies on the filter just above.
        val sorted = consumed.sortedBy { it.consumedForDay!! }

        for (card in sorted) {
            if (countAvailableFreezes(cards) >= MAX_FREEZES) break
            val day = card.consumedForDay
            if (day != null && day in allLocalWorkoutDays) {
                card.consumedForDay = null
                anyRestored = true
            }
        }

        return anyRestored
    }
}
