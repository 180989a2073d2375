// Stand-in for RateBottomSheet (com.mikhaellopez:ratebottomsheet), which no reachable registry
// serves: keeps the first-install date, the launch count and the answer in SharedPreferences and
// says whether the rating prompt is due.
package com.mikhaellopez.ratebottomsheet

import android.content.Context
import java.util.concurrent.TimeUnit

class RateBottomSheetManager(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setInstallDays(days: Int) = apply { installDays = days }

    fun setLaunchTimes(times: Int) = apply { launchTimes = times }

    fun setRemindInterval(days: Int) = apply { remindInterval = days }

    /** Counts one launch, and keeps the date of the first. */
    fun monitor() {
        val editor = prefs.edit()
        if (!prefs.contains(KEY_INSTALL_DATE)) editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply()
    }

    internal fun shouldShowRateBottomSheet(): Boolean {
        val now = System.currentTimeMillis()
        return !prefs.getBoolean(KEY_ANSWERED, false) &&
            prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes &&
            now - prefs.getLong(KEY_INSTALL_DATE, now) >= TimeUnit.DAYS.toMillis(installDays.toLong()) &&
            now - prefs.getLong(KEY_REMIND_DATE, 0) >= TimeUnit.DAYS.toMillis(remindInterval.toLong())
    }

    /** Yes or no: the prompt is not shown again. */
    internal fun setAnswered() = prefs.edit().putBoolean(KEY_ANSWERED, true).apply()

    /** Later: the prompt waits for the remind interval. */
    internal fun setRemindLater() = prefs.edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).apply()

    companion object {
        private const val PREFS_NAME = "rate_bottom_sheet"
        private const val KEY_INSTALL_DATE = "install_date"
        private const val KEY_LAUNCH_TIMES = "launch_times"
        private const val KEY_REMIND_DATE = "remind_date"
        private const val KEY_ANSWERED = "answered"

        private var installDays = 10
        private var launchTimes = 10
        private var remindInterval = 1
    }
}
