// Stand-in for the live SDK's service locator: one instance of each service class, made on first ask.
package tv.athena.core.axis

object Axis {
    private val services = HashMap<Class<*>, Any>()

    fun <T : Any> getService(type: Class<T>): T? =
        type.cast(services.getOrPut(type) { type.getDeclaredConstructor().newInstance() })
}
