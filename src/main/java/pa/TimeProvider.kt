package pa

object TimeProvider {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
