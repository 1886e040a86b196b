package events

/**
 * Posted when the function service list (update badge) changed.
 */
class FunctionServiceChangeEvent
