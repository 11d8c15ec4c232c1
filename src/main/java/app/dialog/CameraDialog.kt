/*
 * Shows a two-button dialog that runs the caller's OK or Close callback and then dismisses itself.
 * onCreateView inflates the binding, and initView reads that binding to wire both buttons.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util2.SystemBarsHelper
import base.BaseDialog
import databinding.DialogCameraBinding
import click.setOnSafeClickListener

class CameraDialog(
    private val okCallback: () -> Unit,
    private val closeCallback: () -> Unit
) : BaseDialog() {
    private var binding: DialogCameraBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCameraBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun initView() {
        // With no inflated binding there are no views to wire, so initView does nothing.
        binding ?: return
        with(binding!!) {
            // Pads the content using the bottom system-bar inset.
            SystemBarsHelper.applyBottomInset(clContent, 20)
            tvClose.setOnSafeClickListener {
                // The caller's callback runs before dismiss, so it executes while the dialog is
                // still showing.
                closeCallback()
                dismiss()
            }
            tvOk.setOnSafeClickListener {
                okCallback()
                dismiss()
            }
        }
    }


}
