package app.util

class LazyProperty<PROPTYPE : Any>(val valueProvider: () -> PROPTYPE) {

	var value: Lazy<PROPTYPE> = lazy { valueProvider() }

	/** Drops the value; the next read makes it anew. */
	fun clear() {
		value = lazy { valueProvider() }
	}
}
