package poly.ad.model

/** Ad unit ids per ad kind, read from remote config (or its asset/fall-back) as JSON. */
class PolyConfig(
    val open: Array<String>?,
    val inter: Array<String>?,
    val reward: Array<String>?,
    val native: Array<String>?,
    val banner: Array<String>?,
)
