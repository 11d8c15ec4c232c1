package ads

typealias AdManager = app.ad.callback.AdDisplay
