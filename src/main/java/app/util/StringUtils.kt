package app.util

import com.blankj.utilcode.util.Utils
import java.util.Locale
import strings.StringLookup

object StringUtils {

	val regex = StringLookup.resolve(
		"",
		""
	).toRegex()

	fun replaceMatchesWithGroup(string: String): String {
		return string.replace(regex, { it.groupValues[1] })
	}

	fun appendLabeledLine(string: StringBuilder, value: String?, labelId: Int): StringBuilder {
		if (value.isNullOrBlank()) {
			return string
		}

		string
			.append(Utils.getApp().getString(labelId))
			.append(StringLookup.resolve("", ""))
			.append(value)
			.append("\n")
		return string
	}

	fun appendIfNotNull(string: StringBuilder, prefix: String, value: String?, suffix: String) {
		if (value.isNullOrBlank()) {
			return
		}
		string.append(prefix)
		string.append(value)
		string.append(suffix)
	}

	fun joinNonBlank(delimiter: String, values: List<String?>): String {
		return values.filter { v: String? -> v != null && !v.isBlank() }.joinToString(delimiter)
	}

	fun joinLines(lines: List<String>): String {
		return joinNonBlank("\n", lines)
	}

	/**
	 * Maps the upper-cased input to a type code from 1 to 4.
	 *
	 * @param input the value to map
	 * @return the type code, or null if the input is not a known type
	 */
	fun toEmailType(input: String): Int? = with(input.uppercase(Locale.US)) {
		when (this) {
			StringLookup.resolve("", "") -> 4
			StringLookup.resolve("", "") -> 1
			StringLookup.resolve("", "") -> 2
			StringLookup.resolve("", "") -> 3
			else -> null
		}
	}

	/**
	 * Maps the upper-cased input to a code index.
	 *
	 * @param input the value to map
	 * @return the code index, or null if the input is not a known code
	 */
	fun toPhoneType(input: String): Int? = with(input.uppercase(Locale.US)) {
		when (this) {
			StringLookup.resolve("", "") -> 2
			StringLookup.resolve("", "") -> 10
			StringLookup.resolve("", "") -> 16
			StringLookup.resolve("", "") -> 19
			StringLookup.resolve("", "") -> 9
			StringLookup.resolve("", "") -> 20
			StringLookup.resolve("", "") -> 2
			StringLookup.resolve("", "") -> 1
			StringLookup.resolve("", "") -> 11
			StringLookup.resolve("", "") -> 12
			StringLookup.resolve("", "") -> 3
			StringLookup.resolve("", "") -> 7
			StringLookup.resolve("", "") -> 6
			StringLookup.resolve("", "") -> 14
			StringLookup.resolve("", "") -> 15
			StringLookup.resolve("", "") -> 17
			StringLookup.resolve("", "") -> 8
			StringLookup.resolve("", "") -> 13
			StringLookup.resolve("", "") -> 18
			StringLookup.resolve("", "") -> 5
			StringLookup.resolve("", "") -> 4
			else -> null
		}
	}

	/**
	 * Checks if a string starts with any of the given prefixes, ignoring case.
	 *
	 * @param input The string to check.
	 * @param prefixes The prefixes to check for.
	 * @return True if the string starts with one of the prefixes, ignoring case;
	 * false otherwise.
	 */
	fun startsWithAnyIgnoreCase(input: String, prefixes: List<String>): Boolean {
		for (name in prefixes) {
			if (input.startsWith(name, true)) {
				return true
			}
		}
		return false
	}

	/**
	 * Checks if a string starts with a certain prefix, ignoring case.
	 *
	 * @param input The string to check.
	 * @param prefix The prefix to check for.
	 * @return True if the string starts with the prefix, ignoring case;
	 * false otherwise.
	 */
	fun startsWithIgnoreCase(input: String, prefix: String): Boolean =
		input.startsWith(prefix, true)

	/**
	 * Cuts off as many leading characters as the prefix is long,
	 * without checking that the string actually starts with it.
	 *
	 * @param input The string to process.
	 * @param prefix The prefix to remove.
	 * @return The processed string.
	 */
	@Suppress("SameParameterValue")
	fun removePrefix(input: String, prefix: String): String =
		input.substring(prefix.length)


	/**
	 * Removes the first of the given prefixes that the string starts with,
	 * ignoring case.
	 *
	 * @param input The string to process.
	 * @param prefixes The prefixes to check for.
	 * @return The processed string, or the input if it starts with none of the prefixes.
	 */
	fun removeFirstPrefixIgnoreCase(input: String, prefixes: List<String>): String {
		var result = input
		for (prefix in prefixes) {

			if (!input.startsWith(prefix, true)) continue

			result = removePrefix(input, prefix)
			break
		}
		return result
	}

	fun removePrefixIgnoreCase(input: String, prefix: String): String =
		if (startsWithIgnoreCase(input, prefix)) removePrefix(input, prefix) else input

	fun startsWithAny(input: String, prefixes: List<String>): Boolean =
		prefixes.any { input.startsWith(it) }

	fun removeAnyPrefix(input: String, prefixes: List<String>): String =
		prefixes.firstOrNull { input.startsWith(it) }?.let { removePrefix(input, it) } ?: input
}
