/*
 * Only holds views; both slots and each slot's two views are read-only and fixed at construction.
 */
package app.ads.host

import android.view.View

/** A screen with two native-ad slots; each slot has its root ([Slot.primary]) and its placeholder ([Slot.secondary]). */
class AdHost(val first: Slot, val second: Slot) {
    class Slot(val primary: View, val secondary: View)
}
