package com.evvavan.couplequiz.questionrepo

import com.evvavan.couplequiz.models.Questions

class QuestionsRepository(val questionsDao: QuestionsDao) {

    /**
     * Returns the questions of set id; must run off the main thread.
     */
    fun getQuestionsForSet(id: Int) : List<Questions> {
        return questionsDao.getQuestionsForSet(id)
    }
}
