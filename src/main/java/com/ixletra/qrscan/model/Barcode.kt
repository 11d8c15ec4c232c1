package com.ixletra.qrscan.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixletra.qrscan.model.schema.BarcodeSchema
import java.io.Serializable

@Entity(tableName = "barcode")
data class Barcode(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    var name: String? = null,
    var text: String,
    var formattedText: String,
    var format: BarcodeFormat,
    var schema: BarcodeSchema,
    var date: Long,
    var isScan: Boolean = false,
    var isGenerated: Boolean = false,
    var isFavorite: Boolean = false,
    var country: String? = null,
) : Serializable {

    /**
     * Ignores id, format, date and flags; a null other gives false because schema is non-null.
     */
    fun equal(other: Barcode?): Boolean {
        return (schema == other?.schema
                && text == other?.text)
    }

}
