/*
 * Robolectric tests of the settings rows and of the first-run consent dialog, whose answer is
 * stored in default shared preferences and read by the ad set-up at the next launch. A test
 * answers the dialog, destroys that activity, clears Robolectric's record of shown dialogs and
 * launches again. It then reads the last "initAds" log line to see whether ads were initialised as
 * personalised. Started intents are read from the activity's shadow one at a time, in the order of
 * the clicks.
 */
package com.evvavan.couplequiz

import android.content.Intent
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat

import com.evvavan.couplequiz.TestSupport.app
import com.evvavan.couplequiz.TestSupport.click
import com.evvavan.couplequiz.TestSupport.currentFragment
import com.evvavan.couplequiz.TestSupport.destination
import com.evvavan.couplequiz.TestSupport.launchMain
import com.evvavan.couplequiz.TestSupport.logs
import com.evvavan.couplequiz.TestSupport.prefs
import com.evvavan.couplequiz.TestSupport.settle
import com.google.android.gms.ads.AdView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 8 and 9: the settings screen, and the ad consent that the ad requests follow. */
@RunWith(RobolectricTestRunner::class)
class SettingsAndAdsTest {

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * Checks the destination before casting, so landing on the wrong screen fails as an assertion
     * rather than as a ClassCastException.
     */
    private fun openSettings(activity: MainActivity): SettingsFragment {
        activity.click(R.id.btnMainMenuSettings)
        assertEquals(R.id.settingsFragment, activity.destination())
        return activity.currentFragment() as SettingsFragment
    }

    @Test
    fun settingsRowsOpenTheBrowserEmailAndLicences() {
        val activity = launchMain().get()
        val settings = openSettings(activity)
        // Maps each preference key to the address its row must open; all come from string
        // resources except the surviveldr row, whose address is written out here.
        val links = mapOf(
            "privacy_policy" to app.getString(R.string.privacy_policy_url),
            "faq" to app.getString(R.string.faq_url),
            "rate_app" to app.getString(R.string.app_play_store_url),
            "facebook_pref" to app.getString(R.string.facebook_page_url),
            "instagram_pref" to app.getString(R.string.instagram_page_url),
            "twitter_pref" to app.getString(R.string.twitter_page_url),
            "blog_pref" to app.getString(R.string.blog_url_pref),
            "surviveldr" to "https://partner-shop.example/shop/bracelet/onyx-howlite-distance-bracelet/?ref=21"
        )
        // nextStartedActivity removes the intent it returns, so each click's intent is read before
        // the next click; the key is the failure message, so a wrong row is named.
        for ((key, url) in links) {
            settings.findPreference<Preference>(key)!!.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(key, Intent.ACTION_VIEW, intent.action)
            assertEquals(key, url, intent.dataString)
        }

        // Feedback goes out as a SENDTO intent with the subject Feedback, not as a browser link.
        settings.findPreference<Preference>("feedback")!!.performClick()
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))

        settings.findPreference<Preference>("licenses")!!.performClick()
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // For a user without pro, the personalised-ads switch stays visible, the opposite of the
        // pro case.
        assertTrue(settings.findPreference<Preference>("personalised_ads")!!.isVisible)
    }

    /**
     * Fails unless exactly one dialog is showing, then expects it to be an AppCompat AlertDialog;
     * the cast throws otherwise.
     */
    private fun consentDialog(): AlertDialog {
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertEquals(1, shown.size)
        return shown.single() as AlertDialog
    }

    @Test
    fun firstRunAsksOnceAndAgreeMakesTheNextStartPersonalised() {
        // With both intro and consent unseen, the dialog appears, and ads are already initialised
        // as non-personalised before any answer.
        val first = launchMain(introDone = false, consentSeen = false)
        assertEquals("Initialising personalised ads: false", logs("initAds").single())
        consentDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(prefs().getBoolean("has_seen_consent_dialog", false))
        // The first activity is destroyed before relaunching, so only one MainActivity is live.
        first.pause().stop().destroy()

        // Clears the list of shown dialogs, so the check below sees only the second launch's
        // dialogs.
        ShadowDialog.reset()
        val next = launchMain().get()
        // Logs pile up over both launches, so last() reads the second launch's initialisation.
        assertEquals("Initialising personalised ads: true", logs("initAds").last())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertTrue(next.findViewById<ViewGroup>(R.id.ad_view_container).getChildAt(0) is AdView)
    }

    @Test
    fun disagreeGivesNonPersonalisedAdsUntilSettingsSwitchesThemOn() {
        val first = launchMain(introDone = false, consentSeen = false)
        // The negative answer writes personalised_ads as false; reading it with a default of true
        // proves the value was written and not merely missing.
        consentDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertTrue(prefs().getBoolean("has_seen_consent_dialog", false))
        assertTrue(!prefs().getBoolean("personalised_ads", true))
        first.pause().stop().destroy()

        ShadowDialog.reset()
        val activity = launchMain().get()
        assertEquals("Initialising personalised ads: false", logs("initAds").last())
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        val switch = openSettings(activity).findPreference<SwitchPreferenceCompat>("personalised_ads")!!
        switch.performClick()
        // The default of false here likewise proves that the switch wrote true.
        assertTrue(prefs().getBoolean("personalised_ads", false))
        // A third launch reading the same preferences now initialises personalised ads.
        launchMain()
        assertEquals("Initialising personalised ads: true", logs("initAds").last())
    }

    @Test
    fun upgradeInTheConsentDialogOpensThePurchaseScreen() {
        val activity = launchMain(introDone = false, consentSeen = false).get()
        // The neutral button is the upgrade choice and leads to the purchase screen.
        consentDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        settle()
        assertEquals(R.id.purchaseFragment, activity.destination())
    }
}
