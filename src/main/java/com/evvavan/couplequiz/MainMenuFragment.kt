/*
 * Main menu screen that, once the intro has been completed, wires its buttons and follows the
 * shared billing state. If the intro is not done, it only launches IntroActivity and wires nothing
 * else. When the user is not entitled to pro, the premium button stays visible and a one-time ad
 * consent dialog is offered, with the answer stored in default shared preferences. Starting a game
 * checks both player names, passes them as navigation arguments and then asks the billing view
 * model for an interstitial ad.
 */
package com.evvavan.couplequiz

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.evvavan.couplequiz.viewmodels.BillingViewModel
import com.thekhaeng.pushdownanim.PushDownAnim

class MainMenuFragment : Fragment() {

    private val LOG_TAG = "MainMenuFragment"

    /**
     * Set in onViewCreated before any listener or dialog reads or writes the consent and ad flags.
     */
    private lateinit var sharedPrefs: SharedPreferences
    private lateinit var billingViewModel: BillingViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The default preferences file holds the intro flag, the consent flag and the personalised
        // ads flag, so every key here shares one store.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)


        /** Check completion status of the app intro */
        val introActivityCompleted = sharedPrefs.getBoolean("IntroActivityCompleted", false)

        /** Show intro if needed */
        if (introActivityCompleted) {
            // Buttons, the billing view model and the pro observer are only set up on this branch,
            // so they run only after the intro has been completed.
            setupButtonClickListeners(view)
            // Scoped to the activity, so the same view model instance is shared with any other
            // screen of this activity that asks for it the same way.
            billingViewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)
            billingViewModel.userPurchasedProLiveData.observe(viewLifecycleOwner, Observer {
                // A null value counts as not entitled, so the premium button shows and the consent
                // check still runs.
                if (it != null) {
                    checkIfUserIsProStatus(it.entitled)
                    Log.d(LOG_TAG, "Pro status - ${it.entitled}")
                } else {
                    checkIfUserIsProStatus(false)
                    Log.d(LOG_TAG, "Defaulting to not pro status")
                }
            })

        } else {
            activity?.let {
                startActivity(Intent(it, IntroActivity::class.java))
            }
        }
    }

    private fun setupButtonClickListeners(view: View) {

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<TextView>(R.id.btnMainMenuHow))
            .setOnClickListener {
                activity?.let {
                    startActivity(Intent(it, IntroActivity::class.java))
                }
            }

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<TextView>(R.id.btnMainMenuSettings))
            .setOnClickListener {
                // navigate() throws when the action does not start from the current destination,
                // so a second quick tap after leaving this screen is ignored instead.
                if (findNavController().currentDestination?.id == R.id.mainMenuFragment) {
                    findNavController().navigate(R.id.action_mainMenuFragment_to_settingsFragment)
                }
            }

        /** Go to purchase screen */
        PushDownAnim.setPushDownAnimTo(requireView().findViewById<TextView>(R.id.btnMainMenuPremium))
            .setOnClickListener {
                if (findNavController().currentDestination?.id == R.id.mainMenuFragment) {
                    findNavController().navigate(R.id.action_mainMenuFragment_to_purchaseFragment)
                }
            }

        /** Perform validation checks on the names entered,
         * then navigate to the QuestionFragment. */
        PushDownAnim.setPushDownAnimTo(requireView().findViewById<TextView>(R.id.btnMainMenuStart))
            .setOnClickListener {

                val p1NameET = view.findViewById<EditText>(R.id.etPlayer1Name)
                val p2NameET = view.findViewById<EditText>(R.id.etPlayer2Name)

                // Trimming only affects this check. A name of "  " trims to empty and shows the
                // alert, while " Sam " passes and is sent on untrimmed.
                if (p1NameET.text.trim().isEmpty() || p2NameET.text.trim().isEmpty()) {
                    activity?.let {
                        MaterialAlertDialogBuilder(it)
                            .setTitle(getString(R.string.alert_title_oops))
                            .setMessage(getString(R.string.alert_please_enter_both_names))
                            .setPositiveButton("OK") { _, _ -> }
                            .show()
                    }
                } else {
                    // Passes the EditText views themselves; their text is read when the bundle is
                    // built.
                    navigateToQuestionFragment(p1NameET, p2NameET)
                }
            }
    }

    private fun navigateToQuestionFragment(playerOneName: EditText, playerTwoName: EditText) {
        val bundle = Bundle()
        // The names go into the argument bundle under the keys "playerOneName" and
        // "playerTwoName".
        bundle.putString("playerOneName", playerOneName.text.toString())
        bundle.putString("playerTwoName", playerTwoName.text.toString())

        Log.d(
            LOG_TAG,
            "Player 1: ${playerOneName.text} - Player 2: ${playerTwoName.text}"
        )

        // The interstitial request sits inside this guard, so it is made only when the navigation
        // is actually performed.
        if (findNavController().currentDestination?.id == R.id.mainMenuFragment) {
            findNavController().navigate(
                R.id.action_mainMenuFragment_to_questionSetFragment,
                bundle
            )

            /** Request an interstitial ad */
            billingViewModel.requestInterstitialAd()

        }
    }

    /**
     * Runs on every pro status emission. An entitled user gets the premium button hidden;
     * otherwise it is shown again and the consent check follows.
     */
    private fun checkIfUserIsProStatus(entitled: Boolean) {
        if (entitled) {
            requireView().findViewById<TextView>(R.id.btnMainMenuPremium).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.btnMainMenuPremium).visibility =
                View.VISIBLE

            /** Ask for ad personalisation consent if not asked before */
            requestConsentInfoUpdate()
        }
    }

    private fun requestConsentInfoUpdate() {
        val hasSeenConsentDialog = sharedPrefs.getBoolean("has_seen_consent_dialog", false)
        // Only Agree and Disagree set this flag. Upgrade navigates away without setting it, so the
        // dialog appears again on the next non-entitled status.
        if (!hasSeenConsentDialog) {
            // Not cancelable, so the dialog can only be closed through one of its three buttons.
            activity?.let {
                MaterialAlertDialogBuilder(it)
                    .setTitle(getString(R.string.dialog_title_respecting_your_privacy))
                    .setMessage("We use personalised ads to keep this app free.\n\nIf you don't like ads, you can upgrade to remove them for a small fee.")
                    .setNegativeButton("Disagree") { _, _ ->
                        sharedPrefs.edit().putBoolean("has_seen_consent_dialog", true).apply()
                        setPersonalisedAdsAllowed(false)
                    }
                    .setNeutralButton("Upgrade") { _, _ ->
                        if (findNavController().currentDestination?.id == R.id.mainMenuFragment) {
                            findNavController().navigate(R.id.action_mainMenuFragment_to_purchaseFragment)
                        }
                    }
                    .setPositiveButton("Agree") { _, _ ->
                        sharedPrefs.edit().putBoolean("has_seen_consent_dialog", true).apply()
                        setPersonalisedAdsAllowed(true)
                    }.setCancelable(false).show()
            }
        }
    }

    /**
     * Written with apply semantics through the KTX edit block, so the value is saved in the
     * background.
     */
    private fun setPersonalisedAdsAllowed(allowed: Boolean) {
        sharedPrefs.edit {
            putBoolean("personalised_ads", allowed)
        }
    }
}
