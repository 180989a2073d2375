/*
 * Resolves the launcher activity from the package manager instead of naming a class, drives it
 * through setup and waits for posted work. It then walks the visible view tree of the window, and
 * of a dialog if one is showing, for texts, and records any activity that the first one started.
 * Finally it renders the window into a PNG under the NATIVE graphics mode, so the drawing has real
 * pixels.
 */
package com.evvavan.couplequiz

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

import java.io.File

/**
 * The app's start, run by the README's start command (not part of the test suite): the launcher
 * intent starts its activity under Robolectric; its window goes to target/start/window.png, the
 * texts it shows to target/start/texts.txt, and the activity it starts next is named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Class.forName yields Class<*>, so the cast to Class<Activity> is unchecked.
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        settle()

        val out = File("target/start").apply { mkdirs() }
        val texts = mutableListOf("Started: ${activity.javaClass.name}")
        collectTexts(activity.window.decorView, texts)
        // Only the latest dialog is read, and only while it is showing.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            texts += "Dialog:"
            collectTexts(it.window!!.decorView, texts)
        }
        // Null when the activity started nothing, which is written as none.
        val next: Intent? = shadowOf(activity).nextStartedActivity
        texts += "Next activity: ${next?.component?.className ?: "none"}"
        File(out, "texts.txt").writeText(texts.joinToString("\n") + "\n")

        val root = activity.window.decorView
        // Uses the decor view's laid-out size; createBitmap throws if either side is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "window.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(texts.joinToString("\n"))
        println("Window: ${File(out, "window.png").absolutePath}")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A view that is not VISIBLE is skipped with its whole subtree; an empty text view adds
        // its hint in brackets, so an empty field hinted Name gives [Name].
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            if (view.text.isNotEmpty()) texts += view.text.toString()
            else if (!view.hint.isNullOrEmpty()) texts += "[${view.hint}]"
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }

    private fun settle() {
        // Twenty rounds of idling, each followed by a 50 ms sleep, give about one second for
        // background work to post its results to the main looper.
        repeat(20) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
