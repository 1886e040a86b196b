package event

/**
 * Posted when a push says the account signed in on another device; message is the push text.
 */
class LoginEvent(val message: String?)
