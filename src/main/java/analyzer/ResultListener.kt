package analyzer

import result.Result

/** What [MLKitQRAnalyzer] reports, on the main thread. */
interface ResultListener {
    /** A code was read. */
    fun onSuccess(result: Result)

    /** A code was seen but is too small to read: the zoom ratio that would bring it closer. */
    fun onZoomRequested(zoomRatio: Double)
}
