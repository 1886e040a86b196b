package event

/**
 * Posted when the remote app config has been applied.
 */
class ConfigChangeEvent
