package app.event

/**
 * Asks the web screen to open url outside the app.
 */
class OpenUrlEvent(val url: String)
