package model

/** A row of the country picker: the country's name and its calling code. */
class CountryCode(val name: String, val value: Any?)
