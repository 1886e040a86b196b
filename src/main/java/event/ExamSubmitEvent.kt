package event

/**
 * Submit confirmed in the exam session started at startTime.
 */
class ExamSubmitEvent(val startTime: Long)
