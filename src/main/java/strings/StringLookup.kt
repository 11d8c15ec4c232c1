package strings

/**
 * The lookup that the code calls for its hidden texts. The hidden texts are not in this source:
 * each call hands back its first argument as it is.
 */
object StringLookup {

    @JvmStatic
    fun decode(value: String, key: String): String = value

    @JvmStatic
    fun resolve(value: String, key: String): String = value

    @JvmStatic
    fun lookup(value: String, key: String): String = value

    @JvmStatic
    fun get(value: String, key: String): String = value

    @JvmStatic
    fun load(value: String, key: String): String = value
}
