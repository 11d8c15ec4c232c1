/*
 * Declares the contract each ad kind's manager implements; only load has a body, so implementers
 * supply every other call.
 */
package core

import android.app.Activity
import android.content.Context
import app.ads.listener.AdListener
import options.ShowOptions

/** One ad kind's manager: loads a list of ad unit ids, answers whether an ad is ready and shows the best one. */
interface AdManager {
    fun preload(context: Context, ids: Array<out String>)

    /**
     * load passes the same ids straight to preload, so a manager that overrides only preload
     * serves both calls.
     */
    fun load(context: Context, ids: Array<String>) = preload(context, ids)

    fun show(context: Activity, sceneId: String, listener: AdListener, args: ShowOptions?)

    fun isReady(): Boolean

    fun onSceneChanged(sceneId: String)

    fun hasPendingRefresh(): Boolean

    fun getBestRevenue(): Double

    fun stop()
}

