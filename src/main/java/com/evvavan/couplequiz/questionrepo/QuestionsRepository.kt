package com.evvavan.couplequiz.questionrepo

import com.evvavan.couplequiz.models.Questions

class QuestionsRepository(val questionsDao: QuestionsDao) {

    /**
     * Returns only questions of set id despite the name; must run off the main thread.
     */
    fun getAllQuestions(id: Int) : List<Questions> {
        return questionsDao.getQuestionsForSet(id)
    }
}
