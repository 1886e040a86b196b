package event

/**
 * Asks the enrolment tab to reload its banner.
 */
class BannerRefreshEvent
