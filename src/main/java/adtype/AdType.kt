package adtype

/** Ad kinds of the ad layer; the ordinals OPEN=0 … BANNER=3 pick the test prices in convertMicros. */
enum class AdType { OPEN, INTER, NATIVE, BANNER, All }
