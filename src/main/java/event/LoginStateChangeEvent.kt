package event

/**
 * Posted when the user signs in, signs out or the account changes.
 */
class LoginStateChangeEvent
