/*
 * Implements the entitlements data access object on Room, storing the pro flag in the pro_status
 * table as entitled 1 or 0 with an integer id. Insert, delete and update for ProStatus each run a
 * prepared statement inside their own transaction. The Entitlement overloads run the interface's
 * default logic in one transaction. getProStatus exposes the first stored row as LiveData that
 * refreshes whenever the table changes.
 */
package com.evvavan.couplequiz.billingrepo.localdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class EntitlementsDao_Impl implements EntitlementsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ProStatus> __insertionAdapterOfProStatus;

  private final EntityDeletionOrUpdateAdapter<ProStatus> __deletionAdapterOfProStatus;

  private final EntityDeletionOrUpdateAdapter<ProStatus> __updateAdapterOfProStatus;

  public EntitlementsDao_Impl(RoomDatabase db) {
    this.db = db;
    // INSERT OR REPLACE overwrites a conflicting row instead of failing, so repeated inserts do
    // not pile up duplicates of one key.
    this.__insertionAdapterOfProStatus = new EntityInsertionAdapter<ProStatus>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pro_status` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProStatus value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
      }
    };
    // Deletes by id alone, so only the id of the passed ProStatus matters.
    this.__deletionAdapterOfProStatus = new EntityDeletionOrUpdateAdapter<ProStatus>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pro_status` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProStatus value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfProStatus = new EntityDeletionOrUpdateAdapter<ProStatus>(db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement; the id is bound twice, as the
        // new value and as the WHERE match, so it stays unchanged.
        return "UPDATE OR ABORT `pro_status` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProStatus value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(ProStatus user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfProStatus.insert(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ProStatus user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __deletionAdapterOfProStatus.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(ProStatus user) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __updateAdapterOfProStatus.handle(user);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Runs the default logic in one transaction, so all its writes commit together or, if it throws,
   * none do.
   */
  @Override
  public void insert(Entitlement... entitlement) {
    db.beginTransaction();
    try {
      EntitlementsDao.DefaultImpls.insert(EntitlementsDao_Impl.this, entitlement);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(Entitlement... purchase) {
    db.beginTransaction();
    try {
      EntitlementsDao.DefaultImpls.update(EntitlementsDao_Impl.this, purchase);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<ProStatus> getProStatus() {
    // LIMIT 1 yields at most one row, and SQLite picks which one when there are several; an empty
    // table gives a null value.
    final String _sql = "SELECT * FROM pro_status LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"pro_status"}, false, new Callable<ProStatus>() {
      @Override
      public ProStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ProStatus _result;
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            _tmpEntitled = _tmp != 0;
            _result = new ProStatus(_tmpEntitled);
            // id is not a constructor argument, so it is set after the object is built.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because each refresh reuses the query.
        _statement.release();
      }
    });
  }
}
