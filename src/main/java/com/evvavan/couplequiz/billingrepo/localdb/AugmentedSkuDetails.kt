package com.evvavan.couplequiz.billingrepo.localdb

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product's details from the store together with whether the user may still buy it.
 * originalJson is what SkuDetails is rebuilt from to start the billing flow.
 */
@Entity
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?
)
