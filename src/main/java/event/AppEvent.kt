package event

/**
 * Closes ExamReadyActivity.
 */
class AppEvent
