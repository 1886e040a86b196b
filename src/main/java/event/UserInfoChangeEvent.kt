package event

/**
 * Posted when the signed-in user's profile changed.
 */
class UserInfoChangeEvent
