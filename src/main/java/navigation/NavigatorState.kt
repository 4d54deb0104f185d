/*
 * Keeps a navigation back stack and a set of visible entries as observable StateFlows, and
 * subclasses supply how entries are created. Back-stack writes run under a fair lock, but
 * visible-set changes do not. Pushes and pops first drop the affected entries from the visible set
 * and then change the stack.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class NavigatorState {
    private val lock = ReentrantLock(true)

    private val mutableBackStack = MutableStateFlow<List<NavBackStackEntry>>(emptyList())

    val backStack: StateFlow<List<NavBackStackEntry>> = mutableBackStack.asStateFlow()

    private val mutableVisible = MutableStateFlow<Set<NavBackStackEntry>>(emptySet())

    val visibleEntries: StateFlow<Set<NavBackStackEntry>> = mutableVisible.asStateFlow()

    var transitionInProgress: Boolean = false

    abstract fun createBackStackEntry(
        destination: NavDestination,
        arguments: Bundle?
    ): NavBackStackEntry

    open fun pushBackStackEntry(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            mutableBackStack.value += backStackEntry
        }
    }

    open fun prepareEntryForPush(backStackEntry: NavBackStackEntry) {
        // An entry that is visible but not stacked gets pushed. An entry that is both visible and
        // stacked is left alone.
        if (visibleEntries.value.any { it === backStackEntry }) {
            if (!backStack.value.any { it === backStackEntry }) {
                backStack.value.lastOrNull()?.let { mutableVisible.value -= it }
                mutableVisible.value -= backStackEntry
                pushBackStackEntry(backStackEntry)
            }
        } else {
            backStack.value.lastOrNull()?.let { mutableVisible.value -= it }
            mutableVisible.value -= backStackEntry
            pushBackStackEntry(backStackEntry)
        }
    }

    open fun popWithTransition(popUpTo: NavBackStackEntry, saveState: Boolean) {
        // Does nothing when popUpTo is visible but no longer on the stack.
        if (visibleEntries.value.any { it === popUpTo } &&
            !backStack.value.any { it === popUpTo }
        ) {
            return
        }
        mutableVisible.value -= popUpTo
        // Also removes from the visible set the last entry positioned before popUpTo, which is the
        // new top after the pop.
        backStack.value.lastOrNull {
            backStack.value.lastIndexOf(it) < backStack.value.lastIndexOf(popUpTo)
        }?.let { mutableVisible.value -= it }
        popEntriesUpTo(popUpTo, saveState)
    }

    open fun popEntriesUpTo(popUpTo: NavBackStackEntry, saveState: Boolean) {
        lock.withLock {
            // Keeps the entries before the first one equal to popUpTo, so popping [A,B,C] to B
            // leaves [A]. If popUpTo is absent, the stack is unchanged.
            mutableBackStack.value = mutableBackStack.value
                .takeWhile { it != popUpTo }
        }
    }

    open fun replaceEntry(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            val newBackStack = backStack.value.toMutableList()
            // Replaces the last entry with the same id. With no match the index is -1 and the
            // assignment throws IndexOutOfBoundsException.
            newBackStack[newBackStack.indexOfLast { it.id == backStackEntry.id }] = backStackEntry
            mutableBackStack.value = newBackStack
        }
    }

    open fun addVisibleEntry(entry: NavBackStackEntry) {
        mutableVisible.value += entry
    }
}
