package event

/**
 * Posted when sharing finished, or share tapped in the exam session started at startTime.
 */
class ShareEvent @JvmOverloads constructor(val startTime: Long = 0)
