/*
 * Describes the update notice returned by a version check: notice type, force level, update
 * channel, URLs, texts, target version and a replacement package. Gson fills it by the serialized
 * names. Parcelable support writes and reads the eleven fields in one fixed order so the object
 * can be passed between Android components. hasNewVersion compares the installed version code,
 * loaded on first need, with innerVersion. The force helpers classify forceUpdate against the
 * constants kept in CREATOR.
 */
package com.ixletra.qrscan.network.entity.model

import android.os.Parcel
import android.os.Parcelable
import util.StringBuilders
import strings.StringLookup
import com.ixletra.qrscan.CTX
import appinfo.AppVersion
import com.google.gson.annotations.SerializedName

/**
 * 检测版本更新时的返回结果
 */
data class CheckVersionInfo(

    @SerializedName("notice_type")
    val noticeType: Int, // 通知的类型

    @SerializedName("force_update")
    val forceUpdate: Int, // 是否强制更新

    @SerializedName("update_method")
    val updateMethod: Int, // 新版本更新方式 1 GP 2 自有

    @SerializedName("download_url")
    val downloadUrl: String?, // 下载地址

    @SerializedName("jump_url")
    val jumpUrl: String?, // 跳转地址

    @SerializedName("title")
    val title: String?, // 通知消息的标题

    @SerializedName("content")
    val content: String?, // 通知消息的内容

    @SerializedName("client_version")
    val version: String?, // 客户端的版本号

    @SerializedName("inner_version")
    val innerVersion: Int, // 通过这个版本判定是否是最新的 version

    @SerializedName("new_package_name")
    val newPackageName: String?, // 新安装包的包名

    @SerializedName("splash_class_name")
    val splashClassName: String?,

    ) : Parcelable {

    //region < android.os.Parcelable 接口方法实现 >
    companion object CREATOR : Parcelable.Creator<CheckVersionInfo> {
        //  1 全量强制更新
        const val FORCE_TYPE_FULL = 1

        //  2 半量强制
        const val FORCE_TYPE_HALF = 2

        //  0 不强制
        const val FORCE_TYPE_NONE = 0

        //  1 GP
        const val UPDATE_TYPE_GP = 1

        //  2 自有
        const val UPDATE_TYPE_APP = 2

        /**
         * Delegates to the Parcel constructor, which must read the fields in exactly the order
         * writeToParcel writes them.
         */
        override fun createFromParcel(parcel: Parcel): CheckVersionInfo {
            return CheckVersionInfo(parcel)
        }

        /**
         * Returns an array of the requested size whose slots are all null.
         */
        override fun newArray(size: Int): Array<CheckVersionInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the flattened form carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel layout: three ints, five strings, one int, two strings. Adding,
     * removing or reordering a field needs the same change in the Parcel constructor, or every
     * later field is read from the wrong position. Null strings are written as they are and read
     * back as null.
     */
    override fun writeToParcel(pc: Parcel, flags: Int) {
        pc.writeInt(noticeType)
        pc.writeInt(forceUpdate)
        pc.writeInt(updateMethod)
        pc.writeString(downloadUrl)
        pc.writeString(jumpUrl)
        pc.writeString(title)
        pc.writeString(content)
        pc.writeString(version)
        pc.writeInt(innerVersion)
        pc.writeString(newPackageName)
        pc.writeString(splashClassName)
    }
    //endregion < android.os.Parcelable 接口方法实现 >

    constructor(src: Parcel) : this(
        src.readInt(),
        src.readInt(),
        src.readInt(),
        src.readString(),
        src.readString(),
        src.readString(),
        src.readString(),
        src.readString(),
        src.readInt(),
        src.readString(),
        src.readString()
    )

    /**
     * Compares all eleven properties, the same set hashCode uses, so notices that are equal always
     * share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckVersionInfo) return false

        if (noticeType != other.noticeType) return false
        if (forceUpdate != other.forceUpdate) return false
        if (updateMethod != other.updateMethod) return false
        if (downloadUrl != other.downloadUrl) return false
        if (jumpUrl != other.jumpUrl) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (version != other.version) return false
        if (innerVersion != other.innerVersion) return false
        if (newPackageName != other.newPackageName) return false
        if (splashClassName != other.splashClassName) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier hash, where a null string adds 0; Int overflow may wrap, which
     * only changes the resulting value.
     */
    override fun hashCode(): Int {
        var result = noticeType.hashCode()
        result = 31 * result + forceUpdate.hashCode()
        result = 31 * result + updateMethod.hashCode()
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + (jumpUrl?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + innerVersion.hashCode()
        result = 31 * result + (newPackageName?.hashCode() ?: 0)
        result = 31 * result + (splashClassName?.hashCode() ?: 0)
        return result
    }

    /**
     * Appends every property in declaration order and passes the last one, splashClassName, to
     * StringBuilders.finish with the closing parenthesis.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringLookup.lookup("", ""))
        builder.append(noticeType)
        builder.append(StringLookup.lookup("", ""))
        builder.append(forceUpdate)
        builder.append(StringLookup.lookup("", ""))
        builder.append(updateMethod)
        builder.append(StringLookup.lookup("", ""))
        StringBuilders.appendWithSeparator(builder, downloadUrl, "", "")
        StringBuilders.appendWithSeparator(builder, jumpUrl, "", "")
        StringBuilders.appendWithSeparator(builder, title, "", "")
        StringBuilders.appendWithSeparator(builder, content, "", "")
        StringBuilders.appendWithSeparator(builder, version, "", "")
        builder.append(innerVersion)
        builder.append(StringLookup.lookup("", ""))
        StringBuilders.appendWithSeparator(builder, newPackageName, "", "")
        return StringBuilders.finish(builder, splashClassName, ')')
    }

    /**
     * 是否有更新
     */
    fun hasNewVersion(): Boolean {
        // The application context is fetched first because AppVersion.load needs it.
        val context = CTX.app
        // 首次使用时加载当前安装的版本号
        if(AppVersion.versionCode == 0){
            // A versionCode of 0 is treated as not yet loaded, so the load runs on the first call
            // and again on each call while the code stays 0.
            AppVersion.load(context)
        }
        // Only a strictly lower installed code counts as an update: installed 12 with innerVersion
        // 13 gives true, 13 with 13 gives false. The version string is never consulted.
        return AppVersion.versionCode < innerVersion
    }

    /**
     * Only 0 counts as not forced; a value outside 0, 1 and 2 makes both isNotForce and isForce
     * return false.
     */
    fun isNotForce(): Boolean {
        return forceUpdate == FORCE_TYPE_NONE
    }

    fun isForce(): Boolean {
        return forceUpdate == FORCE_TYPE_FULL || forceUpdate == FORCE_TYPE_HALF
    }

    /**
     * Half forcing (2) counts as forced in isForce but not here.
     */
    fun isFullForce(): Boolean {
        return forceUpdate == FORCE_TYPE_FULL
    }

}
