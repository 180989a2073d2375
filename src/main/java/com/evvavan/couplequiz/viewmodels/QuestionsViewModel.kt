/*
 * Loads the questions of one set on request and publishes them through allQuestions.
 * getQuestionsForSet starts a coroutine on the main thread and runs the query on the IO
 * dispatcher. The result is then set back on the main thread. Clearing the view model cancels the
 * shared job, which stops any load still in flight.
 */
package com.evvavan.couplequiz.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.evvavan.couplequiz.models.Questions
import com.evvavan.couplequiz.questionrepo.QuestionsDb
import com.evvavan.couplequiz.questionrepo.QuestionsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: QuestionsRepository

    private var viewModelJob = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    val allQuestions = MutableLiveData<List<Questions>>()

    init {
        val questionsDao = QuestionsDb.getDatabase(application).questionsDao()
        repository = QuestionsRepository(questionsDao)
    }

    fun getQuestionsForSet(id: Int) {
        uiScope.launch {
            // setValue needs the main thread, which uiScope provides; if calls overlap, the one
            // that finishes last decides the value.
            allQuestions.value = getQuestionsFromDb(id)
        }
    }

    private suspend fun getQuestionsFromDb(id: Int): List<Questions> {
        // Moves the blocking DAO call off the main thread.
        return withContext(Dispatchers.IO) {
            repository.getQuestionsForSet(id)
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
