/*
 * Holds two shared helper instances, created on first access to the object.
 */
package app.holders

import util.StringBuilders

object ComponentHolder {

    val activityHelper = StringBuilders()
    val trustedHelper = TrustedHelper()

}
