package zd

typealias AdPlacement = adformat.AdFormat
