/*
 * Gives the UI an observable list of all question sets. The list comes from the shared QuestionsDb
 * instance through a QuestionSetsRepository built in init.
 */
package com.evvavan.couplequiz.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.evvavan.couplequiz.models.QuestionSets
import com.evvavan.couplequiz.questionrepo.QuestionSetsRepository
import com.evvavan.couplequiz.questionrepo.QuestionsDb

class QuestionSetsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: QuestionSetsRepository
    val allQuestionSets: LiveData<List<QuestionSets>>

    init {
        val questionsDao = QuestionsDb.getDatabase(application).questionSetsDao()
        repository = QuestionSetsRepository(questionsDao)
        // Set only once here; Room runs the query off the main thread while the LiveData has
        // observers.
        allQuestionSets = repository.allQuestionSets
    }
}
