/*
 * Holds a width, a height and a vertical-alignment code, all starting at zero and writable only
 * inside the class. Equality, hashing and text form are all derived from these three fields.
 */
package app.text.style

class Placeholder {

    var width: Long = 0
        private set
    var height: Long = 0
        private set
    var placeholderVerticalAlign: Int = 0
        private set


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Placeholder) return false

        // Two instances are equal only when all three fields pass their helper comparisons,
        // checked in the order width, height, alignment.
        if (!A1.v_2.e(this.width, other.width)) return false
        if (!A1.v_2.e(this.height, other.height)) return false
        if (!PlaceholderAlign.areEqual(
                this.placeholderVerticalAlign,
                other.placeholderVerticalAlign
            )
        ) return false

        return true
    }

    override fun hashCode(): Int {
        // The three field hashes are combined with a 31 multiplier in the same field order that
        // equals uses.
        var result = A1.v_2.i(width)
        result = 31 * result + A1.v_2.i(height)
        result = 31 * result + PlaceholderAlign.hashOf(placeholderVerticalAlign)
        return result
    }


    override fun toString(): String {
        return "Placeholder(width=${A1.v_2.j(this.width)}, " +
                "height=${A1.v_2.j(this.height)}, " +
                "placeholderVerticalAlign=${PlaceholderAlign.nameOf(this.placeholderVerticalAlign)})"
    }
}
