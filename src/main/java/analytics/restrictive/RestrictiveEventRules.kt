/*
 * Holds per-event restrictive parameter rules parsed from the fetched app settings, and answers
 * lookups against them. loadRules reads the restrictive data setting JSON and rebuilds rules and
 * processEventNames. getMatchedRuleType then scans rules for an event name and a parameter key.
 * Both methods return early when CrashShield reports this object as crashing, and pass other
 * throwables to CrashShield.handleThrowable, so callers get null or no change instead of an
 * exception. Lookups made before loadRules has succeeded find nothing and return null.
 */
package analytics.restrictive

import android.util.Log
import androidx.annotation.RestrictTo
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import sdk.AppIdProvider
import org.json.JSONObject
import crashshield.CrashShield
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 限制性事件规则单例
 * 从应用设置中读取受限事件名称和参数规则，
 * 用于查询事件参数对应的规则类型。
 *
 * 单例对象，管理限制性事件的规则和处理
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object RestrictiveEventRules {
    private val TAG: String =
        RestrictiveEventRules::class.java.canonicalName // 日志标签
    private var enabled: Boolean = false // 是否启用限制性事件功能

    /**
     * Only events whose JSON has a restrictive_param object are added here; the list is cleared
     * only after the new settings string has parsed.
     */
    private val rules: ArrayList<EventRule> = ArrayList() // 规则列表

    /**
     * Filled with every event key whose JSON has process_event_name, whether or not that event got
     * a rule.
     */
    private val processEventNames: CopyOnWriteArraySet<String> =
        CopyOnWriteArraySet() // 需要处理的事件名集合


    /**
     * 内部类：事件规则，包含事件名和关联的限制性参数
     */
    private class EventRule(
        val eventName: String,
        var restrictiveParams: Map<String, String>,
    )


    fun getMatchedRuleType(eventName: String?, paramKey: String?): String? {
        if (CrashShield.isObjectCrashing(this)) {
            return null
        }
        try {
            try {
                // Iterates a copy of rules, not the list itself; the first rule with the same name
                // whose map has paramKey wins. For example, a rule for purchase with {email: R}
                // gives R for (purchase, email) and null for (purchase, phone).
                for (rule in ArrayList<EventRule>(rules)) {
                    if (eventName == rule.eventName) {
                        for (key in rule.restrictiveParams.keys) {
                            if (paramKey == key) {
                                return rule.restrictiveParams[key]
                            }
                        }
                    } else {
                        continue
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "getMatchedRuleType failed", e)
            }
            return null
        } catch (th: Throwable) {
            CrashShield.handleThrowable(this, th)
            return null
        }
    }

    fun loadRules() {
        var settingsJson: JSONObject

        if (CrashShield.isObjectCrashing(this)) {
            return
        }
        try {
            val applicationId = AppIdProvider.getAppId()
            val appSettings =
                FetchedAppSettingsManager.queryAppSettings(applicationId, false)
                    ?: return
            val restrictiveRules: String? =
                appSettings.restrictiveDataSetting
            // A missing or empty setting returns before rules.clear(), so earlier rules and event
            // names stay in place.
            if (restrictiveRules == null || restrictiveRules.length == 0)
                return
            settingsJson = JSONObject(restrictiveRules)
            rules.clear()
        } catch (e: Exception) {
            return
        } catch (th: Throwable) {
            CrashShield.handleThrowable(this, th)
            return
        }
        try {
            processEventNames.clear()
            val keys = settingsJson.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val eventJson: JSONObject = settingsJson.getJSONObject(key)
                if (eventJson != null) {
                    val paramsJson =
                        eventJson.optJSONObject("restrictive_param")
                    val eventRule = EventRule(key, HashMap<String, String>())
                    if (paramsJson != null) {
                        eventRule.restrictiveParams =
                            Utility.convertJSONObjectToStringMap(paramsJson)
                        rules.add(eventRule)
                    }
                    if (eventJson.has("process_event_name")) {
                        processEventNames.add(eventRule.eventName)
                    }
                }
            }
        } catch (e: Exception) {
        } catch (th: Throwable) {
            CrashShield.handleThrowable(this, th)
        }
    }

}
