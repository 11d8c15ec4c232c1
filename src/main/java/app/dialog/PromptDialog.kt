/*
 * Inflates dialog_prompt without attaching it, and initView makes tv_ok close the dialog. initView
 * uses requireView, so it throws if it runs before onCreateView has returned the view.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialog
import com.sigmaplay.qrreader.barcodescanner.R

/** The prompt a fresh scan result queues on the popup queue: a short note with an OK button. */
class PromptDialog : BaseDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_prompt, container, false)

    override fun initView() {
        requireView().findViewById<View>(R.id.tv_ok).setOnClickListener { dismiss() }
    }
}
