package event

/**
 * Posted when the chosen city changes.
 */
class ConfigUpdateEvent
