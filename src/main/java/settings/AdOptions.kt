package settings

typealias AdOptions = options.ShowOptions
