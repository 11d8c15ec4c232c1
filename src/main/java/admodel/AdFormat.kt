package admodel

typealias AdFormat = adformat.AdFormat
