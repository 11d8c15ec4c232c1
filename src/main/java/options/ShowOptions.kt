package options

import adformat.AdFormat
import android.view.ViewGroup

/** Where a native or banner ad goes, and in which style. */
class ShowOptions(val container: ViewGroup, val format: AdFormat? = null)
