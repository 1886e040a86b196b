package app.event

/**
 * Payment or web action result for the web screen: type names the source, data holds its result.
 */
class PaymentResultEvent(val type: String, val data: Any?)
