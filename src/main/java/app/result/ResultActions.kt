/*
 * Each class is an argument-free function that runAfterAd runs once the interstitial step is over.
 * Each one reads activity.parsedBarcode when invoked, not when constructed. Each launches through
 * startIntentSafely, so a missing handler ends in a toast. ConnectWifiAction and ShareQrImage
 * instead run work that their caller prepared.
 */
package app.result

import android.app.SearchManager
import android.content.Intent
import android.net.Uri

// The quick actions that run after the result screen's interstitial: each builds its intent from the parsed code.

class DialPhoneAction(private val activity: BaseResultActivity) : () -> Unit {
    /**
     * ACTION_DIAL fills in the dialer without calling; a null phone gives a bare tel: link and an
     * empty dialer.
     */
    override fun invoke() =
        activity.startIntentSafely(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (activity.parsedBarcode.phone ?: ""))))
}

/** Opens a shop site's search for the product code: [url] followed by the code. */
class SearchTextAction(private val activity: BaseResultActivity, private val url: String) : () -> Unit {
    /**
     * Only the code text is encoded, and url is used as given, so the text A B is appended as
     * A%20B.
     */
    override fun invoke() =
        activity.startIntentSafely(Intent(Intent.ACTION_VIEW, Uri.parse(url + Uri.encode(activity.parsedBarcode.text))))
}

class ConnectWifiAction(private val connect: () -> Unit) : () -> Unit {
    /**
     * Runs the step it was given; dispatchAction passes a JoinWifiNetwork.
     */
    override fun invoke() = connect()
}

class ShareQrImage(private val activity: BaseResultActivity, private val intent: Intent) : () -> Unit {
    /**
     * Launches the share intent that dispatchAction prepared, with the saved image uri already
     * attached.
     */
    override fun invoke() = activity.startIntentSafely(intent)
}

class SendSmsAction(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() {
        val code = activity.parsedBarcode
        // The number goes into the smsto link and the text into the sms_body extra; a null number
        // leaves the recipient empty.
        activity.startIntentSafely(
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (code.phone ?: ""))).putExtra("sms_body", code.smsBody)
        )
    }
}

class SendEmailAction(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() {
        val code = activity.parsedBarcode
        // The recipient goes into EXTRA_EMAIL as a one-entry array; a null email gives an array
        // holding an empty string.
        activity.startIntentSafely(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(code.email ?: ""))
                .putExtra(Intent.EXTRA_SUBJECT, code.emailSubject)
                .putExtra(Intent.EXTRA_TEXT, code.emailBody)
        )
    }
}

class OpenShareSheet(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() = activity.startIntentSafely(
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.parsedBarcode.text)
    )
}

/** Opens the point in a maps app (`geo:` link). */
class OpenLocation(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() {
        val code = activity.parsedBarcode
        // Coordinates are inserted as they print, so 48.5 and 2.25 give geo:48.5,2.25, and a null
        // coordinate is written as null.
        activity.startUriIntentSafely(Intent.ACTION_VIEW, "geo:${code.latitude},${code.longitude}")
    }
}

/** Shows the point with a marker on a map (`geo:` query). */
class OpenMapAction(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() {
        val code = activity.parsedBarcode
        // With 0,0 as the centre, the q part names the point to mark; for example, 48.5 and 2.25
        // give geo:0,0?q=48.5,2.25.
        activity.startUriIntentSafely(Intent.ACTION_VIEW, "geo:0,0?q=${code.latitude},${code.longitude}")
    }
}

class OpenWebSearch(private val activity: BaseResultActivity) : () -> Unit {
    /**
     * Hands the raw code text to any web-search handler as the query.
     */
    override fun invoke() = activity.startIntentSafely(
        Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, activity.parsedBarcode.text)
    )
}

/** Opens the link, or the app that handles it. */
class OpenUrlAction(private val activity: BaseResultActivity) : () -> Unit {
    override fun invoke() {
        val code = activity.parsedBarcode
        // Falls back to the raw text when no url was parsed.
        activity.startUriIntentSafely(Intent.ACTION_VIEW, code.url ?: code.text)
    }
}
