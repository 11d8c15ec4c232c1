package com.ixletra.qrscan.model

/** Kinds of notification the app posts; the ordinal is the notification id. */
enum class PushType { Update }
