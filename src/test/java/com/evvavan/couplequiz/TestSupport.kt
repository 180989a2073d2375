/*
 * Shared helpers that tests call in a fixed order: reset in @Before, then launchMain, then clicks
 * and settles. reset clears the static singletons, the ViewModel factory and the logs by
 * reflection, because Robolectric gives every test a new Application. launchMain seeds the
 * preferences the app reads at start. click and startGame end in settle, so Room's background
 * queries have delivered before a test asserts.
 */
package com.evvavan.couplequiz

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.evvavan.couplequiz.billingrepo.BillingRepository
import com.evvavan.couplequiz.billingrepo.localdb.LocalBillingDb
import com.evvavan.couplequiz.billingrepo.localdb.ProStatus
import com.evvavan.couplequiz.questionrepo.QuestionsDb

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

import java.time.Duration

/** Helpers shared by the tests: a fresh app state, and running the app as a user would. */
object TestSupport {

    /**
     * A getter, so it always returns the current test's application rather than one captured
     * earlier.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Each test gets a new application, so the app's singletons must not outlive it. */
    fun reset() {
        // Each class must declare a static field named INSTANCE, or getDeclaredField throws
        // NoSuchFieldException; setting it to null drops the previous test's instance.
        for (holder in listOf(BillingRepository::class.java, LocalBillingDb::class.java, QuestionsDb::class.java)) {
            holder.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        // The ViewModels' factory keeps the first test's application in a static field.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // Empties the log record, so logs() sees only this test's lines.
        ShadowLog.clear()
    }

    fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    fun launchMain(introDone: Boolean = true, consentSeen: Boolean = true): ActivityController<MainActivity> {
        // commit writes synchronously, so MainActivity reads these flags in its first onCreate;
        // the defaults skip both the intro and the consent dialog.
        prefs().edit()
            .putBoolean("IntroActivityCompleted", introDone)
            .putBoolean("has_seen_consent_dialog", consentSeen)
            .commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() }
    }

    /** Runs the main looper until Room's background queries have posted their results. */
    fun settle() {
        // Fifteen rounds of idling, each followed by a 20 ms sleep, give other threads time to
        // post; the final idle runs whatever arrived during the last sleep.
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun advance(duration: Duration) {
        // idleFor moves the looper's clock forward and runs the tasks that fall due, then settle
        // collects any background results they started.
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        settle()
    }

    /** Database writes are refused on the main thread, as in the app. */
    fun onBackground(block: () -> Unit) {
        var error: Throwable? = null
        // The block runs on a new thread that is joined before returning; its exception, including
        // a failed assertion, is rethrown here, so the test fails on its own thread.
        Thread { try { block() } catch (t: Throwable) { error = t } }.apply { start(); join() }
        error?.let { throw it }
    }

    fun storeProStatus(entitled: Boolean) = onBackground {
        LocalBillingDb.getInstance(app).entitlementsDao().insert(ProStatus(entitled))
    }

    /**
     * Null when no destination is set.
     */
    fun MainActivity.destination() = findNavController(R.id.nav_host).currentDestination?.id

    /**
     * The last fragment in the nav host's child manager is the one on screen; the !! throws if the
     * host is missing.
     */
    fun MainActivity.currentFragment(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.last()

    fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    fun MainActivity.startGame(one: String, two: String) {
        findViewById<EditText>(R.id.etPlayer1Name).setText(one)
        findViewById<EditText>(R.id.etPlayer2Name).setText(two)
        click(R.id.btnMainMenuStart)
    }

    /** The question-set list's rows, laid out so that every set has one. */
    fun MainActivity.setRows(): List<View> {
        // Measures with 0, which is UNSPECIFIED, then lays out a 1000 by 5000 box so the list
        // creates its rows; only rows that fit in that height are returned.
        val list = findViewById<RecyclerView>(R.id.list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun findByText(root: View, text: String): View? {
        // Depth-first search that returns the first view whose text equals the given text exactly,
        // or null.
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findByText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Keeps only the message of each log line, not its level.
     */
    fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }
}
