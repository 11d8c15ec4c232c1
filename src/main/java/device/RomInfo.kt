/*
 * Names the system build from Build.MANUFACTURER.
 */
package device

import android.os.Build

/** The phone maker's system (ROM) the app runs on. */
object RomInfo {
    @JvmField
    val ROM_XIAOMI = arrayOf("MIUI", "Xiaomi", "Redmi", "POCO")

    /** [ROM_XIAOMI]'s first name on a Xiaomi phone, else the maker's name. */
    fun getRomName(): String? {
        val maker = Build.MANUFACTURER ?: return null
        // The match ignores case: a maker reported as redmi or poco answers MIUI; any other maker
        // comes back as given.
        return if (ROM_XIAOMI.any { it.equals(maker, true) }) ROM_XIAOMI[0] else maker
    }
}
