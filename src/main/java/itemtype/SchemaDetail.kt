/*
 * The private constructor leaves find as the only way in; a null type gives null.
 */
package itemtype

import app.ads.bridge.SchemaType

/** The detail of a create kind that the events carry: the kind's name. */
class SchemaDetail private constructor(val value: String) {
    companion object {
        fun find(type: SchemaType?): SchemaDetail? = type?.let { SchemaDetail(it.name) }
    }
}
