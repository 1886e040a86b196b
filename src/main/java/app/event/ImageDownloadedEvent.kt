package app.event

/**
 * Posted when a question image has been downloaded.
 */
class ImageDownloadedEvent
