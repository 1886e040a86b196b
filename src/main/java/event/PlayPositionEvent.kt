package event

/**
 * Asks the video screen to play the item at position.
 */
class PlayPositionEvent(val position: Int)
