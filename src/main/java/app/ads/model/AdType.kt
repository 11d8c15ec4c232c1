package app.ads.model

typealias AdType = adtype.AdType
