// Stand-in for Anko's Fragment intent helpers (org.jetbrains.anko:anko-support-v4), which no
// reachable registry serves: each starts the matching intent and says whether one started.
package org.jetbrains.anko.support.v4

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

/** Opens the URL in a browser. */
fun Fragment.browse(url: String, newTask: Boolean = false): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return start(intent)
}

/** Opens an email to the address with the subject in a mail app. */
fun Fragment.email(email: String, subject: String = ""): Boolean {
    // Unlike Anko, which also takes body text and adds each extra only when not empty, the subject
    // is always added.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
    return start(intent)
}

/** Offers the text to the apps that can send it, through a chooser. */
fun Fragment.share(text: String): Boolean {
    val intent = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text)
    return start(Intent.createChooser(intent, null))
}

private fun Fragment.start(intent: Intent): Boolean =
    try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
