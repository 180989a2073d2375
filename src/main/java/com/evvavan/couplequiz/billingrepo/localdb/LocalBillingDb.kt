/*
 * Declares the billing cache's two tables and hands out one process-wide instance through
 * getInstance.
 */
package com.evvavan.couplequiz.billingrepo.localdb

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's own copy of what the store reported: the products' details and the pro entitlement,
 * so that they are known without a connection to the store.
 */
@Database(entities = [AugmentedSkuDetails::class, ProStatus::class], version = 1, exportSchema = false)
abstract class LocalBillingDb : RoomDatabase() {

    abstract fun skuDetailsDao(): AugmentedSkuDetailsDao
    abstract fun entitlementsDao(): EntitlementsDao

    companion object {
        @Volatile
        private var INSTANCE: LocalBillingDb? = null

        private const val DATABASE_NAME = "purchase_db"

        /**
         * Double-checked locking over a volatile field; using applicationContext keeps the
         * database from holding an Activity.
         */
        fun getInstance(context: Context): LocalBillingDb =
            INSTANCE ?: synchronized(this) {
                // fallbackToDestructiveMigration drops and recreates the tables when the version
                // changes without a migration, so the cached entitlement is lost until the store
                // is queried again.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    LocalBillingDb::class.java,
                    DATABASE_NAME
                ).fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
    }
}
