package state

/** App-wide screen state shared by the tabs. */
object AppState {
    /** Whether the Create tab shows its "new" badge; cleared once the tab is shown. */
    @JvmStatic
    var createBadgeVisible = true
}
