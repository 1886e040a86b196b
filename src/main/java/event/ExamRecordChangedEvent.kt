package event

/**
 * Posted after exam records were synced.
 */
class ExamRecordChangedEvent
