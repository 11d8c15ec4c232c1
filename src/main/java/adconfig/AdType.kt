package adconfig

typealias AdType = adformat.AdFormat
