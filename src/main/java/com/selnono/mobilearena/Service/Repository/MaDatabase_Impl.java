/*
 * Room's implementation of the database: it supplies the SQLite open helper whose callbacks
 * create, drop and check the two tables, the invalidation tracker that watches them, and a DAO
 * built on first use. RoomOpenHelper drives these calls: createAllTables on a fresh file, a
 * migration followed by validateMigration on upgrade, and onOpen each time the file is opened. The
 * identity hash written into room_master_table is compared with the one passed here, to detect a
 * stored schema that no longer matches.
 */
package com.selnono.mobilearena.Service.Repository;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.selnono.mobilearena.Service.DAO.StoresDao;
import com.selnono.mobilearena.Service.DAO.StoresDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class MaDatabase_Impl extends MaDatabase {
  /**
   * Volatile so that a DAO published by one thread inside the lock is seen fully built by threads
   * that read it without locking in storesDao.
   */
  private volatile StoresDao _storesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database annotation; RoomOpenHelper
    // compares it with the file's version to choose between creating and upgrading.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // In both tables the autoincrement integer key is the only non-null column; company_no is
        // plain text in each table, with no foreign key or index linking them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Company` (`tempStoreId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company_no` TEXT, `company_name` TEXT, `url` TEXT, `logo_image` TEXT, `comp_type` TEXT, `comp_contact` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CompanyLocation` (`tempLocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company_no` TEXT, `location_name` TEXT, `latitude` TEXT, `longitude` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running creation again
        // rewrites the hash instead of adding a duplicate row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"aa0d56b92e4cf02593e939134b6429d1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays, and its hash is rewritten
        // the next time createAllTables runs.
        _db.execSQL("DROP TABLE IF EXISTS `Company`");
        _db.execSQL("DROP TABLE IF EXISTS `CompanyLocation`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added through the builder; it is null when none were added,
        // which is why it is checked first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored before the tracker is initialised, so the tracker and
        // later queries can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column entry gives the name, SQL type, not-null flag and primary-key position,
        // where 0 means the column is not part of the key. So tempStoreId is the non-null key
        // column 1, and every other column is nullable.
        final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(7);
        _columnsCompany.put("tempStoreId", new TableInfo.Column("tempStoreId", "INTEGER", true, 1));
        _columnsCompany.put("company_no", new TableInfo.Column("company_no", "TEXT", false, 0));
        _columnsCompany.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0));
        _columnsCompany.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsCompany.put("logo_image", new TableInfo.Column("logo_image", "TEXT", false, 0));
        _columnsCompany.put("comp_type", new TableInfo.Column("comp_type", "TEXT", false, 0));
        _columnsCompany.put("comp_contact", new TableInfo.Column("comp_contact", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompany = new TableInfo("Company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
        // TableInfo.read builds the same description from the live file, and equals compares
        // columns, foreign keys and indices. Any difference, such as a missing logo_image column,
        // throws and stops the database from opening.
        final TableInfo _existingCompany = TableInfo.read(_db, "Company");
        if (! _infoCompany.equals(_existingCompany)) {
          throw new IllegalStateException("Migration didn't properly handle Company(com.selnono.mobilearena.Service.Model.Company).\n"
                  + " Expected:\n" + _infoCompany + "\n"
                  + " Found:\n" + _existingCompany);
        }
        // The same check for CompanyLocation: five columns, with only tempLocationId non-null and
        // at key position 1.
        final HashMap<String, TableInfo.Column> _columnsCompanyLocation = new HashMap<String, TableInfo.Column>(5);
        _columnsCompanyLocation.put("tempLocationId", new TableInfo.Column("tempLocationId", "INTEGER", true, 1));
        _columnsCompanyLocation.put("company_no", new TableInfo.Column("company_no", "TEXT", false, 0));
        _columnsCompanyLocation.put("location_name", new TableInfo.Column("location_name", "TEXT", false, 0));
        _columnsCompanyLocation.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        _columnsCompanyLocation.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompanyLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompanyLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompanyLocation = new TableInfo("CompanyLocation", _columnsCompanyLocation, _foreignKeysCompanyLocation, _indicesCompanyLocation);
        final TableInfo _existingCompanyLocation = TableInfo.read(_db, "CompanyLocation");
        if (! _infoCompanyLocation.equals(_existingCompanyLocation)) {
          throw new IllegalStateException("Migration didn't properly handle CompanyLocation(com.selnono.mobilearena.Service.Model.CompanyLocation).\n"
                  + " Expected:\n" + _infoCompanyLocation + "\n"
                  + " Found:\n" + _existingCompanyLocation);
        }
      }
    }, "aa0d56b92e4cf02593e939134b6429d1");
    // The file name and the helper factory come from the builder's configuration; this step only
    // adds the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to either named table mark it as changed, so observers of queries on that table are
    // notified.
    return new InvalidationTracker(this, "Company","CompanyLocation");
  }

  @Override
  public StoresDao storesDao() {
    // Double-checked locking: the unlocked read covers the usual case, and the second check inside
    // the lock stops two threads that both saw null from building two DAOs.
    if (_storesDao != null) {
      return _storesDao;
    } else {
      synchronized(this) {
        if(_storesDao == null) {
          _storesDao = new StoresDao_Impl(this);
        }
        return _storesDao;
      }
    }
  }
}
