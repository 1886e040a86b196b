package app.event

/**
 * Posted when a question bank hot update finished.
 */
class HotUpdateCompleteEvent
