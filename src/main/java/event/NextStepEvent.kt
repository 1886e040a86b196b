package event

/**
 * Next step chosen after finishing the exam session started at startTime.
 */
class NextStepEvent(val startTime: Long)
