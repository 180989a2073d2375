/*
 * Room database holding the questionsets and questions tables, shared through a single instance
 * from getDatabase. The first call builds it and copies its contents from a bundled asset. Later
 * calls return the cached instance without taking the lock.
 */
package com.evvavan.couplequiz.questionrepo

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.evvavan.couplequiz.models.QuestionSets
import com.evvavan.couplequiz.models.Questions

@Database(entities = [QuestionSets::class, Questions::class], version = 4)
abstract class QuestionsDb : RoomDatabase() {

    abstract fun questionSetsDao(): QuestionSetsDao
    abstract fun questionsDao(): QuestionsDao

    companion object {
        /**
         * Volatile makes the instance written in one thread visible to the unlocked read in other
         * threads.
         */
        @Volatile
        private var INSTANCE: QuestionsDb? = null

        private var DATABASE_NAME = "questions_db"

        fun getDatabase(context: Context): QuestionsDb {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Checks again under the lock, because another thread may have built the instance
                // while this one waited.
                INSTANCE?.let { return it }
                // The application context keeps the singleton from holding an activity. At version
                // 4 with no migrations, a version change makes Room drop and rebuild the tables
                // instead of throwing.
                val instance = Room.databaseBuilder(context.applicationContext,
                    QuestionsDb::class.java,
                    DATABASE_NAME
                ).createFromAsset("databases/questions")
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                return instance
            }
        }
    }
}
