package event

/**
 * Settings tapped in the exam title bar of the session started at startTime.
 */
class ExamSetEvent(val startTime: Long)
