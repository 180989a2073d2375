/*
 * Implements QuestionsDao over the questions table with a blocking lookup of one set's questions,
 * LiveData of all questions, and a transactional deleteAll. Both reads map rows through
 * readQuestions, so a change to the columns needs only one edit there.
 */
package com.evvavan.couplequiz.questionrepo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvavan.couplequiz.models.Questions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the questions table, in the form Room's annotation processor writes.
 */
public final class QuestionsDao_Impl implements QuestionsDao {
  private final RoomDatabase db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QuestionsDao_Impl(RoomDatabase db) {
    this.db = db;
    // Compiled once and reused across deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM questions";
      }
    };
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Questions> getQuestionsForSet(int id) {
    final String _sql = "SELECT * FROM questions WHERE question_set_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binds the set id to the single placeholder at index 1; a set with no questions yields an
    // empty list.
    _statement.bindLong(1, id);
    // A synchronous read, so callers must be off the main thread, since Room forbids main-thread
    // queries by default.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      return readQuestions(_cursor);
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this one-shot query releases its statement as soon as the
      // cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Questions>> getAllQuestions() {
    final String _sql = "SELECT * FROM questions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns on every write to questions and delivers the whole table, not one set.
    return db.getInvalidationTracker().createLiveData(new String[]{"questions"}, false, new Callable<List<Questions>>() {
      @Override
      public List<Questions> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return readQuestions(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static List<Questions> readQuestions(Cursor _cursor) {
    // Throws if a column is missing, a case the schema check in QuestionsDb_Impl catches first.
    final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
    final int _cursorIndexOfQuestionText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
    final int _cursorIndexOfQuestionSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_set_id");
    final List<Questions> _result = new ArrayList<Questions>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      // The arguments follow the Questions constructor order of id, text and set id; question_text
      // is NOT NULL, so getString returns text.
      _result.add(new Questions(_cursor.getInt(_cursorIndexOfQuestionId),
          _cursor.getString(_cursorIndexOfQuestionText),
          _cursor.getInt(_cursorIndexOfQuestionSetId)));
    }
    return _result;
  }
}
