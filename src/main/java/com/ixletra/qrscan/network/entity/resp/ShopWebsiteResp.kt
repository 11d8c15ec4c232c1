package com.ixletra.qrscan.network.entity.resp

/** Shop sites offered for a product code (JSON kept by the config sync). */
data class ShopWebsiteResp(val list: List<Website> = emptyList()) {
    data class Website(val website_name: String, val icon_url: String?, val jump_url: String?)
}
