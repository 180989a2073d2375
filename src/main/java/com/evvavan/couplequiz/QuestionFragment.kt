/*
 * Runs a two-player yes/no quiz round: it asks the view model for one question set, shuffles what
 * comes back and steps through it with both players answering each question in turn. Player one
 * answers first and player two second; only player two's answer moves questionNumber on, and a
 * "yes" tap adds one to the active player's correct-answer count. setQuestion is the single point
 * where the screen is refreshed after each tap, showing the question text, header number,
 * answering name, an entry animation and a timed transition overlay. Once questionNumber runs past
 * the list, names, totals and the forfeit argument are bundled and sent to the results screen.
 */
package com.evvavan.couplequiz

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evvavan.couplequiz.models.Questions
import com.evvavan.couplequiz.viewmodels.QuestionsViewModel
import com.thekhaeng.pushdownanim.PushDownAnim

class QuestionFragment : Fragment() {

    private val args: QuestionFragmentArgs by navArgs()

    private var questionsList: List<Questions> = emptyList()
    /**
     * One-based, so the question shown is questionsList[questionNumber - 1]; for example,
     * questionNumber 3 shows the third shuffled question.
     */
    private var questionNumber = 1
    /**
     * Only 1 or 2; both players answer the same question before questionNumber advances.
     */
    private var activePlayer = 1

    private lateinit var playerOneName: String
    private lateinit var playerTwoName: String
    private var playerOneCorrectAnswers = 0
    private var playerTwoCorrectAnswers = 0

    private val questionsViewModel: QuestionsViewModel by viewModels()

    private val LOG_TAG = "QuestionFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the navigation argument arrived as null.
        playerOneName = args.playerOneName!!
        playerTwoName = args.playerTwoName!!

        questionsViewModel.getQuestionsForSet(args.questionSet)

        Log.d(LOG_TAG, "Getting questions for id: ${args.questionSet}")

        // Every emission reshuffles the list and calls startGame again, which rebinds the buttons
        // and redraws the current position; questionNumber, activePlayer and both scores are not
        // reset here.
        questionsViewModel.allQuestions.observe(viewLifecycleOwner) {
            questionsList = it.shuffled()
            Log.d(LOG_TAG, "Questions: $it ")
            startGame()
        }
    }

    private fun startGame() {
        setQuestion()

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<Button>(R.id.btnNo)).setOnClickListener {
            handleButtonNoClicked()
        }

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<Button>(R.id.btnYes))
            .setOnClickListener {
                handleButtonYesClicked()
            }
    }

    private fun setQuestion() {
        // With 10 questions, questionNumber 10 shows index 9, while 11 fails this check and ends
        // the round.
        if (questionNumber - 1 < questionsList.size) {
            requireView().findViewById<TextView>(R.id.tvQuestion).text =
                questionsList[questionNumber - 1].question_text
            requireView().findViewById<TextView>(R.id.tvQuestionTitle).text =
                getString(R.string.app_bar_question_number, questionNumber)

            setNames()
            animateViews()
            showSplashScreen()
        } else {
            questionNumber = 1

            val bundle = bundleOf(
                "player1Name" to playerOneName,
                "player2Name" to playerTwoName,
                "player1RightAnswers" to playerOneCorrectAnswers,
                "player2RightAnswers" to playerTwoCorrectAnswers,
                "forfeit" to args.forfeit
            )

            // Navigating only while this fragment is still the current destination keeps a second
            // trigger from calling an action that would not resolve from another destination.
            if (findNavController().currentDestination?.id == R.id.questionFragment) {
                findNavController().navigate(
                    R.id.action_questionFragment_to_resultsFragment,
                    bundle
                )
            }
        }
    }

    private fun handleButtonNoClicked() {
        // Taps are ignored once the round has run past the last question.
        if (questionNumber - 1 < questionsList.size) {
            if (activePlayer == 1) {
                activePlayer = 2
            } else {
                activePlayer = 1
                // The second player's answer completes the question, so the next one is shown with
                // player one answering.
                questionNumber += 1
            }
            // The same question is redrawn for player two when only activePlayer changed.
            setQuestion()
        }
    }

    private fun handleButtonYesClicked() {
        if (questionNumber - 1 < questionsList.size) {
            if (activePlayer == 1) {
                playerOneCorrectAnswers += 1
                activePlayer = 2
            } else {
                playerTwoCorrectAnswers += 1
                activePlayer = 1
                questionNumber += 1
            }

            setQuestion()
        }
    }

    private fun showSplashScreen() {
        if (requireView().findViewById<TextView>(R.id.tvTransitionNumber) != null) {
            requireView().findViewById<ConstraintLayout>(R.id.questionTransition)?.visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvTransitionNumber).text =
                questionNumber.toString()
            // The two names are passed to the turn text in opposite orders depending on which
            // player is active.
            if (activePlayer == 1) {
                requireView().findViewById<TextView>(R.id.tvTransitionTurn).text =
                    this.getString(R.string.question_turn_to_hold, playerTwoName, playerOneName)
            } else {
                requireView().findViewById<TextView>(R.id.tvTransitionTurn).text =
                    this.getString(R.string.question_turn_to_hold, playerOneName, playerTwoName)
            }
        }
        // The hide is scheduled every time, even when the overlay was not made visible, and runs
        // 4000 ms later.
        requireView().findViewById<ConstraintLayout>(R.id.questionTransition)?.postDelayed({
            // The view may already be gone when the delayed hide runs
            view?.findViewById<ConstraintLayout>(R.id.questionTransition)?.visibility =
                View.GONE
        }, 4000)
    }

    private fun animateViews() {
        val myAnim = AnimationUtils.loadAnimation(context, R.anim.animation)
        requireView().findViewById<ConstraintLayout>(R.id.mainLayout).startAnimation(myAnim)
    }

    private fun setNames() {
        if (activePlayer == 1) {
            requireView().findViewById<TextView>(R.id.tvQuestionAnswering).text =
                "$playerOneName..."
        } else {
            requireView().findViewById<TextView>(R.id.tvQuestionAnswering).text =
                "$playerTwoName..."
        }
    }
}
