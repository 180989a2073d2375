/*
 * The base for single-row entitlement tables; ProStatus maps to pro_status.
 */
package com.evvavan.couplequiz.billingrepo.localdb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Something the user owns through a purchase. Each kind keeps a single row, so the id is fixed.
 */
abstract class Entitlement {
    /**
     * Subclasses inherit the default of 1, so an insert with REPLACE overwrites the row rather
     * than adding one.
     */
    @PrimaryKey
    var id: Int = 1
}

/**
 * Whether the user owns the pro upgrade, which unlocks every question set and removes ads.
 */
@Entity(tableName = "pro_status")
data class ProStatus(val entitled: Boolean) : Entitlement()
