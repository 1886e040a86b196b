package event

/**
 * Posted when the cached headlines changed.
 */
class HeadlineRefreshEvent
