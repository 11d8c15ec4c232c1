package ads.handlers

import android.widget.RelativeLayout
import com.mbridge.msdk.out.MBSplashHandler
import org.json.JSONObject

/**
 * 开屏广告包装类
 * 封装开屏广告的加载和展示逻辑
 */
class SplashWrapper {
    var splashHandler: MBSplashHandler? = null  // 开屏广告处理器，由外部赋值

    /**
     * 预加载广告
     */
    fun preLoad() {
        splashHandler?.preLoad()
    }

    /**
     * 通过令牌预加载
     * @param token 竞价令牌
     */
    fun preLoadByToken(token: String) {
        splashHandler?.preLoadByToken(token)
    }

    /**
     * 设置额外信息
     * @param jsonObject 额外信息JSON对象
     */
    fun setExtraInfo(jsonObject: JSONObject) {
        splashHandler?.setExtraInfo(jsonObject)
    }

    /**
     * 展示开屏广告
     * @param group 广告容器视图
     */
    fun show(group: RelativeLayout) {
        splashHandler?.show(group)
    }
}
