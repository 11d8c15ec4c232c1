package ads.handlers

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener

/**
 * 插页广告包装类
 * 封装插页广告的标准化加载和事件回调
 */
class InterstitialWrapper {
    private var interstitialHandler: MBNewInterstitialHandler? = null  // 插页广告处理器

    /**
     * 初始化插页广告
     * @param context 上下文对象
     * @param placementId 广告位ID
     * @param adUnitId 广告单元ID
     */
    fun initialize(context: Context, placementId: String, adUnitId: String) {
        interstitialHandler = MBNewInterstitialHandler(context, placementId, adUnitId)
    }

    /**
     * 加载插页广告
     */
    fun load() {
        interstitialHandler?.load()
    }

    /**
     * 设置视频事件监听器
     * @param listener 插页视频事件监听器
     */
    fun setVideoListener(listener: NewInterstitialListener) {
        interstitialHandler?.setInterstitialVideoListener(listener)
    }
}
