/*
 * Shows the final score of a two-player round and the forfeit, or a draw message when the scores
 * are equal. onViewCreated copies the navigation arguments into fields and then calls showWinner.
 * showWinner fills the views, wires the share and restart buttons, and starts a delayed coroutine
 * in the fragment's MainScope that may ask for a rating. onPause cancels that scope, so a prompt
 * still waiting is dropped.
 */
package com.evvavan.couplequiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.mikhaellopez.ratebottomsheet.AskRateBottomSheet
import com.mikhaellopez.ratebottomsheet.RateBottomSheet
import com.mikhaellopez.ratebottomsheet.RateBottomSheetManager
import com.thekhaeng.pushdownanim.PushDownAnim

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.support.v4.email
import org.jetbrains.anko.support.v4.share

class ResultsFragment : Fragment(), CoroutineScope by MainScope() {

    private val LOG_TAG = "ResultsFragment"

    private var player1RightAnswers = 0
    private var player2RightAnswers = 0
    private var player1Name = ""
    private var player2Name = ""

    private val args: ResultsFragmentArgs by navArgs()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_results, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both names must be present in the arguments, because a null throws here.
        player1Name = args.player1Name!!
        player2Name = args.player2Name!!
        player1RightAnswers = args.player1RightAnswers
        player2RightAnswers = args.player2RightAnswers

        showWinner()
    }


    private fun handleShareClicked(resultText: String) {
        val shareText = getString(R.string.results_activity_share_text, resultText)
        share(shareText)
    }


    private fun showWinner() {
        //Show the forfeit
        requireView().findViewById<TextView>(R.id.tvResultForfeit).text = args.forfeit

        //If both scores are same, then say its a draw
        if (player1RightAnswers == player2RightAnswers) {
            // On a draw these two texts replace the forfeit that was just shown.
            requireView().findViewById<TextView>(R.id.tvDontforget).text = getString(R.string.results_frag_its_your_lucky_day)
            requireView().findViewById<TextView>(R.id.tvResultForfeit).text = getString(R.string.results_frag_its_a_draw)
        }

        // For example, scores 3 and 5 give "<player1Name> 3 - 5 <player2Name>". The same string is
        // shared.
        val resultText = "$player1Name $player1RightAnswers - $player2RightAnswers $player2Name"
        requireView().findViewById<TextView>(R.id.tvFinalResult).text = resultText

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<Button>(R.id.btnShare)).setOnClickListener {
            handleShareClicked(resultText)
        }

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<Button>(R.id.btnRestart)).setOnClickListener {
            // Pops only while the results screen is current, so a second tap after navigating away
            // does not pop another destination.
            if (findNavController().currentDestination?.id == R.id.resultsFragment) findNavController().popBackStack()
        }


        // Runs on the main thread after a 3000 ms wait. It is skipped if the fragment has lost its
        // activity by then.
        launch {
            delay(3000L)
            activity?.let {
                val rateBottomSheetManager = RateBottomSheetManager(it)
                        .setInstallDays(0)
                        .setLaunchTimes(0)
                        .setRemindInterval(2)
                rateBottomSheetManager.monitor()

                // The sheet appears only when the manager's conditions hold. Choosing dislike
                // opens an email to the address in R.string.email, with the subject "Feedback".
                RateBottomSheet.showRateBottomSheetIfMeetsConditions(this@ResultsFragment, object : AskRateBottomSheet.ActionListener {
                    override fun onDislikeClickListener() {
                        email(getString(R.string.email), "Feedback")
                    }
                })
            }
        }
    }


    override fun onPause() {
        super.onPause()

        // Cancels the MainScope job, which stops the pending rating coroutine if it is still
        // waiting.
        cancel()
    }

}
