package event

/**
 * Posted by the feedback image list when its add cell is tapped; FeedBackActivity then offers
 * camera or album.
 */
class AddImageEvent
