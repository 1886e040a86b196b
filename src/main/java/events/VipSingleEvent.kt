package events

/**
 * Shows message in a dialog to paying users of the special training screen.
 */
class VipSingleEvent(val message: String?)
