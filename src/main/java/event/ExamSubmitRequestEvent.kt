package event

/**
 * Submit tapped in the exam session started at startTime.
 */
class ExamSubmitRequestEvent(val startTime: Long)
