/*
 * Holds typed references for three create forms. The URL and WhatsApp bindings have no bind and
 * are filled by whoever constructs them; only the third, for fragment_create_contact, looks its
 * views up itself. Its root is kept as a plain View, so any root type works, while each child must
 * match its declared type.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R

/** View binding of `R.layout.fragment_create_urls`, written by hand (the form looks its views up itself). */
class FragmentCreateUrlsBinding(
    val root: NestedScrollView, val ivIcon: AppCompatImageView, val tvPrefix1: TextView, val tvPrefix2: TextView,
    val tvPrefix3: TextView, val tvSuffix1: TextView, val viewInput: CommonInputView,
)

/** View binding of `R.layout.fragment_create_whatsapp`, written by hand (the form looks its views up itself). */
class FragmentCreateWhatsappBinding(val root: NestedScrollView, val ivIcon: AppCompatImageView, val tvCode: TextView, val viewInput: CommonInputView)

/** View binding of `R.layout.fragment_create_contact` (the Wi-Fi form), written by hand. */
class FragmentCreateContactBinding(
    val root: View, val ivIcon: AppCompatImageView, val viewName: CommonInputView, val viewPassword: CommonInputView,
    val tilEmail: TextInputLayout, val etEmail: TextInputEditText, val tilPhone: TextInputLayout, val etPhone: TextInputEditText,
) {
    companion object {
        /**
         * Email and phone each come as a TextInputLayout plus its TextInputEditText, found by
         * their own ids; name and password are CommonInputView widgets.
         */
        @JvmStatic
        fun bind(v: View) = FragmentCreateContactBinding(
            v, v.findViewById(R.id.iv_icon), v.findViewById(R.id.view_name), v.findViewById(R.id.view_password),
            v.findViewById(R.id.til_email), v.findViewById(R.id.et_email), v.findViewById(R.id.til_phone), v.findViewById(R.id.et_phone),
        )
    }
}
