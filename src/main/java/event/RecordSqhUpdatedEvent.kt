package event

/**
 * Posted after the stored records were given the signed-in user's SQH.
 */
class RecordSqhUpdatedEvent
