/*
 * Room queries for the questionsets table: one returns every set as observable data, the other
 * clears the table.
 */
package com.evvavan.couplequiz.questionrepo

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import com.evvavan.couplequiz.models.QuestionSets

@Dao
interface QuestionSetsDao {

    /**
     * Room re-emits this list each time the questionsets table changes.
     */
    @Query("SELECT * FROM questionsets")
    fun getQuestionSets(): LiveData<List<QuestionSets>>

    @Query("DELETE FROM questionsets")
    fun deleteAll()
}
