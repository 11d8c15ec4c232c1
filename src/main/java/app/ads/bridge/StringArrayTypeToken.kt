package app.ads.bridge

import w6.a_2

/**
 * Type token for `Array<String>`.
 */
class StringArrayTypeToken : a_2<Array<String>>()
