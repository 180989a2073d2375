/*
 * Exposes the DAO's observable list of all question sets, fetched once when the repository is
 * built.
 */
package com.evvavan.couplequiz.questionrepo

import androidx.lifecycle.LiveData

import com.evvavan.couplequiz.models.QuestionSets

class QuestionSetsRepository(questionSetsDao: QuestionSetsDao) {

    val allQuestionSets: LiveData<List<QuestionSets>> = questionSetsDao.getQuestionSets()
}
