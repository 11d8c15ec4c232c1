package androidx.constraintlayout.core.state

import strings.StringLookup

/** The app's StringBuilder step: appends a value, then the (hidden) separator that follows it. */
object d_2 {
    @JvmStatic
    fun d(builder: StringBuilder, value: String?, separator: String, key: String): StringBuilder =
        builder.append(value).append(StringLookup.decode(separator, key))
}
