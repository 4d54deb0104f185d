package prinozo.ui

/** The preview's two columns: the days as they are, and as they become after a raise or a lowering. */
enum class BeforeAfter { BEFORE, AFTER_INCREASE, AFTER_DECREASE }
