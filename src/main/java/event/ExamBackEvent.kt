package event

/**
 * Back pressed in the exam title bar of the session started at startTime.
 */
class ExamBackEvent(val startTime: Long)
