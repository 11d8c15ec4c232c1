package adconfig

typealias AdFormat = adtype.AdType
