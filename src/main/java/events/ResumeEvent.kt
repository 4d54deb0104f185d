package events

/** The workout continues after the pause page; restart tells it to begin the exercise again. */
class ResumeEvent(val restart: Boolean)
