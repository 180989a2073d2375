/*
 * Connects the UI to BillingRepository. It opens the repository's data source connections when the
 * view model is created and closes them in onCleared. The repository's pro status and in-app SKU
 * details pass straight through as LiveData. Purchase queries and purchase flows are forwarded to
 * the repository. For users without pro, it posts an interstitial-ad event.
 */
package com.evvavan.couplequiz.viewmodels

import android.app.Activity
import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evvavan.couplequiz.Event
import com.evvavan.couplequiz.billingrepo.BillingRepository
import com.evvavan.couplequiz.billingrepo.localdb.AugmentedSkuDetails
import com.evvavan.couplequiz.billingrepo.localdb.ProStatus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val LOG_TAG = "BillingViewModel"
    private val viewModelScope = CoroutineScope(Job() + Dispatchers.Main)
    private val repository: BillingRepository =
        BillingRepository.getInstance(application as Application)

    init {
        // Runs in init so the connections are open before any observer or purchase call; onCleared
        // ends them.
        repository.startDataSourceConnections()
    }

    val userPurchasedProLiveData = repository.proStatusLiveData

    val inappSkuDetailsListLiveData = repository.inappSkuDetailsListLiveData

    private val _showInterstitialAd = MutableLiveData<Event<Boolean>>()
    val showInterstitialAd: LiveData<Event<Boolean>>
        get() = _showInterstitialAd


    fun queryPurchases() = repository.queryPurchasesAsync()

    override fun onCleared() {
        super.onCleared()
        Log.d(LOG_TAG, "onCleared")
        repository.endDataSourceConnections()

        // Cancels any coroutines still running in this scope once the view model is gone.
        viewModelScope.coroutineContext.cancel()
    }

    fun requestInterstitialAd() {
        Log.d("ViewModel", "${userPurchasedProLiveData.value}")
        // Any value not equal to ProStatus(true) posts Event(true); that includes null, as before
        // the status has loaded.
        if (userPurchasedProLiveData?.value != ProStatus((true))) {
            _showInterstitialAd.value = Event(true)
        }
    }

    fun makePurchase(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) = repository.launchBillingFlow(activity, augmentedSkuDetails)
}
