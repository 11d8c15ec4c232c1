/*
 * Builds a Wi-Fi QR text from a form. The name and password come from custom input views; etEmail
 * and etPhone are filled by picking from popups. initViews wires the fields and hands the field
 * click listeners the binding and this fragment. showOptions opens a list popup that reports a
 * pick to a (String) -> Unit such as FillEmailField and the close to a dismiss listener such as
 * the popup callbacks below. buildSchema escapes the four values into a WIFI: text and passes it
 * to BarcodeParser; ParsedBarcode's parseWifi later reads that text back.
 */
package app.ui.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.ListPopupWindow
import com.ixletra.qrscan.model.BarcodeFormat
import com.ixletra.qrscan.model.BarcodeParser
import com.ixletra.qrscan.model.schema.Schema
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.FragmentCreateContactBinding

/** The Wi-Fi form: network name and password, and the security type and "hidden" flag picked from popups. */
class ContactCreateFragment : BaseCreateFragment() {
    /**
     * Set in onCreateView; initViews and buildSchema do nothing while it is null.
     */
    var binding: FragmentCreateContactBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_contact, container, false).also { binding = FragmentCreateContactBinding.bind(it) }

    override fun initViews() {
        val binding = binding ?: return
        createType()?.let { binding.ivIcon.setImageResource(it.iconRes) }
        binding.viewName.setTitleAndHint(getString(R.string.quick_scan_339), "")
        binding.viewPassword.setTitleAndHint(getString(R.string.quick_scan_341), "")
        // Runs on every edit of the name, so the create state follows whether the name is blank;
        // in this class the password and the popup fields never change it.
        binding.viewName.setOnTextChanged { setCreateEnabled(!it.isNullOrBlank()) }
        // The hidden field starts with quick_scan_346's text; buildSchema counts the network as
        // hidden only when the field holds exactly quick_scan_345's text.
        binding.etPhone.setText(R.string.quick_scan_346)
        binding.etEmail.setOnClickListener(EmailFieldClickListener(binding, this))
        binding.etPhone.setOnClickListener(PhoneFieldClickListener(binding, this))
    }

    /** Shows [options] under [field]; a pick goes to [onSelect], and [popupCallback] hears the popup close. */
    fun showOptions(field: EditText, options: Array<String>, onSelect: (String) -> Unit, popupCallback: PopupWindow.OnDismissListener) {
        ListPopupWindow(requireContext()).apply {
            anchorView = field
            setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options))
            setOnItemClickListener { _, _, position, _ ->
                onSelect(options[position])
                dismiss()
            }
            // Runs however the popup closes, with or without a pick.
            setOnDismissListener(popupCallback)
            show()
        }
    }

    override fun buildSchema(): Schema? {
        val binding = binding ?: return null
        // Puts a backslash before each backslash, semicolon, comma, colon and double quote, so
        // password a;b is written a\;b and cannot end its field early.
        fun esc(s: CharSequence?) = s.toString().replace(Regex("([\\\\;,:\"])"), "\\\\$1")
        val hidden = binding.etPhone.text.toString() == getString(R.string.quick_scan_345)
        // With name n, password a;b and hidden false this gives WIFI:T:<type>;S:n;P:a\;b;H:false;;
        // where the type is etEmail's text, escaped like the rest.
        val text = "WIFI:T:${esc(binding.etEmail.text)};S:${esc(binding.viewName.text)};P:${esc(binding.viewPassword.text)};H:$hidden;;"
        // The text always starts with WIFI:, so BarcodeParser's prefix check returns a WIFI
        // schema.
        return BarcodeParser.parseSchema(BarcodeFormat.QR_CODE, text)
    }

    /** Puts the security-type field's arrow back when its popup closes. */
    class EmailPopupCallback(val binding: FragmentCreateContactBinding) : PopupWindow.OnDismissListener {
        override fun onDismiss() = binding.tilEmail.setEndIconDrawable(R.drawable.create_arrow_down)
    }

    /** Puts the "hidden" field's arrow back when its popup closes. */
    class PhonePopupCallback(val binding: FragmentCreateContactBinding) : PopupWindow.OnDismissListener {
        override fun onDismiss() = binding.tilPhone.setEndIconDrawable(R.drawable.create_arrow_down)
    }
}
