package event

/**
 * Posted after a pushed message has been stored.
 */
class ImageEvent
