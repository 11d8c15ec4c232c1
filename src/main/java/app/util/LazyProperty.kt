package app.util

class LazyProperty<PROPTYPE : Any>(val valueProvider: () -> PROPTYPE) {

	var value: Lazy<PROPTYPE> = lazy { valueProvider() }
}
