/*
 * Orders strings using Chinese-locale collation instead of raw character-code order.
 */
package utils

import java.text.Collator
import java.util.Locale

class CollatorComparator : Comparator<String> {
    private val collator = Collator.getInstance(Locale.CHINA)
    override fun compare(a: String, b: String): Int {
        return collator.compare(a,b)
    }
}
