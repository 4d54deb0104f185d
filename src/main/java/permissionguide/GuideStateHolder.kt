/*
 * Process-wide LiveData holding one shared GuideStatusMap, created lazily and seeded with an empty
 * map. clear() drops the cached holder so the next getInstance() builds a new holder with a fresh
 * map.
 */
package permissionguide

import androidx.lifecycle.MutableLiveData

class GuideStateHolder : MutableLiveData<GuideStatusMap?>() {
    init {
        this.setValue(GuideStatusMap())
    }

    companion object {
        private var instance: GuideStateHolder? = null

        /**
         * Observers still attached to the old holder get no updates published through the new one.
         */
        fun clear() {
            instance = null
        }

        fun getInstance(): GuideStateHolder {
            var holder = instance
            if (holder == null) {
                holder = GuideStateHolder()
                instance = holder
            }
            return holder
        }
    }
}
