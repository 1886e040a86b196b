package event

/**
 * Posted when the user signs out.
 */
class LogoutEvent
