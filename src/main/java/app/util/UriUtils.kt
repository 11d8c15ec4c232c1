/*
 * Adds a query parameter to a Uri builder only when its value is non-null and not blank.
 */
package app.util

import android.net.Uri

object UriUtils {

    fun appendQueryParam(builder: Uri.Builder, name: String, value: String?) {
        if (value != null && value.isNotBlank()) {
            builder.appendQueryParameter(name, value)
        }
    }

}
