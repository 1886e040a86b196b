package app.event

/**
 * Posted after the VIP state was refreshed.
 */
class VipRefreshEvent
