package event

/**
 * Posted after study records were synced.
 */
class ExamRecordUpdatedEvent
