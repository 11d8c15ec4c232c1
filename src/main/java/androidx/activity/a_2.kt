package androidx.activity

/** The app's StringBuilder finishers: append the last value and the closing character, return the text. */
class a_2 {
    companion object {
        @JvmStatic
        fun g(builder: StringBuilder, value: String?, end: Char): String = builder.append(value).append(end).toString()

        @JvmStatic
        fun f(builder: StringBuilder, value: Int, end: Char): String = builder.append(value).append(end).toString()
    }
}
