/*
 * Reads and writes the cached product rows, keyed by sku, so that store refreshes keep canPurchase
 * and purchase updates keep the store's details.
 */
package com.evvavan.couplequiz.billingrepo.localdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

@Dao
interface AugmentedSkuDetailsDao {

    /**
     * The SkuType constant is inlined into the SQL, so only rows whose type equals it are listed,
     * and rows with a null type drop out.
     */
    @Query("SELECT * FROM AugmentedSkuDetails WHERE type = '${BillingClient.SkuType.INAPP}'")
    fun getInappSkuDetails(): LiveData<List<AugmentedSkuDetails>>

    /**
     * Stores the store's details of a product; a product not seen before may be bought, a known
     * one keeps its canPurchase.
     */
    @Transaction
    fun insertOrUpdate(skuDetails: SkuDetails) = skuDetails.apply {
        // For example, after a purchase sets canPurchase to false, a later store refresh reads
        // false here and keeps it; the function returns skuDetails itself, as apply does.
        val canPurchase = getById(sku)?.canPurchase ?: true
        insert(AugmentedSkuDetails(canPurchase, sku, type, price, title, description, originalJson))
    }

    /**
     * Sets whether a product may be bought, adding a row for it when there is none.
     */
    @Transaction
    fun insertOrUpdate(sku: String, canPurchase: Boolean) {
        // A row made here carries only sku and canPurchase; the store-detail overload later fills
        // in the rest.
        if (getById(sku) != null) {
            update(sku, canPurchase)
        } else {
            insert(AugmentedSkuDetails(canPurchase, sku, null, null, null, null, null))
        }
    }

    @Query("SELECT * FROM AugmentedSkuDetails WHERE sku = :sku")
    fun getById(sku: String): AugmentedSkuDetails?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(skuDetails: AugmentedSkuDetails)

    @Query("UPDATE AugmentedSkuDetails SET canPurchase = :canPurchase WHERE sku = :sku")
    fun update(sku: String, canPurchase: Boolean)
}
