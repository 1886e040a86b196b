package event

/**
 * Posted by the feedback image list when the image at position is removed.
 */
class DeleteImageEvent(val position: Int)
