package app.exercise.replace

/**
 * Header row whose equality and hash depend only on title, so two headers with the same text count
 * as equal.
 */
class HeaderItem(val title: String) : BaseListItem(0) {
    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HeaderItem) {
            return false
        }

        if (title != other.title) return false

        return true
    }

    override fun toString(): String {
        return "HeaderItem(title=$title)"
    }
}
