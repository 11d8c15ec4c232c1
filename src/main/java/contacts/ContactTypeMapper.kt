/*
 * Both lookups follow one pattern: StringUtils' code when it returns one, the matching TYPE_OTHER
 * when it returns null.
 */
package contacts

import android.provider.ContactsContract.CommonDataKinds
import app.util.StringUtils

/** The contact app's type codes for a code's phone and email types (HOME, WORK …); unknown ones are "other". */
object ContactTypeMapper {
    fun phoneType(type: String): Int = StringUtils.toPhoneType(type) ?: CommonDataKinds.Phone.TYPE_OTHER

    fun emailType(type: String): Int = StringUtils.toEmailType(type) ?: CommonDataKinds.Email.TYPE_OTHER
}
