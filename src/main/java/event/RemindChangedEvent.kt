package event

/**
 * Posted when the study reminder time changed.
 */
class RemindChangedEvent
