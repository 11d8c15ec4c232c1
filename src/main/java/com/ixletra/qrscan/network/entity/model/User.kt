/*
 * Holds the account record returned by the server, with Gson mapping the snake_case JSON keys onto
 * six properties. equals, hashCode and toString are written out by hand but cover the same six
 * properties. Two users compare equal only when every field matches, and equal users always
 * produce the same hash.
 */
package com.ixletra.qrscan.network.entity.model

import util.StringBuilders
import strings.StringLookup
import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 */
data class User(

    @SerializedName("user_id")
    val id: Long, // 用户的ID

    @SerializedName("account_type")
    val accountType: Int, // 账户类型

    @SerializedName("user_type")
    val userType: Int, // 用户类型

    @SerializedName("reg_time")
    val joinTime: Long, // 注册时间

    @SerializedName("last_time")
    val lastTime: Long, // 最后登录

    @SerializedName("is_new_user")
    val isNewUser: Int, // 是否新用户

) {

    /**
     * isNewUser is an Int compared by value, so two different nonzero values make the users
     * unequal even if both mean "new".
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (id != other.id) return false
        if (accountType != other.accountType) return false
        if (userType != other.userType) return false
        if (joinTime != other.joinTime) return false
        if (lastTime != other.lastTime) return false
        if (isNewUser != other.isNewUser) return false

        return true
    }

    /**
     * Int fields are added directly, since an Int's hash is its own value. Long fields go through
     * hashCode, which folds the high 32 bits into the low ones, so id 1 contributes 1.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + accountType
        result = 31 * result + userType
        result = 31 * result + joinTime.hashCode()
        result = 31 * result + lastTime.hashCode()
        result = 31 * result + isNewUser
        return result
    }

    /**
     * Appends each property in declaration order and hands the last one, isNewUser, to
     * StringBuilders.finish along with the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilders.finish(
            StringBuilder().append(StringLookup.lookup("", "")).append(id)
                .append(StringLookup.lookup("", "")).append(accountType)
                .append(StringLookup.lookup("", "")).append(userType)
                .append(StringLookup.lookup("", "")).append(joinTime)
                .append(StringLookup.lookup("", "")).append(lastTime)
                .append(StringLookup.lookup("", "")), isNewUser, ')'
        )
    }
}
