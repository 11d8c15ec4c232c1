package app.holders

import androidx.activity.a_2
import androidx.browser.trusted.j_2

object ComponentHolder {

    val activityHelper = a_2()
    val trustedHelper = j_2()

}
