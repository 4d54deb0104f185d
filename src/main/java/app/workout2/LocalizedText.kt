package app.workout2

/** A text of the catalog, given by its key in the explore strings table. */
data class LocalizedText(val key: String)
