/*
 * Room queries for the questions table: a blocking read of one set, an observable read of all
 * rows, and a delete that clears the table.
 */
package com.evvavan.couplequiz.questionrepo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import com.evvavan.couplequiz.models.Questions

@Dao
interface QuestionsDao {

    /**
     * The return is a plain List, so this call blocks and must run off the main thread; an id with
     * no rows yields an empty list.
     */
    @Query("SELECT * FROM questions WHERE question_set_id = :id")
    fun getQuestionsForSet(id: Int): List<Questions>

    @Query("SELECT * FROM questions")
    fun getAllQuestions(): LiveData<List<Questions>>

    @Query("DELETE FROM questions")
    fun deleteAll()
}
