/*
 * Tracks the permission-guide steps as an ordered list of keyed items plus a bitmask of
 * pending-action flags. An item is created through the companion's factory the first time its key
 * is looked up with getOrCreate, and pendingItem marks the step currently in progress. setPending
 * records that step and sets a flag bit; consumeFlag later tests the bit and can clear it, so one
 * setPending leads to one reaction.
 */
package permissionguide

class GuideStatusMap {
    private var items: MutableList<GuideItem> = ArrayList<GuideItem>(3)

    /**
     * Bit set built from the companion's flag values; setPending ORs bits in and consumeFlag
     * clears them.
     */
    private var flags = 0

    @JvmField
    var pendingItem: GuideItem? = null

    @JvmField
    var finished: Boolean = false

    /**
     * Stamps the key onto the item, then replaces an entry with the same key in place, keeping its
     * position, or appends a new one.
     */
    private fun put(key: String, item: GuideItem) {
        item.key = key
        val index = indexOf(key)
        if (index >= 0) {
            items.set(index, item)
        } else {
            items.add(item)
        }
    }

    private fun indexOf(key: String): Int {
        for (i in items.indices) {
            if (items.get(i).key == key) return i
        }
        return -1
    }

    /** 消费 flag */
    fun consumeFlag(flag: Int, consume: Boolean): Boolean {
        // True if any bit of flag is set: with flags = 3 and flag = 2 it returns true, and with
        // consume = true flags becomes 1.
        val hit = (flags and flag) != 0
        if (consume) flags = flags and flag.inv()
        return hit
    }

    /**
     * Looking up the same key twice returns the same item, so callers can update it in place.
     */
    fun getOrCreate(key: String): GuideItem {
        var item = find(key)
        if (item == null) {
            item = itemFactory.getItem()
            put(key, item)
        }
        return item
    }

    fun size(): Int {
        return items.size
    }

    /**
     * True for an empty list; a skipped item still counts as not granted.
     */
    fun allGranted(): Boolean {
        for (item in items) {
            if (!item.granted) return false
        }
        return true
    }

    fun find(key: String): GuideItem? {
        val index = indexOf(key)
        return if (index >= 0) items.get(index) else null
    }

    fun remove(key: String) {
        val index = indexOf(key)
        if (index >= 0) {
            items.removeAt(index)
        }
    }

    /** 设置 flag + 当前处理项 */
    fun setPending(item: GuideItem?, flag: Int) {
        // pendingItem is overwritten, even with null, while the flag is ORed in, so earlier bits
        // stay set until consumed.
        pendingItem = item
        flags = flags or flag
    }

    class GuideItem {
        @JvmField
        var key: String? = null

        //  - granted: 是否已满足（对用户而言“这一步可以认为完成了”）
        //  - skipped: 是否跳过
        //  - needsSettings: 是否需要到系统设置页完成
        @JvmField
        var skipped: Boolean = false

        @JvmField
        var granted: Boolean = false

        @JvmField
        var needsSettings: Boolean = false
    }

    companion object {
        /**
         * Distinct single bits, so several can be combined in flags and tested on their own.
         */
        private const val PROTECT_FLAG = 1 shl 0
        private const val AUTO_FLAG = 1 shl 1
        private const val COMBINED_FLAGS = AUTO_FLAG or PROTECT_FLAG
        private const val NEXT_FLAG = 1 shl 2

        val protectFlag: Int
            get() = PROTECT_FLAG

        val autoFlag: Int
            get() = AUTO_FLAG

        private var itemFactory: ItemFactory = GuideStatusMap.DefaultItemFactory()
    }

    interface ItemFactory {
        fun getItem(): GuideItem
    }

    class DefaultItemFactory : GuideStatusMap.ItemFactory {
        override fun getItem(): GuideStatusMap.GuideItem {
            return GuideItem()
        }
    }
}
