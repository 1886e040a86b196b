package event

/**
 * Asks record lists to reload after the stored records were reassigned to the signed-in user.
 */
class RecordListRefreshEvent
