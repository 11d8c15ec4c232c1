/*
 * Declares two no-argument start-up steps that each initializer supplies.
 */
package startup

/** A start-up hook that the Application runs as it starts: [prepare] first, then [initFirebase]. */
interface Initializer {
    fun prepare()

    fun initFirebase()
}
