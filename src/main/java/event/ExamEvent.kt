package event

/**
 * Posted when the chosen subject changes.
 */
class ExamEvent
