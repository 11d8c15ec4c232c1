package model

/** A named value: a parameter of an event, or a row of the country picker (country name, calling code). */
class EventParam(val name: String, val value: Any?)
