/*
 * Shows the question sets as clickable rows and locks the ones that need a pro entitlement the
 * user lacks. The list and the pro status are stored through their setters, and each change
 * redraws every row. onBindViewHolder uses both values to pick each row's look and its click
 * action. Clicks go to two open hooks that do nothing here, so a subclass overrides them to react.
 */
package com.evvavan.couplequiz

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.evvavan.couplequiz.billingrepo.localdb.ProStatus
import com.evvavan.couplequiz.models.QuestionSets
import com.thekhaeng.pushdownanim.PushDownAnim

open class QuestionSetRecyclerViewAdapter :
        RecyclerView.Adapter<QuestionSetRecyclerViewAdapter.ViewHolder>() {

    private var mQuestionSetList = listOf<QuestionSets>()
    private var mIsPro = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.fragment_questionset, parent, false)
            )


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val questionSet = mQuestionSetList[position]

        // A row is locked only when its set requires pro and mIsPro is false. Both branches set
        // the background, drawable, visibility and click listener, because holders are recycled
        // and a row bound as locked would otherwise keep its lock when reused for an unlocked set.
        if (questionSet.pro_required && !mIsPro) {
            holder.mLayout.setBackgroundColor(Color.parseColor("#80302F2F"))
            holder.mIdView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_lock_white_24dp, 0, 0)

            holder.mIdView.visibility = View.GONE
            holder.lockView.visibility = View.VISIBLE

            // Locked rows ignore the set id and only report that a pro set was tapped.
            PushDownAnim.setPushDownAnimTo(holder.itemView).setOnClickListener {
                onProQuestionSetClickedAndNotPro()
            }
        } else {
            holder.mLayout.setBackgroundResource(R.color.dark_menu_button_colour)
            holder.mIdView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            holder.mIdView.text = mQuestionSetList[position].question_set_id.toString()

            holder.mIdView.visibility = View.VISIBLE
            holder.lockView.visibility = View.GONE

            PushDownAnim.setPushDownAnimTo(holder.itemView).setOnClickListener {
                onQuestionSetClicked(questionSet.question_set_id)
            }
        }
    }

    /**
     * No-op default, called for a tap on a locked row.
     */
    open fun onProQuestionSetClickedAndNotPro() {}

    /**
     * No-op default, given the id of the tapped unlocked set.
     */
    open fun onQuestionSetClicked(questionSetId: Int) {}


    override fun getItemCount(): Int = mQuestionSetList.size


    fun setQuestionSetsList(list: List<QuestionSets>) {
        // List equality compares element by element, so passing an equal list skips the full
        // redraw.
        if (list != mQuestionSetList) {
            mQuestionSetList = list
            notifyDataSetChanged()
        }
    }


    fun setProStatus(status: ProStatus) {
        // The rows already bound are redrawn, so a status that arrives after the list unlocks them.
        if (status.entitled != mIsPro) {
            mIsPro = status.entitled
            notifyDataSetChanged()
        }
    }


    /**
     * The three child views are looked up once per holder and reused on every bind.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val mIdView: TextView = mView.findViewById(R.id.item_number)
        val lockView: ImageView = mView.findViewById(R.id.imgLock)
        val mLayout: ConstraintLayout = mView.findViewById(R.id.itemLayout)
    }
}
