/*
 * Opens the questions database and checks it against the questionsets and questions entities
 * before any DAO runs. RoomOpenHelper calls createAllTables for a new file, dropAllTables when a
 * version change falls back to rebuilding, onValidateSchema to compare a file with the expected
 * tables, and onOpen on every open. onOpen has to set mDatabase and start the invalidation tracker
 * so the DAOs' LiveData refreshes after writes. The DAO getters build each DAO once and return
 * that same object afterwards.
 */
package com.evvavan.couplequiz.questionrepo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database of the bundled questions, in the form Room's annotation processor writes: the
 * schema of questionsets and questions, its validation, the invalidation tracker and the DAOs. The
 * asset databases/questions that createFromAsset copies must match this schema at user_version 4.
 */
public final class QuestionsDb_Impl extends QuestionsDb {
  private volatile QuestionSetsDao _questionSetsDao;

  private volatile QuestionsDao _questionsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 4 with the file's version, and a lower file version goes
    // through migrations.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questionsets` (`question_set_id` INTEGER NOT NULL, `pro_required` INTEGER NOT NULL, PRIMARY KEY(`question_set_id`))");
        // There is no foreign key, so a question belongs to a set only by a matching
        // question_set_id value, and deleting sets leaves their questions in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`question_id` INTEGER NOT NULL, `question_text` TEXT NOT NULL, `question_set_id` INTEGER NOT NULL, PRIMARY KEY(`question_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare with the expected one; a file with a
        // different hash fails to open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1a7e5d3b9f2468a0e1d2c3b4a5f6e7d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables, and createAllTables then rebuilds them empty.
        _db.execSQL("DROP TABLE IF EXISTS `questionsets`");
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the builder-registered callbacks once the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Order matters: the tracker attaches to mDatabase, so the field is set first, and
        // observers refresh only after this call.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // No table here is full-text, so this finds no triggers to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsQuestionsets = new HashMap<String, TableInfo.Column>(2);
        // Key position 1 marks question_set_id as the only primary-key column; 0 means a column is
        // not part of the key.
        _columnsQuestionsets.put("question_set_id", new TableInfo.Column("question_set_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionsets.put("pro_required", new TableInfo.Column("pro_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoQuestionsets = new TableInfo("questionsets", _columnsQuestionsets, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingQuestionsets = TableInfo.read(_db, "questionsets");
        // A copied file whose questionsets differs in any column, type or nullability fails here,
        // and the message names the expected and found tables.
        if (! _infoQuestionsets.equals(_existingQuestionsets)) {
          return new RoomOpenHelper.ValidationResult(false, "questionsets(com.evvavan.couplequiz.models.QuestionSets).\n"
                  + " Expected:\n" + _infoQuestionsets + "\n"
                  + " Found:\n" + _existingQuestionsets);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(3);
        _columnsQuestions.put("question_id", new TableInfo.Column("question_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // question_text must be NOT NULL in the file too, which lets QuestionsDao_Impl read it as
        // present.
        _columnsQuestions.put("question_text", new TableInfo.Column("question_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestions.put("question_set_id", new TableInfo.Column("question_set_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingQuestions = TableInfo.read(_db, "questions");
        if (! _infoQuestions.equals(_existingQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "questions(com.evvavan.couplequiz.models.Questions).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c1a7e5d3b9f2468a0e1d2c3b4a5f6e7d", "7d6e5f4a3b2c1d0e9f8a7b6c5d4e3f2a");
    // The file name comes from the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to either table reach the LiveData built on it, such as getQuestionSets and
    // getAllQuestions.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "questionsets", "questions");
  }

  @Override
  public void clearAllTables() {
    // The work blocks, so the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `questionsets`");
      _db.execSQL("DELETE FROM `questions`");
      // Both deletes commit together.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log so that VACUUM can shrink the whole file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while an outer transaction is open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QuestionSetsDao questionSetsDao() {
    // An unlocked fast path once the DAO is built; the recheck under the lock keeps two threads
    // from creating two DAOs.
    if (_questionSetsDao != null) {
      return _questionSetsDao;
    }
    synchronized (this) {
      if (_questionSetsDao == null) {
        _questionSetsDao = new QuestionSetsDao_Impl(this);
      }
      return _questionSetsDao;
    }
  }

  @Override
  public QuestionsDao questionsDao() {
    // The same pattern for QuestionsDao; the volatile field makes a DAO built on one thread
    // visible to the others.
    if (_questionsDao != null) {
      return _questionsDao;
    }
    synchronized (this) {
      if (_questionsDao == null) {
        _questionsDao = new QuestionsDao_Impl(this);
      }
      return _questionsDao;
    }
  }
}
