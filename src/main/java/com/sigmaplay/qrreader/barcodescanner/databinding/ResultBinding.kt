package com.sigmaplay.qrreader.barcodescanner.databinding

import android.widget.LinearLayout

/** The part of a result screen's binding that holds the quick-action row. */
open class ResultBinding(val quickScanList: LinearLayout)
