/*
 * Dispatches Entitlement values to the typed Room method for each table, and reads the pro row as
 * LiveData.
 */
package com.evvavan.couplequiz.billingrepo.localdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface EntitlementsDao {

    /**
     * Writes each entitlement to its own table.
     */
    @Transaction
    fun insert(vararg entitlement: Entitlement) {
        entitlement.forEach {
            // This when has no else, so an Entitlement that is not ProStatus is skipped without
            // error.
            when (it) {
                is ProStatus -> insert(it)
            }
        }
    }

    @Transaction
    fun update(vararg purchase: Entitlement) {
        purchase.forEach {
            when (it) {
                is ProStatus -> update(it)
            }
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: ProStatus)

    @Update
    fun update(user: ProStatus)

    @Delete
    fun delete(user: ProStatus)

    /**
     * LIMIT 1 picks the single row; an empty table yields null.
     */
    @Query("SELECT * FROM pro_status LIMIT 1")
    fun getProStatus(): LiveData<ProStatus>
}
