package ads.handlers

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import org.json.JSONObject

/**
 * 竞价插页广告包装类
 * 封装插页广告的竞价加载和事件回调
 *
 */
class BidInterstitialWrapper {
    private var bidHandler: MBBidNewInterstitialHandler? = null  // 竞价插页广告处理器

    /**
     * 初始化竞价插页广告
     * @param context 上下文对象
     * @param placementId 广告位ID
     * @param adUnitId 广告单元ID
     */
    fun initialize(context: Context, placementId: String, adUnitId: String) {
        bidHandler = MBBidNewInterstitialHandler(context, placementId, adUnitId)
    }

    /**
     * 从竞价响应加载广告
     * @param bidToken 竞价令牌
     */
    fun loadFromBid(bidToken: String) {
        bidHandler?.loadFromBid(bidToken)
    }

    /**
     * 设置额外信息
     * @param jsonObject 额外信息JSON对象
     */
    fun setExtraInfo(jsonObject: JSONObject) {
        bidHandler?.setExtraInfo(jsonObject)
    }

    /**
     * 设置视频事件监听器
     * @param listener 插页视频事件监听器
     */
    fun setVideoListener(listener: NewInterstitialListener) {
        bidHandler?.setInterstitialVideoListener(listener)
    }
}
