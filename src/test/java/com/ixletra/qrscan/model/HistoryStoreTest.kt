/*
 * Opens DataDatabase in two ways. Through its holder it must fail with IllegalArgumentException.
 * As an in-memory Room database, its schema is checked with SQL on the open helper. The DAO calls
 * are then expected to throw, and a raw count confirms the barcode table stayed empty.
 */
package com.ixletra.qrscan.model

import android.database.sqlite.SQLiteException
import androidx.room.Room
import com.ixletra.qrscan.db.DataDatabase
import com.ixletra.qrscan.model.schema.BarcodeSchema
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The history store as the app opens it, and the hand-kept database class under the given DAO. */
@RunWith(RobolectricTestRunner::class)
class HistoryStoreTest {
    @Test
    fun historyStoreStopsAtItsHiddenStrings() {
        // DataDatabase.kt:30: the file name is a hidden string (""), which Room refuses.
        assertThrows(IllegalArgumentException::class.java) { DataDatabase.holder.getInstance() }

        // allowMainThreadQueries is needed because the test calls the DAO on the main thread,
        // which Room otherwise rejects.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DataDatabase::class.java)
            .allowMainThreadQueries().build()
        val sql = db.openHelper.writableDatabase
        // The schema must hold a table named barcode even though the DAO calls fail.
        sql.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("barcode")).use { assertEquals(1, it.count) }
        // BarcodeDao_Impl.java: every SQL text is a hidden string (""): statements take no arguments, queries fail.
        val dao = db.getBarcodeDao()
        val row = Barcode(text = "t", formattedText = "t", format = BarcodeFormat.QR_CODE, schema = BarcodeSchema.OTHER, date = 1)
        assertThrows(IllegalArgumentException::class.java) { dao.save(row, true) }
        assertThrows(IllegalArgumentException::class.java) { dao.save(row) }
        assertThrows(IllegalArgumentException::class.java) { dao.delete(1) }
        assertThrows(SQLiteException::class.java) { dao.getList() }
        // Counting through raw SQL shows that the failed saves wrote no row.
        sql.query("SELECT COUNT(*) FROM barcode").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        db.close()
    }
}
