/*
 * Pairs a string-resource title with an ordered list of code kinds; the shared CREATE list fixes
 * the Create tab's three sections and the order of kinds in each.
 */
package schema

import androidx.annotation.StringRes
import app.ads.bridge.SchemaType
import com.sigmaplay.qrreader.barcodescanner.R

/** A titled group of the code kinds the Create tab offers. */
class SchemaSection(@StringRes val title: Int, val items: List<SchemaType>) {
    /**
     * Built once, on first use of the companion, and shared by all callers.
     */
    companion object {
        /** The Create tab's sections, in order: each kind here has a create form. */
        val CREATE = listOf(
            SchemaSection(R.string.create_section_basic, listOf(SchemaType.URL, SchemaType.OTHER, SchemaType.WIFI, SchemaType.VCARD, SchemaType.EMAIL, SchemaType.SMS, SchemaType.GEO)),
            SchemaSection(R.string.create_section_social, listOf(SchemaType.WHATSAPP, SchemaType.SPOTIFY)),
            SchemaSection(R.string.create_section_personal, listOf(SchemaType.MYQR, SchemaType.BARCODE)),
        )
    }
}
