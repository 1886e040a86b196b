package app.event

/**
 * Posted after the exam font size setting changed.
 */
class TextSizeEvent
