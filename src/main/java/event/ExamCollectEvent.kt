package event

/**
 * The user ticked or unticked the favourite box in the exam session started at startTime.
 */
class ExamCollectEvent(val collected: Boolean, val startTime: Long)
