package events

/**
 * Posted when the stored messages or their read state changed; message is shown to paying users on
 * VIP screens.
 */
class MessageEvent @JvmOverloads constructor(val message: String? = null)
