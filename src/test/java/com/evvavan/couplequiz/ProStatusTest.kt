/*
 * Robolectric tests that launch MainActivity, click through it and judge each result by the logs
 * under a tag, the latest toast, view visibility and the navigation destination. Each test starts
 * from TestSupport.reset, so the billing repository and database are new for it. Any billing row a
 * test needs is written through onBackground before launchMain, so the first query after launch
 * already sees it. A missing entitlement row leaves pro status null, which the premium button
 * shows is treated as not pro. A stored ProStatus(true) unlocks every set and removes ads, the
 * premium button and the personalised-ads setting.
 */
package com.evvavan.couplequiz

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.preference.Preference

import com.android.billingclient.api.SkuDetails
import com.evvavan.couplequiz.TestSupport.app
import com.evvavan.couplequiz.TestSupport.click
import com.evvavan.couplequiz.TestSupport.currentFragment
import com.evvavan.couplequiz.TestSupport.destination
import com.evvavan.couplequiz.TestSupport.launchMain
import com.evvavan.couplequiz.TestSupport.logs
import com.evvavan.couplequiz.TestSupport.onBackground
import com.evvavan.couplequiz.TestSupport.setRows
import com.evvavan.couplequiz.TestSupport.settle
import com.evvavan.couplequiz.TestSupport.startGame
import com.evvavan.couplequiz.TestSupport.storeProStatus
import com.evvavan.couplequiz.billingrepo.BillingRepository
import com.evvavan.couplequiz.billingrepo.localdb.AugmentedSkuDetails
import com.evvavan.couplequiz.billingrepo.localdb.LocalBillingDb

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Jobs 10 and 11: the purchase screen, and the pro status that Play Billing and the billing database decide. */
@RunWith(RobolectricTestRunner::class)
class ProStatusTest {

    /**
     * Clears the static singletons and logs first, so neither the log asserts nor the database of
     * this test see anything left by an earlier test.
     */
    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Shaped like a Play Billing product JSON; SkuDetails parses it, and
     * storedProductKeepsWhetherItCanBeBought expects these five fields, plus the raw string, to
     * reappear in the stored row.
     */
    private val proJson = """{"productId":"couple_quiz_pro","type":"inapp","price":"€1.99","title":"Pro","description":"All sets, no ads"}"""

    @Test
    fun withoutPlayStoreBillingIsUnavailableAndTheUserIsNotPro() {
        val activity = launchMain().get()
        // Robolectric has no Play Store billing service, so the connection fails, no entitlement
        // is written, and the null status still leaves the premium button shown.
        assertTrue(logs("BillingRepository").any { it.contains("Billing service unavailable") })
        assertNull(BillingRepository.getInstance(app).proStatusLiveData.value)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnMainMenuPremium).visibility)
    }

    @Test
    fun buyWithNoProductShowsThePlayStoreErrorAndBackReturns() {
        val activity = launchMain().get()
        activity.click(R.id.btnMainMenuPremium)
        assertEquals(R.id.purchaseFragment, activity.destination())
        // With no product in the database there is nothing to buy, so the screen answers with this
        // toast instead of a billing flow.
        activity.click(R.id.btnBuyPro)
        assertEquals("Error: Please check your Play Store settings", ShadowToast.getTextOfLatestToast())
        activity.click(R.id.btnBack)
        assertEquals(R.id.mainMenuFragment, activity.destination())
    }

    @Test
    fun buyStartsTheBillingFlowForTheStoredProduct() {
        // Written before launch and off the main thread, which Room refuses, so the purchase
        // screen finds the product when Buy is clicked.
        onBackground { LocalBillingDb.getInstance(app).skuDetailsDao().insertOrUpdate(SkuDetails(proJson)) }
        val activity = launchMain().get()
        activity.click(R.id.btnMainMenuPremium)
        activity.click(R.id.btnBuyPro)
        // Success shows only as the log line naming the product, together with the absence of any
        // toast.
        assertTrue(logs("PurchaseFragment").any { it.startsWith("starting purchase flow") && it.contains("couple_quiz_pro") })
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storedProductKeepsWhetherItCanBeBought() {
        val dao = LocalBillingDb.getInstance(app).skuDetailsDao()
        onBackground {
            // canPurchase is set to false first; the insert from SkuDetails that follows must keep
            // that flag, as the equality check shows, while still filling in price, title and
            // description.
            dao.insertOrUpdate("couple_quiz_pro", false)
            dao.insertOrUpdate(SkuDetails(proJson))
            val stored = dao.getById("couple_quiz_pro")!!
            assertEquals(AugmentedSkuDetails(false, "couple_quiz_pro", "inapp", "€1.99", "Pro", "All sets, no ads", proJson), stored)
            dao.insertOrUpdate("couple_quiz_pro", true)
            assertTrue(dao.getById("couple_quiz_pro")!!.canPurchase)
        }
    }

    @Test
    fun startAsksForOneInterstitialEvenAfterALaterEmission() {
        val activity = launchMain().get()
        activity.startGame("Alice", "Bob")
        // Starting a game subscribes to the interstitial decision exactly once.
        assertEquals(1, logs("MainActivity").count { it == "observeShouldShow" })

        // A later status write gives at least a second "not entitled" line under tag Main, yet
        // observeShouldShow stays at 1, so a new emission adds no second interstitial request.
        storeProStatus(false)
        settle()
        assertTrue(logs("Main").count { it == "not entitled" } >= 2)
        assertEquals(1, logs("MainActivity").count { it == "observeShouldShow" })
    }

    @Test
    fun proUserGetsUnlockedSetsNoAdsNoPremiumAndNoAdsSetting() {
        storeProStatus(true)
        // The status is stored before launch and consent is left unseen, so the checks below show
        // that a pro user gets no ad initialisation, no ad view and no consent dialog.
        val activity = launchMain(consentSeen = false).get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnMainMenuPremium).visibility)
        assertTrue(logs("initAds").isEmpty())
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.ad_view_container).childCount)
        assertFalse(org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it.isShowing })

        activity.startGame("Alice", "Bob")
        val rows = activity.setRows()
        assertTrue(rows.isNotEmpty())
        // setRows lays the list out so every question set has a row to check, and none may show
        // its lock.
        assertTrue(rows.all { it.findViewById<ImageView>(R.id.imgLock).visibility == View.GONE })

        val nav = androidx.navigation.Navigation.findNavController(activity, R.id.nav_host)
        // Even an explicit navigation to the purchase screen leaves the question-set screen
        // current after settling, so a pro user never stays there.
        nav.navigate(R.id.action_questionSetFragment_to_purchaseFragment)
        settle()
        assertEquals(R.id.questionSetFragment, activity.destination())

        // Pops down to the main menu, keeping it, so that its settings button can be clicked.
        nav.popBackStack(R.id.mainMenuFragment, false)
        settle()
        activity.click(R.id.btnMainMenuSettings)
        val settings = activity.currentFragment() as SettingsFragment
        assertFalse(settings.findPreference<Preference>("personalised_ads")!!.isVisible)
    }
}
