package app.ads.bridge

import com.google.gson.reflect.TypeToken

/**
 * Type token for `Array<String>`.
 */
class StringArrayTypeToken : TypeToken<Array<String>>()
