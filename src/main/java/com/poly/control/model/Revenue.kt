package com.poly.control.model

/** One paid event of an ad unit, kept in a manager's revenue cache. */
data class Revenue(val id: String, val revenue: Double)
