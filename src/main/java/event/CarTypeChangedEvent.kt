package event

/**
 * Posted when the saved car type changes.
 */
class CarTypeChangedEvent
