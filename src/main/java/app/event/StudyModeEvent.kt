package app.event

/**
 * Study mode switched on or off in the exam session started at startTime.
 */
class StudyModeEvent(val studyMode: Boolean, val startTime: Long)
