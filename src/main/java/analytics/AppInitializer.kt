/*
 * Startup hooks for an Initializer: prepare hands the Application to AdDisplay, and initFirebase
 * brings up the Facebook SDK, then Firebase, then Remote Config with local defaults and an
 * immediate fetch.
 */
package analytics

import android.app.Application
import app.ad.callback.AdDisplay
import com.facebook.FacebookSdk
import sdk.FacebookSettings
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import startup.Initializer

class AppInitializer(@JvmField val application: Application) : Initializer {
    override fun prepare() {
        AdDisplay.init(application)
    }

    override fun initFirebase() {
        FacebookSettings.enableAutoLogAppEvents()
        FacebookSdk.fullyInitialize()
        FirebaseApp.initializeApp(application)
        // A 3600-second minimum fetch interval means fetches within one hour of the last
        // successful one are served from cache.
        val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        // These values are served for the four keys until a fetched config has been activated.
        val defaults = mapOf<String, Any>(
            RemoteConfigHelper.FIRST_NUMBER_KEY to 15,
            RemoteConfigHelper.FLAG_KEY to true,
            RemoteConfigHelper.SECOND_NUMBER_KEY to 10,
            RemoteConfigHelper.THIRD_NUMBER_KEY to 0,
        )
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(defaults)
        remoteConfig.setConfigSettingsAsync(settings)
        // Starts right after the defaults and settings calls; neither returned task is awaited
        // before this fetch.
        RemoteConfigHelper.fetchAndActivate(null)
    }
}
