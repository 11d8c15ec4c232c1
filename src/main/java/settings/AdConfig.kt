package settings

/** Debug settings of the ad layer: [logEnabled] turns the ad log on, [testPrices] (with it) uses fixed test prices. */
class AdConfig(val logEnabled: Boolean = false, val testPrices: Boolean = false)
