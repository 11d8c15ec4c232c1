package notification

/** A pair of values, taken apart with `val (a, b) = …`. */
data class ZipVO<A, B>(val first: A, val second: B)
