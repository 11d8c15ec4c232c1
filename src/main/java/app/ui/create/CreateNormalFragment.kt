/*
 * Builds a form of text inputs for the current schema type, records what the user types, and turns
 * the entries into a Schema object when asked. populateInputs picks a fixed list of
 * CommonInputView rows per type and adds them to the container, or for MY_QR loads the saved
 * record on the IO dispatcher and adds prefilled rows on the main thread. Each row's change
 * callback stores its text in values under the row's position in inputViews and reports whether
 * the form may be submitted. buildSchema then reads values by those same positions, so the row
 * order in populateInputs and the indexes in buildSchema must match.
 */
package app.ui.create

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.ads.bridge.SchemaType
import app.databinding.FragmentCreateNormalBinding
import app.databinding.LayoutMyqrHeadBinding
import com.blankj.utilcode.util.SizeUtils
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.model.schema.Barcode
import com.ixletra.qrscan.model.schema.Email
import com.ixletra.qrscan.model.schema.Geo
import com.ixletra.qrscan.model.schema.MyQR
import com.ixletra.qrscan.model.schema.Other
import com.ixletra.qrscan.model.schema.Schema
import com.ixletra.qrscan.model.schema.Sms
import com.ixletra.qrscan.model.schema.Spotify
import com.ixletra.qrscan.model.schema.VCard
import com.ixletra.qrscan.ui.widget.CommonInputView
import com.sigmaplay.qrreader.barcodescanner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateNormalFragment : BaseCreateFragment() {
    /**
     * Rows in display order; a row's position here is the key its text is stored under in values.
     */
    private val inputViews = mutableListOf<CommonInputView>()
    /**
     * Latest text per row position; positions never typed into have no entry, and SparseArray.get
     * returns null for them.
     */
    private val values = SparseArray<String>()

    /**
     * Set in onCreateView; populateInputs dereferences it with !!, so it must run after the view
     * is created.
     */
    private var binding: FragmentCreateNormalBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_create_normal, container, false)
        binding = FragmentCreateNormalBinding.bind(v)
        return v
    }

    /**
     * Rebuilds the rows for schemaType; any type without a branch here, including MY_QR, yields
     * null and leaves inputViews empty until the MY_QR load below fills it.
     */
    override fun populateInputs() {
        // Starts from an empty list so positions restart at 0 and match the indexes buildSchema
        // reads.
        inputViews.clear()
        val list = when (schemaType) {
            SchemaType.VCARD -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_296,
                        hintRes = R.string.quick_scan_297
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_298,
                        hintRes = R.string.quick_scan_299,
                        inputType = EditorInfo.TYPE_CLASS_PHONE
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_300,
                        hintRes = R.string.quick_scan_301,
                        inputType = EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_302,
                        hintRes = R.string.quick_scan_303
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_304,
                        hintRes = R.string.quick_scan_305
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_306,
                        hintRes = R.string.quick_scan_307,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    ),
                    )
            }

            // Phone row is position 0 and message row position 1, matching Sms(values[0],
            // values[1]).
            SchemaType.SMS -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_308,
                        hintRes = R.string.quick_scan_309,
                        inputType = EditorInfo.TYPE_CLASS_PHONE
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_310,
                        hintRes = R.string.quick_scan_311,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    ),
                    )
            }

            SchemaType.EMAIL -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_300,
                        hintRes = R.string.quick_scan_301,
                        inputType = EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_312,
                        hintRes = R.string.quick_scan_313
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_314,
                        hintRes = R.string.quick_scan_315,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    )
                )
            }

            // Both rows must be non-blank before submitting is enabled, per the rule in
            // createInputView.
            SchemaType.SPOTIFY -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_331,
                        hintRes = R.string.quick_scan_332
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_333,
                        hintRes = R.string.quick_scan_334,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    )
                )
            }

            // Both rows use the phone keypad input type and both must be filled, for example one
            // filled out of two gives count 1 against size 2, so submitting stays disabled.
            SchemaType.GEO -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_335,
                        hintRes = R.string.quick_scan_337,
                        inputType = EditorInfo.TYPE_CLASS_PHONE
                    ),
                    createInputView(
                        titleRes = R.string.quick_scan_336,
                        hintRes = R.string.quick_scan_338,
                        inputType = EditorInfo.TYPE_CLASS_PHONE,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    ),
                )
            }

            SchemaType.OTHER -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_314,
                        hintRes = R.string.quick_scan_311,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    )
                )
            }

            // Single row with a numeric keypad; its text becomes values[0] for Barcode.
            SchemaType.BARCODE -> {
                listOf(
                    createInputView(
                        titleRes = R.string.quick_scan_39,
                        hintRes = R.string.quick_scan_311,
                        inputType = EditorInfo.TYPE_CLASS_NUMBER,
                        imeOptions = EditorInfo.IME_ACTION_DONE
                    )
                )
            }

            else -> null
        }
        // A null list (unmatched type) adds nothing.
        list?.let { inputViews.addAll(it) }

        val binding = binding!!
        //head view
        if (schemaType == SchemaType.MY_QR) {
            // MY_QR replaces the icon with its own header layout, inflated into flCustom.
            binding.ivIcon.visibility = View.GONE
            val inflate =
                layoutInflater.inflate(R.layout.layout_myqr_head, null, false)
            binding.flCustom.addView(LayoutMyqrHeadBinding.bind(inflate).root)
        }

        // The icon resource is set for every non-null type, even when the MY_QR branch above has
        // hidden the icon.
        schemaType?.let {
            binding.ivIcon.setImageResource(it.iconRes)
        }
        binding.apply {
            //清除
            val count = llContainer.childCount
            // Keeps the first child of llContainer and removes every later one, so rows from an
            // earlier populateInputs call are not duplicated.
            if (count > 1) {
                llContainer.removeViews(1, count - 1)
            }
            if (SchemaType.MY_QR == schemaType) {
                // The saved MyQR is read off the main thread; loadMyQR hands the result back on
                // Dispatchers.Main, where the rows are created and added.
                lifecycleScope.launch(Dispatchers.IO) {
                    // Registers the loaded rows in inputViews first and only then re-sets each
                    // row's own text, so that if setting text fires the change callback, indexOf
                    // already finds the row at its real position instead of -1.
                    val onInputsCreated: (List<CommonInputView>) -> Unit = { views ->
                        inputViews.addAll(views)
                        views.forEach { it.setText(it.text) }
                        for (i in inputViews) {
                            // Each row fills the container width and sits 24dp below the previous
                            // child.
                            llContainer.addView(
                                i,
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                    .apply {
                                        setMargins(0, SizeUtils.dp2px(24f), 0, 0)
                                    })
                        }
                    }
                    // inputs are prefilled from the saved MyQR
                    var myQR: MyQR? = null
                    // Only the first saved record is used; with none saved, myQR stays null and
                    // every row is created empty.
                    loadMyQR { saved ->
                        myQR = saved.firstOrNull()
                        // Row order here mirrors the VCARD branch and the MyQR indexes in
                        // buildSchema: name 0, phone 1, email 2, organization 3, job title 4,
                        // address 5.
                        onInputsCreated(
                            listOf(
                                createInputView(
                                    titleRes = R.string.quick_scan_296,
                                    hintRes = R.string.quick_scan_297,
                                    text = myQR?.name
                                ),
                                createInputView(
                                    titleRes = R.string.quick_scan_298,
                                    hintRes = R.string.quick_scan_299,
                                    text = myQR?.phone
                                ),
                                createInputView(
                                    titleRes = R.string.quick_scan_300,
                                    hintRes = R.string.quick_scan_301,
                                    text = myQR?.email
                                ),
                                createInputView(
                                    titleRes = R.string.quick_scan_302,
                                    hintRes = R.string.quick_scan_303,
                                    text = myQR?.organization
                                ),
                                createInputView(
                                    titleRes = R.string.quick_scan_304,
                                    hintRes = R.string.quick_scan_305,
                                    text = myQR?.jobTitle
                                ),
                                createInputView(
                                    titleRes = R.string.quick_scan_306,
                                    hintRes = R.string.quick_scan_307,
                                    imeOptions = EditorInfo.IME_ACTION_DONE,
                                    text = myQR?.address
                                )
                            )
                        )
                    }
                }
            } else {
                // Non-MY_QR types add their rows immediately, in list order, with the same width
                // and 24dp top margin.
                for (i in inputViews) {
                    llContainer.addView(
                        i,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                            .apply {
                                setMargins(0, SizeUtils.dp2px(24f), 0, 0)
                            })
                }
            }
        }
    }

    override fun releaseResources() {
    }

    /**
     * Queries the DAO on the caller's dispatcher, converts each row with MyQR::from, then invokes
     * onLoaded on the main thread so the callback may touch views.
     */
    suspend fun loadMyQR(onLoaded: (List<MyQR>) -> Unit) {
        val list = DataDatabase.getInstance().barcodeDao().getMYQR().map(MyQR::from)
        withContext(Dispatchers.Main) {
            onLoaded(list)
        }
    }

    /**
     * Creates one input row whose change callback keeps values and the submit state in step with
     * the user's typing.
     */
    private fun createInputView(
        @StringRes titleRes: Int,
        @StringRes hintRes: Int?,
        inputType: Int? = null,
        imeOptions: Int? = null,
        text: String? = null
    ): CommonInputView {
        // Needs an attached fragment, since requireContext throws otherwise.
        val context = requireContext()
        return CommonInputView(context).apply {
            // A null hint becomes an empty string; inputType and imeOptions are passed through
            // even when null.
            setTitleAndHint(getString(titleRes), hintRes?.let { getString(it) } ?: "")
            setInputType(inputType)
            setImeOptions(imeOptions)
            // A null prefill leaves the row empty rather than setting any text.
            text?.let { setText(it) }
            setOnTextChanged {
                // Counts rows across the whole form, not just this one, so the enabled state
                // reflects every field after each keystroke.
                val count = inputViews.count {
                    !it.text.isNullOrBlank()
                }
                // SPOTIFY and GEO need every row non-blank; other types need at least one, for
                // example SMS with only a phone entered gives count 1 > 0 and is enabled.
                val enable = if (schemaType == SchemaType.SPOTIFY || schemaType == SchemaType.GEO) {
                    count == inputViews.size
                } else {
                    count > 0
                }
                // The row's position in inputViews is its storage key; a row not yet in the list
                // gets -1.
                val index = inputViews.indexOf(this)
                // Stores the text even when blank or null, overwriting the previous value for that
                // position.
                values.put(index, it?.toString())
                updateValidity(enable)
            }
        }
    }

    /**
     * Maps stored values to the schema for the current type by row position; fields never typed
     * into arrive as null, and types without a branch return null.
     */
    override fun buildSchema(): Schema? {
        return when (schemaType) {
            SchemaType.BARCODE -> Barcode(values[0])
            SchemaType.EMAIL -> {
                Email(values[0], values[1], values[2])
            }

            SchemaType.SMS -> {
                Sms(values[0], values[1])
            }

            SchemaType.GEO -> {
                Geo(values[0], values[1])
            }

            // Indexes follow the VCARD row order: 0 name, 1 tel, 2 email, 3 org, 4 note, 5
            // address.
            SchemaType.VCARD -> {
                VCard(name = values[0],
                    note =values[4],
                    org = values[3],
                    tel = values[1],
                    email = values[2],
                    address = values[5]
                )
            }

            SchemaType.SPOTIFY -> {
                Spotify(values[0], values[1])
            }

            // Uses the same six positions as the prefilled MY_QR rows.
            SchemaType.MY_QR -> {
                MyQR(
                    name = values[0],
                    phone = values[1],
                    email = values[2],
                    organization = values[3],
                    jobTitle = values[4],
                    address = values[5]
                )
            }

            // Single free-text row at position 0.
            SchemaType.OTHER -> {
                Other(values[0])
            }

            else -> null
        }
    }
}
