package events

/**
 * Posted once after the city, car type or subject was saved.
 */
class SubjectChangeEvent
