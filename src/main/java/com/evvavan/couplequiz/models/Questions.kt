/*
 * Room table row for one question: its id as primary key, its text, and the id of the question set
 * it belongs to.
 */
package com.evvavan.couplequiz.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "questions")
data class Questions(@PrimaryKey @ColumnInfo(name = "question_id") val question_id: Int,
                     @ColumnInfo(name = "question_text") val question_text: String,
                     @ColumnInfo(name = "question_set_id") val question_set_id: Int
)
