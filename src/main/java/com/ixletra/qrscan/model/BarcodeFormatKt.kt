/*
 * Maps each app barcode format to the matching HMS scan-type constant. Thirteen formats are mapped
 * explicitly. Any format not listed falls back to the QR code type, so an unmapped format yields
 * the same value as QR_CODE rather than failing.
 */
package com.ixletra.qrscan.model

import com.huawei.hms.ml.scan.HmsScanBase

fun BarcodeFormat.getScanType(): Int {
    return when (this) {
        BarcodeFormat.QR_CODE -> HmsScanBase.QRCODE_SCAN_TYPE
        BarcodeFormat.AZTEC -> HmsScanBase.AZTEC_SCAN_TYPE
        BarcodeFormat.DATA_MATRIX -> HmsScanBase.DATAMATRIX_SCAN_TYPE
        BarcodeFormat.PDF_417 -> HmsScanBase.PDF417_SCAN_TYPE
        BarcodeFormat.CODE_39 -> HmsScanBase.CODE39_SCAN_TYPE
        BarcodeFormat.CODE_93 -> HmsScanBase.CODE93_SCAN_TYPE
        BarcodeFormat.CODE_128 -> HmsScanBase.CODE128_SCAN_TYPE
        BarcodeFormat.EAN_13 -> HmsScanBase.EAN13_SCAN_TYPE
        BarcodeFormat.EAN_8 -> HmsScanBase.EAN8_SCAN_TYPE
        // ITF maps to the ITF-14 scan type.
        BarcodeFormat.ITF -> HmsScanBase.ITF14_SCAN_TYPE
        BarcodeFormat.UPC_A -> HmsScanBase.UPCCODE_A_SCAN_TYPE
        BarcodeFormat.UPC_E -> HmsScanBase.UPCCODE_E_SCAN_TYPE
        BarcodeFormat.CODABAR -> HmsScanBase.CODABAR_SCAN_TYPE
        else -> HmsScanBase.QRCODE_SCAN_TYPE
    }
}
