/*
 * Shows one randomly drawn forfeit from a string-array resource and lets players re-roll it or
 * accept it. Re-rolling starts a main-thread coroutine that redraws the text ten times, 100 ms
 * apart, with both buttons unclickable until it finishes. Accepting reads the text currently shown
 * and passes it to the question screen, along with the player names and question set this screen
 * received. The running shuffle is kept so it can be cancelled when the view goes away.
 */
package com.evvavan.couplequiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.thekhaeng.pushdownanim.PushDownAnim
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForfeitSelectFragment : Fragment() {


    /** Variables **/
    private lateinit var mForfeitList: MutableList<String>
    private val args: ForfeitSelectFragmentArgs by navArgs()
    /**
     * Holds only the most recent shuffle; each re-roll tap replaces it.
     */
    private var shuffleJob: Job? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forfeit_select, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Get the forfeit list
        mForfeitList = resources.getStringArray(R.array.forfeits).toMutableList()
        // Needs the view, so it runs here rather than in onCreateView, which has not returned the
        // view yet.
        setForfeitText()

        val mBtnReRoll = requireView().findViewById<Button>(R.id.btnReRoll)
        PushDownAnim.setPushDownAnimTo(mBtnReRoll).setOnClickListener { shuffleJob = GlobalScope.launch(Dispatchers.Main){ animateForfeit() }}

        val mBtnAccept = requireView().findViewById<Button>(R.id.btnAccept)
        PushDownAnim.setPushDownAnimTo(mBtnAccept).setOnClickListener {
            val thisView = requireView().findViewById<TextView>(R.id.tvForfeit)
            // The forfeit is read from the screen, so it is whatever the last shuffle frame
            // displayed.
            choseForfeit(thisView.text.toString())
        }
    }


    override fun onDestroyView() {
        // The shuffle looks up this view, so it ends with it.
        shuffleJob?.cancel()
        super.onDestroyView()
    }


    private fun choseForfeit(forfeitPass: String) {

        // Transfer the forfeit to the Question fragment
        val args = Bundle()
        args.putString("playerOneName", this.args.playerOneName)
        args.putString("playerTwoName", this.args.playerTwoName)
        args.putInt("questionSet", this.args.questionSet)
        args.putString("forfeit", forfeitPass)

        val currentFragment: NavDestination? = findNavController().currentDestination
        // Guards against a second tap after navigation has already begun, when the action would no
        // longer belong to the current destination.
        if (currentFragment?.id == R.id.forfeitSelectFragment) {
            findNavController().navigate(R.id.action_forfeitSelectFragment_to_questionFragment, args)
        }
    }


    private fun setForfeitText() {
        // Set the forfeit text view to a random forfeit from the list
        val tvForfeitText = requireView().findViewById<TextView>(R.id.tvForfeit)
        // random() throws on an empty list, so the forfeits array needs at least one entry; the
        // same forfeit can be drawn twice in a row.
        tvForfeitText?.apply{ text = mForfeitList.random() }
    }


    private suspend fun animateForfeit() {

        // Disable buttons for animation
        requireView().findViewById<Button>(R.id.btnAccept)?.isClickable = false
        requireView().findViewById<Button>(R.id.btnReRoll)?.isClickable = false

        // Ten draws at 100 ms each take about one second and end on the tenth pick.
        for (i in 0..9) {
            delay(100)
            setForfeitText()
        }

        // Reset buttons
        requireView().findViewById<Button>(R.id.btnAccept)?.isClickable = true
        requireView().findViewById<Button>(R.id.btnReRoll)?.isClickable = true

    }

}
