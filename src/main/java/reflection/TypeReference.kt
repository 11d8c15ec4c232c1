package reflection

/** A generic type captured for Gson. */
typealias TypeReference = com.google.gson.reflect.TypeToken<*>
