package zd

typealias AdType = adtype.AdType
