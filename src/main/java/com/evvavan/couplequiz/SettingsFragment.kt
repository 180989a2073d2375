/*
 * Builds the settings screen from an XML preference resource and wires each preference row to an
 * action: opening a web page, composing an email or launching the open-source licenses screen. The
 * personalised-ads row is shown or hidden by observing the pro-purchase state from a view model,
 * so its visibility follows entitlement changes while the fragment is alive. Each lookup uses a
 * safe call, so a key missing from the XML simply gets no listener.
 */
package com.evvavan.couplequiz

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.evvavan.couplequiz.viewmodels.BillingViewModel

import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.support.v4.email

class SettingsFragment : PreferenceFragmentCompat() {


    /**
     * Assigned in onCreatePreferences; the provider is scoped to this fragment, so it returns the
     * same instance for this fragment.
     */
    private lateinit var billingViewModel: BillingViewModel
    private val LOG_TAG = "SettingsFragment"

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before any findPreference call, since the lookups below search the hierarchy
        // inflated here.
        setPreferencesFromResource(R.xml.preferences, rootKey)
        // Looked up before observing so the observer closure captures it; it is null if the XML
        // lacks the key.
        val adsPref = preferenceManager.findPreference<Preference>("personalised_ads")
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // Hide the ads preference for users who own pro
        billingViewModel.userPurchasedProLiveData.observe(this, { userHasEntitlement ->
            Log.d(LOG_TAG, userHasEntitlement?.entitled.toString())
            // A null entitlement object or a null entitled flag leaves the row as the XML declared
            // it.
            showAdsPref(userHasEntitlement?.entitled, adsPref)
        })

        // Open privacy policy on click
        val privPolPref = preferenceManager.findPreference<Preference>("privacy_policy")
        // The Boolean that browse returns (whether the activity launched) becomes the listener's
        // result, telling the preference framework whether the click was handled.
        privPolPref?.setOnPreferenceClickListener {
            browse(getString(R.string.privacy_policy_url), false)
        }

        // Open faq on click
        val faqPref = preferenceManager.findPreference<Preference>("faq")
        faqPref?.setOnPreferenceClickListener {
            browse(getString(R.string.faq_url), false)
        }

        // Open play store with app
        val ratePref = preferenceManager.findPreference<Preference>("rate_app")
        ratePref?.setOnPreferenceClickListener {
            browse(getString(R.string.app_play_store_url), false)
        }

        // Browse Facebook page
        val facebookPref = preferenceManager.findPreference<Preference>("facebook_pref")
        facebookPref?.setOnPreferenceClickListener {
            browse(getString(R.string.facebook_page_url), false)
        }

        // Browse Instagram page
        val instagramPref = preferenceManager.findPreference<Preference>("instagram_pref")
        instagramPref?.setOnPreferenceClickListener {
            browse(getString(R.string.instagram_page_url), false)
        }

        // Browse Twitter page
        val twitterPref = preferenceManager.findPreference<Preference>("twitter_pref")
        twitterPref?.setOnPreferenceClickListener {
            browse(getString(R.string.twitter_page_url), false)
        }

        // Browse Blog
        val blogPref = preferenceManager.findPreference<Preference>("blog_pref")
        blogPref?.setOnPreferenceClickListener {
            browse(getString(R.string.blog_url_pref), false)
        }

        // Browse bracelet shop page
        val surviveldrPref = preferenceManager.findPreference<Preference>("surviveldr")
        surviveldrPref?.setOnPreferenceClickListener {
            // The only link here that is not taken from string resources.
            browse("https://partner-shop.example/shop/bracelet/onyx-howlite-distance-bracelet/?ref=21", false)
        }

        // Email feedback
        val feedbackPref = preferenceManager.findPreference<Preference>("feedback")
        feedbackPref?.setOnPreferenceClickListener {
            // The Boolean result of email likewise serves as the handled flag.
            email(getString(R.string.email), "Feedback")
        }

        // OSS licenses
        val licensesPref = preferenceManager.findPreference<Preference>("licenses")
        licensesPref?.setOnPreferenceClickListener {
            startActivity(
                Intent(context, OssLicensesMenuActivity::class.java)
            )
            // startActivity returns nothing, so the click is reported as handled explicitly.
            true
        }
    }

    /**
     * For example, true hides the row and false shows it; if either argument is null, nothing
     * changes.
     */
    private fun showAdsPref(isProUser: Boolean?, adsPref: Preference?){
        if (isProUser != null && adsPref != null) {
            adsPref.isVisible = !isProUser
        }
    }
}
