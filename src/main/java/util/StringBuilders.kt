/*
 * Static StringBuilder steps: finish appends a last value and end character and returns the whole
 * text, while appendWithSeparator appends a value and a separator passed through
 * StringLookup.decode and returns the builder for chaining.
 */
package util

import strings.StringLookup

/** The app's StringBuilder steps for the data classes' texts. */
class StringBuilders {
    /**
     * A null String value is written as "null", as StringBuilder.append does.
     */
    companion object {
        /** Appends the last value and the closing character, and returns the text. */
        @JvmStatic
        fun finish(builder: StringBuilder, value: String?, end: Char): String = builder.append(value).append(end).toString()

        /** Appends the last value and the closing character, and returns the text. */
        @JvmStatic
        fun finish(builder: StringBuilder, value: Int, end: Char): String = builder.append(value).append(end).toString()

        /** Appends a value, then the (hidden) separator that follows it. */
        @JvmStatic
        fun appendWithSeparator(builder: StringBuilder, value: String?, separator: String, key: String): StringBuilder =
            builder.append(value).append(StringLookup.decode(separator, key))
    }
}
