package app.ad.callback

typealias AdControl = AdDisplay
