/*
 * Saves a barcode without duplicating it.
 */
package com.ixletra.qrscan.model

fun BarcodeDao.save(barcode: Barcode, isScan: Boolean = false): Long {
    return saveIfNotPresent(barcode, isScan)
}

fun BarcodeDao.saveIfNotPresent(barcode: Barcode, isScan: Boolean): Long {
    val barcodes = find(
        barcode.format.name,
        barcode.text,
        barcode.schema,
        isScan
    )

    // 已存在则只更新时间
    return if (barcodes.isEmpty()) {
        // A member function wins over an extension with the same signature, so this calls the Room
        // insert and does not recurse.
        save(barcode)
    } else {
        // Reusing the stored row keeps its id, so REPLACE updates that row.
        val barcodeEntity = barcodes.first()
        barcodeEntity.date = barcode.date
        save(barcodeEntity)
    }
}
