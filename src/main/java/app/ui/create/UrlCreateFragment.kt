/*
 * Builds the URL entry screen of the create flow. onCreateView inflates the layout and looks up
 * each required child by id, and it creates the binding only if all of them are present. initViews
 * then wires the icon, the input and the prefix and suffix labels onto that binding. buildSchema
 * later turns the input text into a Url. Both initViews and buildSchema do nothing when the shared
 * nullable binding is null, so they depend on onCreateView having succeeded.
 */
package app.ui.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import strings.StringLookup
import com.ixletra.qrscan.model.schema.Schema
import com.ixletra.qrscan.model.schema.Url
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R
import databinding.FragmentCreateUrlsBinding

class UrlCreateFragment : BaseCreateFragment() {
    var binding: FragmentCreateUrlsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_urls, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.iv_icon
        val ivIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_icon)
        if (ivIcon != null) {
            id = R.id.ll_container
            // ll_container is only checked for presence, because the binding does not keep a
            // reference to it.
            if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_container) != null) {
                id = R.id.tv_prefix_1
                val tvPrefix1 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_prefix_1)
                if (tvPrefix1 != null) {
                    id = R.id.tv_prefix_2
                    val tvPrefix2 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_prefix_2)
                    if (tvPrefix2 != null) {
                        id = R.id.tv_prefix_3
                        val tvPrefix3 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_prefix_3)
                        if (tvPrefix3 != null) {
                            id = R.id.tv_suffix_1
                            val tvSuffix1 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_suffix_1)
                            if (tvSuffix1 != null) {
                                id = R.id.view_input
                                val viewInput =
                                    ViewBindings.findChildViewById<CommonInputView>(view, R.id.view_input)
                                if (viewInput != null) {
                                    // The cast assumes the layout's root is a NestedScrollView,
                                    // and any other root type throws ClassCastException here.
                                    val root = view as NestedScrollView
                                    binding = FragmentCreateUrlsBinding(
                                        root,
                                        ivIcon,
                                        tvPrefix1,
                                        tvPrefix2,
                                        tvPrefix3,
                                        tvSuffix1,
                                        viewInput
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached when any lookup fails, and id still holds the last id tried. For
        // example, if tv_suffix_1 is missing, the error names that id after the five earlier
        // lookups succeeded.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException(StringLookup.resolve("", "") + resourceName)
    }

    override fun initViews() {
        val binding = this.binding ?: return
        // When createType() is null, the icon keeps whatever the layout gives it.
        createType()?.also {
            binding.ivIcon.setImageResource(it.iconRes)
        }
        binding.viewInput.setTitleAndHint(
            getString(R.string.quick_scan_316),
            getString(R.string.quick_scan_317)
        )
        binding.viewInput.setImeOptions(EditorInfo.IME_ACTION_DONE)
        // Each text change recomputes the flag, so null, empty or whitespace-only input disables
        // the create action and any other text enables it.
        binding.viewInput.setOnTextChanged { value ->
            val enable = !value.isNullOrBlank()
            setCreateEnabled(enable)
        }
        // Each label gets its own listener, which is handed the shared binding. The suffix
        // listener appends tvSuffix1's text to viewInput.
        binding.tvPrefix1.setOnClickListener(FirstPrefixClickListener(binding))
        binding.tvPrefix2.setOnClickListener(SecondPrefixClickListener(binding))
        binding.tvPrefix3.setOnClickListener(ThirdPrefixClickListener(binding))
        binding.tvSuffix1.setOnClickListener(SubmitClickListener(binding))
    }

    override fun initData() {}

    override fun buildSchema(): Schema? {
        val binding = binding ?: return null
        // Returns null when there is no binding or when getText() gives null. An empty string
        // still yields a Url, even though the create action is disabled for blank input.
        return Url(binding.viewInput.getText() ?: return null)
    }
}
