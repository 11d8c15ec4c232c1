/*
 * Wraps a server reply as a status code, an optional message and an optional typed payload, and
 * exposes them through the CacheEntry accessors. A reply counts as successful only when its code
 * equals API_RESULT_OK, which is 0.
 */
package com.ixletra.qrscan.network.entity

import strings.StringLookup
import util.StringBuilders
import cache.CacheEntry

/**
 * 业务返回结果的包装类
 */
data class BaseResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
) : CacheEntry<T> {
    /**
     * Compares code, message and data in turn and stops at the first difference; hashCode is not
     * overridden, so the data-class version over the same three properties keeps equal replies
     * hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseResponse<*>) return false

        if (code != other.code) return false
        if (message != other.message) return false
        if (data != other.data) return false

        return true
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringLookup.lookup("", ""))
        builder.append(code)
        builder.append(StringLookup.lookup("", ""))
        StringBuilders.appendWithSeparator(builder, message, "", "")
        return builder.append(data).append(')').toString()
    }

    companion object {
        /**
         * API 请求成功的返回码
         */
        const val API_RESULT_OK = 0 // 0
    }

    //region < CacheEntry 接口方法实现 >
    override fun code(): Int {
        return code
    }

    override fun msg(): String? {
        return message
    }

    override fun data(): T? {
        return data
    }

    /**
     * Any nonzero code, negative values included, reports failure; message and data are not looked
     * at.
     */
    override fun isCodeOk(): Boolean {
        return code == API_RESULT_OK
    }
    //endregion < CacheEntry 接口方法实现 >
}
