package ads

typealias AdType = adtype.AdType
