/*
 * Room database with a single barcode table, handed out as one lazily built instance. Callers use
 * the static getInstance, which forwards to the holder. The holder's synchronized method builds
 * the database from the application context on the first call and returns the cached instance on
 * every later call.
 */
package com.ixletra.qrscan.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.blankj.utilcode.util.Utils
import com.ixletra.qrscan.model.Barcode
import com.ixletra.qrscan.model.BarcodeDao
import strings.StringLookup

@Database(
    entities = [Barcode::class],
    version = 1,
    autoMigrations = [],
    exportSchema = true,
)
abstract class DataDatabase: RoomDatabase() {
    abstract fun getBarcodeDao(): BarcodeDao

    /**
     * Alias for the Room-generated getBarcodeDao.
     */
    fun barcodeDao(): BarcodeDao = getBarcodeDao()

    class DatabaseHolder {
        @Synchronized
        fun getInstance(): DataDatabase {
            // Checked under the holder's lock, so concurrent first calls build the database only
            // once.
            if (instance == null) {
                val application = Utils.getApp()
                instance = Room.databaseBuilder(
                    application,
                    DataDatabase::class.java,
                    StringLookup.decode("", ""),
                ).build()
            }
            return instance!!
        }
    }

    companion object {

        /**
         * Volatile so a value written inside the synchronized builder is visible to other threads.
         */
        @Volatile
        private var instance: DataDatabase? = null

        val holder: DatabaseHolder = DatabaseHolder()

        @JvmStatic
        fun getInstance(): DataDatabase = holder.getInstance()
    }
}
