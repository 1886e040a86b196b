package event

/**
 * Posted when the question bank update dialog finished.
 */
class UpdateEvent
