/*
 * Builds the SQLite open helper for the billing cache and creates, drops and checks the
 * AugmentedSkuDetails and pro_status tables against the entity definitions. RoomOpenHelper drives
 * the callbacks: createAllTables for a new file, dropAllTables for a destructive rebuild,
 * onValidateSchema to compare a file with the expected tables, and onOpen on every open. onOpen
 * must point mDatabase at the connection and start the invalidation tracker before the DAOs'
 * LiveData can react to writes. Each DAO is created lazily once and shared for the life of this
 * database object.
 */
package com.evvavan.couplequiz.billingrepo.localdb;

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
 * Room database for the billing cache, in the form Room's annotation processor writes: the schema
 * of AugmentedSkuDetails and pro_status, its validation, the invalidation tracker and the DAOs.
 */
public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * volatile, so the unlocked read in skuDetailsDao sees a DAO fully built by another thread.
   */
  private volatile AugmentedSkuDetailsDao _augmentedSkuDetailsDao;

  private volatile EntitlementsDao _entitlementsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version, which must equal the @Database version; the two
    // strings after the delegate are identity hashes compared with the one kept in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // canPurchase is stored as INTEGER 0 or 1, and sku is the only key, so there is one row
        // per product.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AugmentedSkuDetails` (`canPurchase` INTEGER NOT NULL, `sku` TEXT NOT NULL, `type` TEXT, `price` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`sku`))");
        // id is the key and every ProStatus the code writes keeps id 1, so the table holds at most
        // one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pro_status` (`entitled` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema hash, which Room compares on later opens; a mismatch stops the
        // database from opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f3b2a6e0c1d9e8f7a6b5c4d3e2f1a0b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for a destructive rebuild, after which createAllTables recreates both tables and
        // rewrites the hash.
        _db.execSQL("DROP TABLE IF EXISTS `AugmentedSkuDetails`");
        _db.execSQL("DROP TABLE IF EXISTS `pro_status`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs the callbacks registered on the builder, after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, which sets up change
        // tracking on this connection; without it, the LiveData queries would not refresh.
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
        // Drops full-text sync triggers before migrating; neither table here is full-text, so
        // nothing matches.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected column set: name, type, not-null flag and key position, which is 1 for sku
        // and 0 for the others.
        final HashMap<String, TableInfo.Column> _columnsAugmentedSkuDetails = new HashMap<String, TableInfo.Column>(7);
        _columnsAugmentedSkuDetails.put("canPurchase", new TableInfo.Column("canPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("sku", new TableInfo.Column("sku", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAugmentedSkuDetails.put("originalJson", new TableInfo.Column("originalJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAugmentedSkuDetails = new TableInfo("AugmentedSkuDetails", _columnsAugmentedSkuDetails, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read reads the actual table from the file, and equality then compares columns,
        // foreign keys and indices.
        final TableInfo _existingAugmentedSkuDetails = TableInfo.read(_db, "AugmentedSkuDetails");
        // Any difference, for example a missing originalJson column, fails validation with both
        // descriptions in the message.
        if (! _infoAugmentedSkuDetails.equals(_existingAugmentedSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "AugmentedSkuDetails(com.evvavan.couplequiz.billingrepo.localdb.AugmentedSkuDetails).\n"
                  + " Expected:\n" + _infoAugmentedSkuDetails + "\n"
                  + " Found:\n" + _existingAugmentedSkuDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsProStatus = new HashMap<String, TableInfo.Column>(2);
        _columnsProStatus.put("entitled", new TableInfo.Column("entitled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id sits at key position 1, and entitled must be not null.
        _columnsProStatus.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoProStatus = new TableInfo("pro_status", _columnsProStatus, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingProStatus = TableInfo.read(_db, "pro_status");
        if (! _infoProStatus.equals(_existingProStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "pro_status(com.evvavan.couplequiz.billingrepo.localdb.ProStatus).\n"
                  + " Expected:\n" + _infoProStatus + "\n"
                  + " Found:\n" + _existingProStatus);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4f3b2a6e0c1d9e8f7a6b5c4d3e2f1a0b", "9a8b7c6d5e4f30211203f4e5d6c7b8a9");
    // The file name comes from the builder's configuration, which getInstance sets to purchase_db.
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
    // Only these two tables are watched, and a write to either one reruns the LiveData queries
    // that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AugmentedSkuDetails", "pro_status");
  }

  @Override
  public void clearAllTables() {
    // The main thread is refused because the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AugmentedSkuDetails`");
      // Both deletes commit together or not at all.
      _db.execSQL("DELETE FROM `pro_status`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint folds the log into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AugmentedSkuDetailsDao skuDetailsDao() {
    // An unlocked fast path after the first call; the recheck under the lock builds exactly one
    // DAO.
    if (_augmentedSkuDetailsDao != null) {
      return _augmentedSkuDetailsDao;
    }
    synchronized (this) {
      if (_augmentedSkuDetailsDao == null) {
        _augmentedSkuDetailsDao = new AugmentedSkuDetailsDao_Impl(this);
      }
      return _augmentedSkuDetailsDao;
    }
  }

  @Override
  public EntitlementsDao entitlementsDao() {
    if (_entitlementsDao != null) {
      return _entitlementsDao;
    }
    synchronized (this) {
      if (_entitlementsDao == null) {
        _entitlementsDao = new EntitlementsDao_Impl(this);
      }
      return _entitlementsDao;
    }
  }
}
