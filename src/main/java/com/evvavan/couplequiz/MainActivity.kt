/*
 * Shows banner and interstitial ads unless BillingViewModel reports the pro purchase as entitled.
 * Each emission of userPurchasedProLiveData either empties the banner container or runs the
 * consent path: a one-time privacy dialog, then initAds with the stored personalised-ads choice.
 * initAds builds one AdRequest and shares it between the banner and the interstitial, then starts
 * listening for interstitial requests. The banner's AdView is sized and loaded only after the
 * container's first layout pass. The lifecycle callbacks pause, resume and destroy it only once it
 * exists.
 */
package com.evvavan.couplequiz

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evvavan.couplequiz.viewmodels.BillingViewModel
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    // Assigned in loadInterstitialAd, which initAds calls before it registers the observer that
    // reads this field, so the show path never meets it uninitialised.
    private lateinit var mInterstitialAd: InterstitialAd
    // Exists only after the non-entitled path has run, which is why every lifecycle callback first
    // checks isInitialized.
    lateinit var adView: AdView
    private lateinit var billingViewModel: BillingViewModel
    // The default preferences, where the main menu's consent dialog and Settings keep the consent
    // flag and the personalised-ads choice too.
    private val sharedPrefs by lazy { PreferenceManager.getDefaultSharedPreferences(this) }

    // Reset by every loadBanner call, so each new AdView gets its own first-layout setup.
    private var initialLayoutComplete = false

    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = ad_view_container.width.toFloat()
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to dp for the adaptive banner API, for example 1080 px at density 2.75
        // gives 392.7, truncated to 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        billingViewModel =
            ViewModelProvider(this).get(BillingViewModel::class.java)
        // Fires on every emission, so a later non-entitled value re-runs the whole consent and ad
        // setup, and a later entitled value strips the banner.
        billingViewModel.userPurchasedProLiveData.observe(this, Observer {
            when {
                //if entitled, remove ads, otherwise load ads
                it != null && it.entitled -> {
                    // Removing the views drops the banner from the screen but leaves adView
                    // initialised, so the lifecycle callbacks still reach it.
                    if (ad_view_container.viewTreeObserver.isAlive) {
                        ad_view_container.removeAllViews()
                        Log.d("Main", "entitled")
                    }
                }
                else -> {
                    requestConsentInfoUpdate()
                    Log.d("Main", "not entitled")
                }
            }
        })
    }

    private fun requestConsentInfoUpdate() {
        // The dialog reappears until Agree or Disagree sets the flag. Upgrade and dismissing leave
        // it false.
        if (!sharedPrefs.getBoolean("has_seen_consent_dialog", false))
            MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.dialog_title_respecting_your_privacy))
                .setMessage("We use personalised ads to keep this app free.\n\nIf you don't like ads, you can upgrade to remove them for a small fee.")
                .setNegativeButton(
                    "Disagree"
                ) { _, _ ->
                    sharedPrefs.edit().putBoolean("has_seen_consent_dialog", true).apply()
                    setPersonalisedAdsAllowed(false)
                }
                .setNeutralButton(
                    "Upgrade"
                ) { _, _ ->
                    if (findNavController(R.id.nav_host).currentDestination?.id == R.id.mainMenuFragment) {
                        findNavController(R.id.nav_host)
                            .navigate(R.id.action_mainMenuFragment_to_purchaseFragment)
                    }
                }
                .setPositiveButton(
                    "Agree"
                ) { _, _ ->
                    sharedPrefs.edit().putBoolean("has_seen_consent_dialog", true).apply()
                    setPersonalisedAdsAllowed(true)
                }
                .show()
        // show() returns at once, so this reads the preference as it was stored before any button
        // is pressed. A choice made in the dialog applies on a later call.
        initAds(sharedPrefs.getBoolean("personalised_ads", false))
    }

    private fun initAds(showPersonalisedAds: Boolean) {
        Log.d(
            "initAds",
            "Initialising personalised ads: $showPersonalisedAds"
        )
        MobileAds.initialize(this)
        // An unset or false personalised_ads preference gives the non-personalised request.
        val adRequest = if (showPersonalisedAds) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()  //"npa" 1 = remove personalised ads
            // The value "1" here requests non-personalised ads from AdMob.
            extras.putString("npa", "1")
            AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }
        loadBanner(adRequest)
        loadInterstitialAd(adRequest)
        // Registered after the interstitial is assigned and has begun loading.
        observeShouldShowInterstitial()
    }

    private fun observeShouldShowInterstitial() {
        billingViewModel.showInterstitialAd.observe(this, Observer {
            it?.let { event ->
                event.contentIfNotHandled?.run {
                    Log.d("MainActivity", "observeShouldShow")
                    // A request that arrives before the ad finishes loading is dropped rather than
                    // queued.
                    if (mInterstitialAd.isLoaded) {
                        Log.d("MainActivity", "interstitial loaded")
                        mInterstitialAd.show()
                    }
                }
            }
        })
    }

    private fun setPersonalisedAdsAllowed(allowed: Boolean) {
        val editor = sharedPrefs.edit()
        editor.putBoolean("personalised_ads", allowed)
        editor.apply()
    }

    override fun onPause() {
        // Pause before super, mirroring the resume order below.
        if (::adView.isInitialized)
            adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::adView.isInitialized)
            adView.resume()
    }

    override fun onDestroy() {
        if (::adView.isInitialized)
            adView.destroy()
        super.onDestroy()
    }

    private fun loadInterstitialAd(adRequest: AdRequest) {
        mInterstitialAd = InterstitialAd(this).apply {
            adUnitId = getString(R.string.interstitial_ad_unit_id)
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                }

                // Load the next interstitial once the current one is dismissed
                override fun onAdClosed() {
                    // Reuses the request captured at setup, so the next interstitial keeps the
                    // same personalisation setting.
                    mInterstitialAd.loadAd(adRequest)
                }
            }
            loadAd(adRequest)
        }
    }

    private fun loadBanner(adRequest: AdRequest) {
        // A later call replaces the banner: the old one is destroyed and the new one laid out anew.
        if (::adView.isInitialized) adView.destroy()
        ad_view_container.removeAllViews()
        initialLayoutComplete = false
        adView = AdView(this)
        ad_view_container.addView(adView)
        //to fetch adSize again and then load an ad once layout has been completed once
        ad_view_container.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The flag limits the unit id, size and first load to the first pass, after
                // which the listener is removed.
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true
                    // Removed first so that a layout pass caused by loading the ad cannot re-enter
                    // this setup.
                    ad_view_container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    adView.adUnitId = getString(R.string.banner_ad_unit_id)

                    // Runs after layout, so the container width is known here, and getAdSize falls
                    // back to the screen width only when that width is still 0.
                    adView.adSize = getAdSize()
                    adView.loadAd(adRequest)
                }
            }
        })
    }
}
