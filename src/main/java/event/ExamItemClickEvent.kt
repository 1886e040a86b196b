package event

/**
 * A question number was tapped in the answer sheet of the exam session started at startTime.
 */
class ExamItemClickEvent(val position: Int, val startTime: Long)
