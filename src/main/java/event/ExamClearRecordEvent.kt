package event

/**
 * Clear-record requested in the exam session started at startTime.
 */
class ExamClearRecordEvent(val startTime: Long)
