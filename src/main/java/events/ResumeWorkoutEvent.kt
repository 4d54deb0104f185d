package events

/** Resumes the ready countdown of the workout. */
class ResumeWorkoutEvent : BaseEvent()
