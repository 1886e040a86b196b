package events

/**
 * Posted when the user's VIP data changed.
 */
class VipUpdateEvent
