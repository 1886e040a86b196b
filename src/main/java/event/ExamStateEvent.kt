package event

/**
 * Answer state tapped in the exam title bar of the session started at startTime.
 */
class ExamStateEvent(val startTime: Long)
