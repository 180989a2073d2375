// Stand-in for RateBottomSheet (com.mikhaellopez:ratebottomsheet), which no reachable registry
// serves: the "do you like the app?" bottom sheet. No calls the listener, Yes opens the app's
// store page, Later waits for the remind interval.
package com.mikhaellopez.ratebottomsheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AskRateBottomSheet : BottomSheetDialogFragment() {

    interface ActionListener {
        fun onDislikeClickListener()
    }

    var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val manager = RateBottomSheetManager(context)
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = "Do you like the app?"
                textSize = 20f
            })
            addView(Button(context).apply {
                text = "Yes"
                // Yes opens the store page at once in this stub, while the library first shows a
                // second sheet that asks the user to rate.
                setOnClickListener {
                    manager.setAnswered()
                    val page = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, page))
                    } catch (e: ActivityNotFoundException) {
                    }
                    dismiss()
                }
            })
            addView(Button(context).apply {
                text = "No"
                setOnClickListener {
                    manager.setAnswered()
                    listener?.onDislikeClickListener()
                    dismiss()
                }
            })
            addView(Button(context).apply {
                text = "Later"
                setOnClickListener {
                    manager.setRemindLater()
                    dismiss()
                }
            })
        }
    }
}
