package event

/**
 * Shows message in a dialog to paying users of the course screen.
 */
class ShowDialogEvent(val message: String?)
