package com.ixletra.qrscan.model.schema

/** A link to a social or payment account. */
abstract class BaseSocialAccount : Schema
