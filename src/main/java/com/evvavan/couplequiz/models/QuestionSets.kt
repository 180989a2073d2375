/*
 * Room table row for one question set: its id as primary key, plus a flag saying whether the set
 * needs pro.
 */
package com.evvavan.couplequiz.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "questionsets")
data class QuestionSets(@PrimaryKey @ColumnInfo(name = "question_set_id") val question_set_id: Int,
                        @ColumnInfo(name = "pro_required") val pro_required: Boolean
)
