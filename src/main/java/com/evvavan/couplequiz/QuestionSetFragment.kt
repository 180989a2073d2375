/*
 * Shows the available question sets in a single-column grid and routes a tap either to forfeit
 * selection, carrying both player names and the chosen set id, or to the purchase screen for a pro
 * set when the user is not pro. An anonymous subclass of the list adapter supplies both callbacks
 * and also serves as the RecyclerView adapter. Two view models feed it: one delivers the list of
 * sets, the other the pro status, each pushed into the adapter as it changes. After the observers
 * are attached, a purchase query is started so the pro status can be refreshed.
 */
package com.evvavan.couplequiz

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvavan.couplequiz.viewmodels.BillingViewModel
import com.evvavan.couplequiz.viewmodels.QuestionSetsViewModel

class QuestionSetFragment : Fragment() {

    private val args: QuestionSetFragmentArgs by navArgs()

    private lateinit var billingViewModel: BillingViewModel

    private val LOG_TAG = "QuestionSetFragment"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_questionset_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides any soft keyboard still open on this window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)

        // One object serves as both the adapter and the receiver of its click callbacks.
        val onClickListener = object : QuestionSetRecyclerViewAdapter() {
            override fun onQuestionSetClicked(questionSetId: Int) {
                // These keys use the same names as QuestionFragment's arguments: playerOneName,
                // playerTwoName and questionSet.
                val bundle = bundleOf(
                    "playerOneName" to args.playerOneName,
                    "playerTwoName" to args.playerTwoName,
                    "questionSet" to questionSetId
                )

                Log.d(LOG_TAG, "Player 1: ${args.playerOneName} - Player 2: ${args.playerTwoName}")

                // Navigating only from this destination keeps repeated taps from calling an action
                // that would not resolve elsewhere.
                if (findNavController().currentDestination?.id == R.id.questionSetFragment) {
                    findNavController().navigate(
                        R.id.action_questionSetFragment_to_forfeitSelectFragment,
                        bundle
                    )
                }
            }

            override fun onProQuestionSetClickedAndNotPro() {
                if (findNavController().currentDestination?.id == R.id.questionSetFragment) {
                    findNavController().navigate(R.id.action_questionSetFragment_to_purchaseFragment)
                }
            }
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list)

        // Set the adapter
        recyclerView.context?.let {
            with(recyclerView) {
                // A span count of 1 gives one item per row.
                layoutManager = GridLayoutManager(context, 1)
                adapter = onClickListener
            }
        }

        val model = ViewModelProvider(this).get(QuestionSetsViewModel::class.java)

        model.allQuestionSets.observe(viewLifecycleOwner) {
            onClickListener.setQuestionSetsList(it)
        }

        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        billingViewModel.userPurchasedProLiveData.observe(viewLifecycleOwner) { purchased ->
            purchased?.let {
                onClickListener.setProStatus(it)
            }
        }
        // Runs after the observer above is registered, so the purchase result reaches the adapter.
        billingViewModel.queryPurchases()

    }

}
