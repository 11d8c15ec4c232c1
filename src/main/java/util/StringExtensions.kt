/*
 * Kotlin extension forms of StringUtils helpers: each passes its receiver as the first argument
 * and returns StringUtils' result as is, so empty, null and matching rules are StringUtils' own.
 */
package util

import app.util.StringUtils

/**
 * labelId goes through unresolved; the builder returned is the one StringUtils returns.
 */
fun StringBuilder.appendLabeledLine(value: String?, labelId: Int): StringBuilder =
    StringUtils.appendLabeledLine(this, value, labelId)

fun String.startsWithIgnoreCase(prefix: String): Boolean = StringUtils.startsWithIgnoreCase(this, prefix)

fun String.startsWithAnyIgnoreCase(prefixes: List<String>): Boolean = StringUtils.startsWithAnyIgnoreCase(this, prefixes)

fun String.startsWithAny(prefixes: List<String>): Boolean = StringUtils.startsWithAny(this, prefixes)

fun String.removePrefixIgnoreCase(prefix: String): String = StringUtils.removePrefixIgnoreCase(this, prefix)

fun String.removeFirstPrefixIgnoreCase(prefixes: List<String>): String =
    StringUtils.removeFirstPrefixIgnoreCase(this, prefixes)

fun String.removeAnyPrefix(prefixes: List<String>): String = StringUtils.removeAnyPrefix(this, prefixes)
