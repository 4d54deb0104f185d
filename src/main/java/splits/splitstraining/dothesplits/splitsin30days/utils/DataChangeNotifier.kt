package splits.splitstraining.dothesplits.splitsin30days.utils

import java.util.concurrent.CopyOnWriteArrayList

/** Told when stored user data changed outside the current screen (for example merged from a sync). */
interface DataChangeListener {
    fun onDataChanged()
}

/**
 * Keeps the listeners of stored-data changes; notifyDataChanged tells each of them, on the calling
 * thread.
 */
object DataChangeNotifier {
    private val listeners = CopyOnWriteArrayList<DataChangeListener>()

    fun addListener(listener: DataChangeListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: DataChangeListener) {
        listeners.remove(listener)
    }

    fun notifyDataChanged() {
        listeners.forEach { it.onDataChanged() }
    }
}
