/*
 * Maps each ad network to a fixed numeric id, with UnName as 0.
 */
package poly.ad.model

/** Ad network that served an ad; [id] is the number reported with its revenue. */
enum class Platform(val id: Int) {
    Facebook(1), Pangle(2), Applovin(3), Mintegral(4), Admob(5), Inmobi(6), IronSource(7), Unity(8), UnName(0)
}
