package com.ixletra.qrscan.network.entity.req

/** Body of the user-init call. */
data class InitReq(val type: Int)
