package adformat

/** Style of a native ad slot. */
enum class AdFormat { Native1, Native2, Native3 }
