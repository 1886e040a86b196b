package app.event

/**
 * Night mode switched in the exam session started at startTime.
 */
class ThemeChangedEvent(val startTime: Long)
