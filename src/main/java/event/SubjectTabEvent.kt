package event

/**
 * Selects the exam tab of subject tabIndex (1 or 4).
 */
class SubjectTabEvent(val tabIndex: Int)
