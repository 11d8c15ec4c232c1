/*
 * Builds the WhatsApp entry screen, which pairs a country-code label with a phone-number input.
 * onCreateView looks up the required views and stores them in a nullable binding. initViews
 * registers a launcher for CountryCodeSelectActivity and wires the views, and buildSchema joins
 * the label text and the typed number into a Whatsapp value. The chosen code is shared through
 * RemoteFlags.countryCode and is also written to KeyValueStore. The label is filled from that flag
 * when initViews runs.
 */
package app.ui.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.config.RemoteFlags
import app.util2.KeyValueStore
import strings.StringLookup
import com.ixletra.qrscan.model.schema.Schema
import com.ixletra.qrscan.model.schema.Whatsapp
import com.ixletra.qrscan.ui.create.CountryCodeSelectActivity
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.FragmentCreateWhatsappBinding

class WhatsappCreateFragment : BaseCreateFragment() {
    var binding: FragmentCreateWhatsappBinding? = null
    var countryLauncher: ActivityResultLauncher<Unit>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_whatsapp, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.iv_icon
        val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_icon)
        if (ivIcon != null) {
            id = R.id.ll_container
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_container) != null) {
                id = R.id.tv_code
                val tvCode = ViewBindings.findChildViewById<TextView>(view, R.id.tv_code)
                if (tvCode != null) {
                    id = R.id.view_input
                    val viewInput = ViewBindings.findChildViewById<CommonInputView>(view, R.id.view_input)
                    if (viewInput != null) {
                        // The cast assumes the layout's root is a NestedScrollView, and any other
                        // root type throws ClassCastException.
                        val root = view as NestedScrollView
                        binding = FragmentCreateWhatsappBinding(root, ivIcon, tvCode, viewInput)
                        return root
                    }
                }
            }
        }
        // id names the lookup that failed, for example tv_code when the icon and container were
        // found but the label was not.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(StringLookup.resolve("", "") + resourceName)
    }

    override fun initViews() {
        // The null check stops repeated initViews calls from registering a second launcher.
        // AndroidX requires registration before the fragment reaches STARTED, so this call has to
        // happen early in the lifecycle.
        if (countryLauncher == null) countryLauncher = registerForActivityResult(object :
            ActivityResultContract<Unit, Unit>() {

            override fun createIntent(context: Context, input: Unit): Intent {
                // The Unit input is ignored. requireContext means the fragment must be attached
                // when the launcher fires.
                return Intent(requireContext(), CountryCodeSelectActivity::class.java)
            }

            override fun parseResult(resultCode: Int, intent: Intent?) {
                // A non-OK result, such as a cancel, leaves both the flag and the stored value
                // unchanged.
                if (resultCode != Activity.RESULT_OK) return
                // A null intent or a missing extra falls back to a default lookup value, so every
                // OK result overwrites the code.
                val code = intent?.getStringExtra(StringLookup.resolve("", "")) ?: StringLookup.resolve("", "")
                // The in-memory flag is what initViews reads for the label, while KeyValueStore
                // keeps a copy under a lookup key.
                RemoteFlags.countryCode = code
                KeyValueStore.putString(StringLookup.resolve("", ""), code, false)
            }

        }, CountryCodeResultCallback(this))

        val binding = this.binding ?: return
        createType()?.also {
            binding.ivIcon.setImageResource(it.iconRes)
        }
        binding.viewInput.setTitleAndHint(
            getString(R.string.quick_scan_298),
            getString(R.string.quick_scan_299)
        )
        // The phone input type limits the keyboard to dialing characters.
        binding.viewInput.setInputType(InputType.TYPE_CLASS_PHONE)
        binding.viewInput.setImeOptions(EditorInfo.IME_ACTION_DONE)
        binding.viewInput.setOnTextChanged { value ->
            val enable = !value.isNullOrBlank()
            setCreateEnabled(enable)
        }
        val countryCode = RemoteFlags.countryCode
        // Prefixes the code with a plus sign, so a countryCode of 44 shows "+44". buildSchema
        // reads this text back.
        binding.tvCode.text = "+$countryCode"
        binding.tvCode.setOnClickListener(CountryCodeClickListener(this))
    }

    override fun initData() {
    }

    override fun buildSchema(): Schema? {
        val binding = this.binding ?: return null
        // Concatenates the label and the input with no separator, so "+44" and "7700900123" give
        // "+447700900123". This method returns null only when there is no binding.
        return Whatsapp(binding.tvCode.text.toString()+binding.viewInput.text.toString())
    }
}
