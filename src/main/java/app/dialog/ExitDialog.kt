/*
 * Builds an exit dialog whose OK and Close buttons run the caller's positive or negative callback
 * before dismissing, and which also loads a native ad. The binding is inflated in onCreate so that
 * onCreateView and initView can use it. Either button clears dismissCallback when its own callback
 * is set, so dismissCallback fires only when that callback is missing or the dialog is dismissed
 * some other way. The nested ad handlers show the ad container on display and hide it on failure.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adformat.AdFormat
import app.ad.callback.AdDisplay
import app.ads.listener.AdListenerAdapter
import app.util2.AppLogger
import base.BaseDialog
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.DialogExitAppBinding
import poly.ad.model.Platform
import strings.StringLookup

class ExitDialog(flag: Int) : BaseDialog() {
    lateinit var binding: DialogExitAppBinding
    var positiveCallback: (() -> Unit)? = null
    var negativeCallback: (() -> Unit)? = null
    /**
     * Invoked after every dismiss unless a button listener cleared it first.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun dismiss() {
        super.dismiss()
        // super.dismiss runs first, so the callback runs once the dismissal has been requested.
        dismissCallback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CommonDialogStyle)
        // binding is lateinit, so reading it before onCreate throws; onCreateView ignores its
        // inflater and container and returns this root.
        binding = DialogExitAppBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initView() {
        AppLogger.verboseWithDefaultTag(message = StringLookup.decode("", ""))
        with(binding) {
            tvOk.setOnClickListener(DismissClickListener(this@ExitDialog))
            // Action code 0 makes ActionClickListener treat this dialog as the target and run its
            // negative path.
            tvClose.setOnClickListener(ActionClickListener(this@ExitDialog ,0 ))

            // A load failure and a failure reported to the listener both hide the whole ad
            // container.
            AdDisplay.loadNativeAd(
                view = viewAd.rlAd,
                adFormat = AdFormat.Native3,
                placement = StringLookup.decode("", ""),
                loadFailedAction = AdLoadFailedAction(this),
                listener = ExitAdListener(this)
            )
        }
    }

    //region Nested

    class ExitAdListener(private val binding: DialogExitAppBinding) : AdListenerAdapter() {

        override fun onAdImpression(platform: Platform, adUnitId: String, revenue: Double) {
            super.onAdImpression(platform, adUnitId, revenue)
            // Hides only the placeholder after an impression, leaving the ad container visible.
            binding.viewAd.placeholderAd.visibility = View.GONE
        }

        override fun onAdFailed() {
            binding.viewAd.root.visibility = View.GONE
            AppLogger.verboseWithDefaultTag(message = StringLookup.decode("", ""))
        }

        override fun onAdShown() {
            AppLogger.verboseWithDefaultTag(message = StringLookup.decode("", ""))
            // Shows the container when the ad is shown and asks for a fresh layout pass.
            binding.viewAd.root.visibility = View.VISIBLE
            binding.viewAd.root.requestLayout()
        }

    }

    //endregion

    //region Nested

    class AdLoadFailedAction(private val binding: DialogExitAppBinding) : Function0<Unit> {

        override fun invoke() {
            // Runs as a plain function passed to loadNativeAd, hiding the ad container.
            binding.viewAd.root.visibility = View.GONE
        }

    }

    //endregion


}
