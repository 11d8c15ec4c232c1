/*
 * Mutable pairing of a date string and a count, with data-class equality and copy.
 */
package com.ixletra.qrscan.model

data class ADShowCount(var date: String, var count: Int)
