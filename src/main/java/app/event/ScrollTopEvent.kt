package app.event

/**
 * Scrolls the exam pages to the top.
 */
class ScrollTopEvent
