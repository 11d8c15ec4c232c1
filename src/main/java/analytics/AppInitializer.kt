package analytics

import android.app.Application
import android.util.Log
import app.ad.callback.AdDisplay
import com.applovin.exoplayer2.h0_2
import com.google.android.gms.tasks.Tasks
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import startup.Initializer
import java.util.HashMap

class AppInitializer(@JvmField val application: Application) : Initializer {
    override fun prepare() {
        AdDisplay.init(application)
    }

    override fun initFirebase() {
        // Stores the updated user setting unless the SDK's crash shield has disabled the class
        if (!u1.a_2.b(d1.g0_2::class.java)) {
            try {
                val setting = d1.g0_2.e
                setting.c = true
                setting.d = System.currentTimeMillis()
                if (d1.g0_2.c.get()) {
                    d1.g0_2.a.j(setting)
                } else {
                    d1.g0_2.a.d()
                }
            } catch (e: Throwable) {
                u1.a_2.a(d1.g0_2::class.java, e)
            }
        }
        d1.m_2.p_2 = true
        h5.e_2.e(application)
        val settingsBuilder = p6.j_2.a_2()
        settingsBuilder.a = 3600L
        val settings = p6.j_2(settingsBuilder)
        val defaults = ac.g0_2.e(
            zb.j_2(RemoteConfigHelper.FIRST_NUMBER_KEY, 15),
            zb.j_2(RemoteConfigHelper.FLAG_KEY, true),
            zb.j_2(RemoteConfigHelper.SECOND_NUMBER_KEY, 10),
            zb.j_2(RemoteConfigHelper.THIRD_NUMBER_KEY, 0),
        )
        val remoteConfig = p6.e_2.a()
        // Remote config defaults are stored as strings
        val defaultValues = HashMap<String, String>()
        for (entry in defaults.entries) {
            val value = entry.value
            if (value is ByteArray) {
                defaultValues[entry.key as String] = String(value)
                continue
            }
            defaultValues[entry.key as String] = value.toString()
        }
        try {
            val container = q6.d_2(
                JSONObject(defaultValues as Map<*, *>),
                q6.d_2.g,
                JSONArray(),
                JSONObject(),
                0L
            )
            remoteConfig.f.c(container).onSuccessTask(p5.m_2.INSTANCE, h0_2())
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult<Void?>(null)
        }
        val configForSettings = p6.e_2.a()
        Tasks.call(configForSettings.c, p6.d_2(configForSettings, settings))
        RemoteConfigHelper.fetch(null)
    }
}
