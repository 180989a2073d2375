/*
 * startDataSourceConnections and endDataSourceConnections share one Play Billing client by
 * counting their callers. Once that client connects, onBillingSetupFinished fetches the pro
 * product's details and the purchases the user owns. Those answers, and purchases that complete in
 * the billing flow through onPurchasesUpdated, are written to LocalBillingDb on an IO coroutine
 * scope and are never returned to a caller. Screens read the two LiveData fields, which Room
 * refreshes after each write. launchBillingFlow and queryPurchasesAsync need a built client, so
 * they belong between a start and its matching end.
 */
package com.evvavan.couplequiz.billingrepo

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.evvavan.couplequiz.billingrepo.localdb.AugmentedSkuDetails
import com.evvavan.couplequiz.billingrepo.localdb.LocalBillingDb
import com.evvavan.couplequiz.billingrepo.localdb.ProStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The one source of purchases for the app: Play Billing is asked for the pro product's details and
 * for what the user owns, and the answers are kept in LocalBillingDb, whose LiveData the screens
 * observe. Only a purchase the store reports makes the user pro.
 */
class BillingRepository private constructor(private val application: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    private val LOG_TAG = "BillingRepository"

    /**
     * lateinit: it is built by the first start and rebuilt after the count returns to zero, and
     * reading it before any start throws UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient
    private val localCacheBillingClient = LocalBillingDb.getInstance(application)

    /**
     * A Job-backed scope on Dispatchers.IO for the Room writes, which Room refuses on the main
     * thread; nothing cancels it, so writes outlive the screens.
     */
    private val ioScope = CoroutineScope(Job() + Dispatchers.IO)

    // Every BillingViewModel starts and ends the connection, so the client closes with the last.
    private var connections = 0

    /**
     * Room emits null while pro_status has no row, which is the state until a purchase has been
     * processed.
     */
    val proStatusLiveData: LiveData<ProStatus> = localCacheBillingClient.entitlementsDao().getProStatus()

    /**
     * Rows added only through insertOrUpdate(sku, canPurchase) have a null type, so they stay out
     * of this list until store details fill the type in.
     */
    val inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> =
        localCacheBillingClient.skuDetailsDao().getInappSkuDetails()

    fun startDataSourceConnections() {
        Log.d(LOG_TAG, "startDataSourceConnections")
        // The post-increment tests the old count: the first caller (0 to 1) builds and connects,
        // and a second caller (1 to 2) only adds to the count.
        if (connections++ == 0) {
            playStoreBillingClient = BillingClient.newBuilder(application.applicationContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()
            playStoreBillingClient.startConnection(this)
        }
    }

    fun endDataSourceConnections() {
        Log.d(LOG_TAG, "endDataSourceConnections")
        // The pre-decrement takes 2 to 1 and keeps the client, and takes 1 to 0 and ends it, after
        // which the next start builds a fresh one; each end must follow a start.
        if (--connections == 0) playStoreBillingClient.endConnection()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Both queries start only after a successful setup, and querySkuDetailsAsync has no
            // other caller.
            querySkuDetailsAsync()
            queryPurchasesAsync()
        } else {
            Log.d(LOG_TAG, "Billing setup: ${billingResult.debugMessage}")
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(LOG_TAG, "onBillingServiceDisconnected")
    }

    /**
     * Asks the store what the user owns; an unavailable store leaves the stored status as it is.
     */
    fun queryPurchasesAsync() {
        playStoreBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // An OK answer can only add the entitlement, so an empty purchase list leaves the
                // stored status untouched as well.
                processPurchases(purchases)
            } else {
                Log.d(LOG_TAG, "queryPurchasesAsync: ${billingResult.debugMessage}")
            }
        }
    }

    private fun querySkuDetailsAsync() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(INAPP_SKUS)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        playStoreBillingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // The callback hands over the list and the DAO writes move to the IO scope; a null
                // list or a failed response leaves the cached details as they were.
                ioScope.launch {
                    skuDetailsList?.forEach { localCacheBillingClient.skuDetailsDao().insertOrUpdate(it) }
                }
            }
        }
    }

    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // Rebuilds SkuDetails from the stored JSON, so !! requires a row filled by the store; rows
        // made by insertOrUpdate(sku, canPurchase) hold null there.
        val skuDetails = SkuDetails(augmentedSkuDetails.originalJson!!)
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // The outcome arrives later in onPurchasesUpdated, not as a return value here.
        playStoreBillingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // A null list with OK is ignored.
            BillingClient.BillingResponseCode.OK -> purchases?.let { processPurchases(it) }
            // The store already holds a purchase that the cache may lack, so owned items are read
            // again and processed.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchasesAsync()
            else -> Log.d(LOG_TAG, "onPurchasesUpdated: ${billingResult.debugMessage}")
        }
    }

    /**
     * A bought pro product is acknowledged, as the store requires, and stored as the entitlement.
     */
    private fun processPurchases(purchases: List<Purchase>) {
        purchases.filter {
            // Pending purchases and other products are skipped; a purchase that lists several SKUs
            // counts if one of them is the pro product.
            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.skus.contains(PRO_SKU)
        }.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                // Only unacknowledged purchases are acknowledged, and the result is just logged;
                // it does not gate the write below.
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                playStoreBillingClient.acknowledgePurchase(params) {
                    Log.d(LOG_TAG, "acknowledgePurchase: ${it.responseCode}")
                }
            }
            // Runs once for every matching purchase. Repeats are harmless because the entitlement
            // row id is always 1 and insert replaces it. canPurchase false stops the product from
            // being offered again.
            ioScope.launch {
                localCacheBillingClient.entitlementsDao().insert(ProStatus(true))
                localCacheBillingClient.skuDetailsDao().insertOrUpdate(PRO_SKU, false)
            }
        }
    }

    companion object {
        private const val PRO_SKU = "couple_quiz_pro"
        private val INAPP_SKUS = listOf(PRO_SKU)

        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance is set, and
         * the second check inside the lock keeps two threads from building two repositories.
         */
        fun getInstance(application: Application): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
    }
}
