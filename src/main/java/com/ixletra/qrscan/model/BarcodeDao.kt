/*
 * Room DAO over the barcode table. Every list query returns rows newest first by date. The two
 * generated-code queries split the rows on whether schema equals MYQR: one returns only MYQR rows,
 * the other returns every other schema. Single-row lookups return a list holding at most one
 * element, so callers check for emptiness rather than null.
 */
package com.ixletra.qrscan.model

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixletra.qrscan.model.schema.BarcodeSchema

@Dao
interface BarcodeDao {

    @Transaction
    @Query("DELETE FROM barcode WHERE id = :id")
    fun delete(id: Long)

    @Transaction
    @Query("SELECT * FROM barcode WHERE id = :id LIMIT 1")
    fun find(id: Long): List<Barcode>

    @Transaction
    @Query("SELECT * FROM barcode ORDER BY date DESC")
    fun getList(): List<Barcode>

    /**
     * 我的二维码
     */
    @Transaction
    @Query("SELECT * FROM barcode WHERE isGenerated = 1 AND schema =:schema ORDER BY date DESC")
    fun getMYQR(schema: BarcodeSchema = BarcodeSchema.MYQR): List<Barcode>


    /**
     * 生成的二维码（不含我的二维码）
     */
    @Transaction
    @Query("SELECT * FROM barcode WHERE isGenerated = 1 AND schema !=:schema ORDER BY date DESC")
    fun getCreateList(schema: BarcodeSchema = BarcodeSchema.MYQR): List<Barcode>

    @Transaction
    @Query("SELECT * FROM barcode WHERE isScan = 1 ORDER BY date DESC")
    fun getScanList(): List<Barcode>

    @Transaction
    @Query("SELECT * FROM barcode WHERE isFavorite = 1 ORDER BY date DESC")
    fun getFavoritesList(): List<Barcode>

    /**
     * REPLACE overwrites the row with the same id; the return value is the id of the row written,
     * and an id of 0 gets a newly generated one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    fun save(barcode: Barcode): Long

    /**
     * Format is bound as a String; the extension in BarcodeKt passes the enum's name, and isScan
     * must match exactly.
     */
    @Transaction
    @Query("SELECT * FROM barcode WHERE format = :format AND schema = :schema AND text = :text AND isScan =:isScan LIMIT 1")
    fun find(
        format: String,
        text: String,
        schema: BarcodeSchema,
        isScan: Boolean,
    ): List<Barcode>

    /**
     * Counts every row, whatever its flags.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM barcode")
    fun getCount(): Int

    @Transaction
    @Query("DELETE FROM barcode")
    fun deleteAll()
}
