package events

/** A weight was recorded or the goal weight changed. */
class WeightChangedEvent
