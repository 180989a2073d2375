/*
 * Drives MainActivity and IntroActivity under Robolectric along the path from the menu to the
 * results screen, checking navigation destinations, dialogs, started intents and on-screen text.
 * TestSupport.reset runs before every test, and each test launches its own activity, so no test
 * depends on another's state. Expected values come from string resources and from the bundled
 * questions file read directly with SQLite. That way set counts and question texts follow the
 * shipped content instead of being hard-coded.
 */
package com.evvavan.couplequiz

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.evvavan.couplequiz.TestSupport.advance
import com.evvavan.couplequiz.TestSupport.app
import com.evvavan.couplequiz.TestSupport.click
import com.evvavan.couplequiz.TestSupport.currentFragment
import com.evvavan.couplequiz.TestSupport.destination
import com.evvavan.couplequiz.TestSupport.findByText
import com.evvavan.couplequiz.TestSupport.launchMain
import com.evvavan.couplequiz.TestSupport.logs
import com.evvavan.couplequiz.TestSupport.prefs
import com.evvavan.couplequiz.TestSupport.setRows
import com.evvavan.couplequiz.TestSupport.settle
import com.evvavan.couplequiz.TestSupport.startGame
import com.evvavan.couplequiz.TestSupport.text
import com.google.android.gms.ads.AdView
import com.mikhaellopez.ratebottomsheet.AskRateBottomSheet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

/** Jobs 1 to 7: start, intro, a new game, question sets, forfeit, round and results. */
@RunWith(RobolectricTestRunner::class)
class GameFlowTest {

    /**
     * Loaded on first use; each forfeit shown on screen must be one of these strings.
     */
    private val forfeits by lazy { app.resources.getStringArray(R.array.forfeits).toList() }

    @Before
    fun setUp() = TestSupport.reset()

    private fun assetQuery(sql: String): List<String> {
        // The path is resolved against the test process's working directory, and the file is
        // opened read-only so the asset is not changed.
        val db = SQLiteDatabase.openDatabase("src/main/assets/databases/questions", null, SQLiteDatabase.OPEN_READONLY)
        // Collects column 0 of every row as text; use closes the cursor, and the database is
        // closed right after.
        return db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            .also { db.close() }
    }

    @Test
    fun startShowsMainMenuWithBannerBelow() {
        val activity = launchMain().get()
        assertEquals(R.id.mainMenuFragment, activity.destination())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnMainMenuStart).visibility)
        // The banner must be the first child of ad_view_container.
        assertTrue(activity.findViewById<android.view.ViewGroup>(R.id.ad_view_container).getChildAt(0) is AdView)
    }

    @Test
    fun firstRunOpensIntroWhoseFinishStoresCompletionAndRestartsMain() {
        // With introDone set to false, MainActivity starts the intro instead of staying on the
        // menu.
        val main = launchMain(introDone = false).get()
        val introIntent = shadowOf(main).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, introIntent.component!!.className)

        val intro = Robolectric.buildActivity(IntroActivity::class.java, introIntent).setup().get()
        val root = intro.window.decorView
        assertNotNull(findByText(root, "Welcome to CouplesQuiz"))
        // Eight Next clicks move from the welcome slide to the last one, where Finish replaces
        // Next.
        repeat(8) { findByText(root, "Next")!!.performClick() }
        assertNotNull(findByText(root, "We have a winner!"))
        findByText(root, "Finish")!!.performClick()

        assertTrue(prefs().getBoolean("IntroActivityCompleted", false))
        val next = shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // NEW_TASK together with CLEAR_TASK means back from the fresh MainActivity cannot return
        // to the intro.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun skipEndsTheIntroAndHowToPlayOpensItAgain() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        findByText(intro.window.decorView, "Skip")!!.performClick()
        // Skip stores the same completion flag as Finish.
        assertTrue(prefs().getBoolean("IntroActivityCompleted", false))

        val main = launchMain().get()
        main.click(R.id.btnMainMenuHow)
        assertEquals(IntroActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun blankNameShowsOopsInsteadOfStarting() {
        val activity = launchMain().get()
        // A name made only of spaces counts as blank.
        activity.startGame("  ", "Bob")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Oops", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The dialog takes the place of navigation, so the menu stays the destination.
        assertEquals(R.id.mainMenuFragment, activity.destination())
    }

    @Test
    fun startListsTheSetsAndLocksProSetsForAUserWithoutPro() {
        val activity = launchMain().get()
        activity.startGame("Alice", "Bob")
        assertEquals(R.id.questionSetFragment, activity.destination())
        assertEquals(1, logs("MainActivity").count { it == "observeShouldShow" })

        val list = activity.findViewById<RecyclerView>(R.id.list)
        val proIds = assetQuery("SELECT question_set_id FROM questionsets WHERE pro_required = 1")
        // The list shows every set in the asset, free or pro.
        assertEquals(assetQuery("SELECT question_set_id FROM questionsets").size, list.adapter!!.itemCount)
        // Guards the lock check below, since with no pro sets, zero locked rows would pass
        // trivially.
        assertTrue(proIds.isNotEmpty())
        val rows = activity.setRows()
        val locked = rows.filter { it.findViewById<ImageView>(R.id.imgLock).visibility == View.VISIBLE }
        // A user without pro sees exactly one lock per pro set.
        assertEquals(proIds.size, locked.size)

        // Tapping a locked set opens the purchase screen instead of a game.
        locked.first().performClick(); settle()
        assertEquals(R.id.purchaseFragment, activity.destination())
        activity.click(R.id.btnBack)
        assertEquals(R.id.questionSetFragment, activity.destination())
    }

    @Test
    fun freeSetLeadsThroughForfeitToARoundAndTheResults() {
        val activity = launchMain().get()
        activity.startGame("Alice", "Bob")
        // Set 1 leads to the forfeit screen here, so it must be free in the asset.
        val free = activity.setRows().first { it.findViewById<TextView>(R.id.item_number).text == "1" }
        free.performClick(); settle()
        assertEquals(R.id.forfeitSelectFragment, activity.destination())

        assertTrue(activity.text(R.id.tvForfeit) in forfeits)
        // Leaving mid-shuffle must not let the shuffle reach the destroyed screen.
        val crashes = mutableListOf<Throwable>()
        // Exceptions thrown on the test thread during the delay are collected here instead of
        // surfacing elsewhere.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        activity.click(R.id.btnReRoll)
        activity.onBackPressed()
        // 1100 ms is past the shuffle's end, so any pending update has run before the assertion.
        advance(Duration.ofMillis(1100))
        // Restores the default handler so that later errors are reported normally.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
        // Re-enters the forfeit screen for the real round.
        activity.setRows().first { it.findViewById<TextView>(R.id.item_number).text == "1" }.performClick(); settle()

        activity.click(R.id.btnReRoll)
        // Accept stays disabled while the shuffle runs and becomes clickable once it ends.
        assertFalse(activity.findViewById<Button>(R.id.btnAccept).isClickable)
        advance(Duration.ofMillis(1100))
        assertTrue(activity.findViewById<Button>(R.id.btnAccept).isClickable)
        val forfeit = activity.text(R.id.tvForfeit)
        assertTrue(forfeit in forfeits)
        activity.click(R.id.btnAccept)
        assertEquals(R.id.questionFragment, activity.destination())

        // The hand-over screen is up before the first answer.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.questionTransition).visibility)
        val setQuestions = assetQuery("SELECT question_text FROM questions WHERE question_set_id = 1")
        val asked = mutableListOf<String>()
        // Alice is right twice, Bob once: Yes credits whoever answers, No nobody.
        val answers = listOf(R.id.btnYes, R.id.btnNo, R.id.btnYes, R.id.btnYes, R.id.btnNo, R.id.btnNo,
            R.id.btnNo, R.id.btnNo, R.id.btnNo, R.id.btnNo)
        // An even i means Alice answers after Bob hands over, and an odd i means Bob answers; the
        // title counts pairs, so i = 0 and 1 show Question 1 and i = 8 and 9 show Question 5.
        answers.forEachIndexed { i, answer ->
            val answering = if (i % 2 == 0) "Alice" else "Bob"
            val holding = if (i % 2 == 0) "Bob" else "Alice"
            assertEquals("$answering...", activity.text(R.id.tvQuestionAnswering))
            assertEquals("Question ${i / 2 + 1}", activity.text(R.id.tvQuestionTitle))
            assertEquals(app.getString(R.string.question_turn_to_hold, holding, answering), activity.text(R.id.tvTransitionTurn))
            // One text is recorded per pair, so the match below needs set 1 to hold exactly these
            // five questions, each asked once.
            if (i % 2 == 0) asked += activity.text(R.id.tvQuestion)
            activity.click(answer)
        }
        // Sorted, so only which questions appear is checked, not their order.
        assertEquals(setQuestions.sorted(), asked.sorted())

        assertEquals(R.id.resultsFragment, activity.destination())
        // The tally follows the answers above: Yes at i = 0 and 2 for Alice and at i = 3 for Bob.
        assertEquals("Alice 2 - 1 Bob", activity.text(R.id.tvFinalResult))
        // The forfeit chosen before the round is carried through to the results.
        assertEquals(forfeit, activity.text(R.id.tvResultForfeit))
    }

    /**
     * Navigates straight to the results with fixed scores and skips the round; the results
     * destination takes player1 and player2 argument names, unlike the playerOne and playerTwo
     * names used earlier.
     */
    private fun showResults(one: Int, two: Int): MainActivity {
        val activity = launchMain().get()
        val nav = activity.findNavController(R.id.nav_host)
        nav.navigate(R.id.action_mainMenuFragment_to_questionSetFragment, bundleOf("playerOneName" to "Alice", "playerTwoName" to "Bob"))
        nav.navigate(R.id.action_questionSetFragment_to_forfeitSelectFragment, bundleOf("playerOneName" to "Alice", "playerTwoName" to "Bob", "questionSet" to 1))
        nav.navigate(R.id.action_forfeitSelectFragment_to_questionFragment, bundleOf("playerOneName" to "Alice", "playerTwoName" to "Bob", "questionSet" to 1, "forfeit" to "Sing"))
        nav.navigate(R.id.action_questionFragment_to_resultsFragment, bundleOf("player1Name" to "Alice", "player2Name" to "Bob",
            "player1RightAnswers" to one, "player2RightAnswers" to two, "forfeit" to "Sing"))
        settle()
        return activity
    }

    @Test
    fun equalScoresShowTheDrawInsteadOfTheForfeit() {
        // A 3 - 3 score is a draw, which replaces both the forfeit text and the reminder line.
        val activity = showResults(3, 3)
        assertEquals("Alice 3 - 3 Bob", activity.text(R.id.tvFinalResult))
        assertEquals(app.getString(R.string.results_frag_its_a_draw), activity.text(R.id.tvResultForfeit))
        assertEquals(app.getString(R.string.results_frag_its_your_lucky_day), activity.text(R.id.tvDontforget))
    }

    @Test
    fun resultsShareRestartAndTheRatingPromptsDislike() {
        // At 4 - 1 the screen shows the forfeit itself.
        val activity = showResults(4, 1)
        assertEquals("Sing", activity.text(R.id.tvResultForfeit))

        activity.click(R.id.btnShare)
        // Share goes through a chooser that wraps a text intent carrying the score line.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.results_activity_share_text, "Alice 4 - 1 Bob"), shared.getStringExtra(Intent.EXTRA_TEXT))

        val results = activity.currentFragment()
        // The rating sheet appears only after a delay, and three seconds of clock time bring it
        // up.
        advance(Duration.ofSeconds(3))
        val sheet = results.childFragmentManager.fragments.filterIsInstance<AskRateBottomSheet>().single()
        // Answering No opens an email intent to the address in R.string.email.
        findByText(sheet.requireView(), "No")!!.performClick()
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)
        assertEquals(app.getString(R.string.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))

        // Restart returns to the set list rather than the main menu.
        activity.click(R.id.btnRestart)
        assertEquals(R.id.questionSetFragment, activity.destination())
    }
}
