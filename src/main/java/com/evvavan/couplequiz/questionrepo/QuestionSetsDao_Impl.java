/*
 * Implements QuestionSetsDao over the questionsets table. deleteAll runs a shared prepared DELETE
 * inside a transaction. getQuestionSets returns LiveData that reruns its SELECT whenever the
 * tracker sees questionsets change.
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

import com.evvavan.couplequiz.models.QuestionSets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the questionsets table, in the form Room's annotation processor writes.
 */
public final class QuestionSetsDao_Impl implements QuestionSetsDao {
  private final RoomDatabase db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QuestionSetsDao_Impl(RoomDatabase db) {
    this.db = db;
    // SharedSQLiteStatement compiles the DELETE once and hands it to one caller at a time, so
    // acquire and release must pair.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM questionsets";
      }
    };
  }

  @Override
  public void deleteAll() {
    // A blocking DAO call, so it must not run inside a coroutine transaction.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released in finally, so a failed delete still returns the statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<QuestionSets>> getQuestionSets() {
    final String _sql = "SELECT * FROM questionsets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run in a transaction; the Callable runs on Room's query
    // executor after each invalidation.
    return db.getInvalidationTracker().createLiveData(new String[]{"questionsets"}, false, new Callable<List<QuestionSets>>() {
      @Override
      public List<QuestionSets> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfQuestionSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_set_id");
          final int _cursorIndexOfProRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "pro_required");
          final List<QuestionSets> _result = new ArrayList<QuestionSets>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final int _tmpQuestion_set_id = _cursor.getInt(_cursorIndexOfQuestionSetId);
            // pro_required is stored as an integer, and any nonzero value reads as true.
            final boolean _tmpPro_required = _cursor.getInt(_cursorIndexOfProRequired) != 0;
            _result.add(new QuestionSets(_tmpQuestion_set_id, _tmpPro_required));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object lives as long as the LiveData and is released only when the Callable is
        // collected.
        _statement.release();
      }
    });
  }
}
