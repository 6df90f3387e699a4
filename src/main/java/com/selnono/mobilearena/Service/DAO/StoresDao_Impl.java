/*
 * Implements StoresDao on top of a RoomDatabase. Writes go through reusable insertion adapters or
 * shared delete statements, each inside a transaction. Reads acquire a pooled RoomSQLiteQuery,
 * bind any argument, walk a Cursor and copy each column into a Company or CompanyLocation through
 * its setters. All adapter and delete statement objects are built once in the constructor and
 * shared by every call on this instance. Every method ends its transaction or closes its cursor in
 * a finally block and then hands back its statement, so a failing SQL call or mapping step still
 * frees what it acquired.
 */
package com.selnono.mobilearena.Service.DAO;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;

import java.util.ArrayList;
import java.util.List;

public class StoresDao_Impl implements StoresDao {
    /**
     * Database that every statement compiles against and whose transactions wrap each write.
     */
    private final RoomDatabase __db;
    /**
     * Builds and binds the INSERT for Company rows; one adapter serves every insertCompanies call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCompany;
    /**
     * Same role as the Company adapter, for CompanyLocation rows.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCompanyLocation;
    /**
     * Shared DELETE statement reused across calls; it must be acquired before use and released
     * afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCompany;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllCompanyLocation;
    /**
     * Builds the two insertion adapters and two delete statements once per instance, each
     * supplying its SQL through createQuery.
     */
    public StoresDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCompany = new EntityInsertionAdapter<Company>(__db) {
            public String createQuery() {
                // The column order here fixes the bind indexes below: tempStoreId is 1 and
                // comp_contact is 7. nullif(?, 0) turns an id of 0 into SQL NULL, so tempStoreId 0
                // is sent as NULL while 12 is sent as 12. OR ABORT makes a constraint conflict
                // abort the statement and raise an exception.
                return "INSERT OR ABORT INTO `Company`(`tempStoreId`,`company_no`,`company_name`,`url`,`logo_image`,`comp_type`,`comp_contact`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt,
                             Company value) {
                // The id is always bound as a long; the nullif in the SQL handles the 0 case.
                stmt.bindLong(1, value.getTempStoreId()  );
                // bindString rejects null, so each String field branches to bindNull when it is
                // unset.
                if (value.getCompany_no() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCompany_no());
                }
                if (value.getCompany_name() == null) {
                    stmt.bindNull(3 );
                } else {
                    stmt.bindString(3, value.getCompany_name());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(4 );
                } else {
                    stmt.bindString(4, value.getUrl());
                }
                if (value.getLogo_image() == null) {
                    stmt.bindNull(5 );
                } else {
                    stmt.bindString(5, value.getLogo_image());
                }
                if (value.getComp_type() == null) {
                    stmt.bindNull(6 );
                } else {
                    stmt.bindString(6, value.getComp_type());
                }
                if (value.getComp_contact() == null) {
                    stmt.bindNull(7 );
                } else {
                    stmt.bindString(7, value.getComp_contact());
                }
            }
        };
        this.__insertionAdapterOfCompanyLocation = new EntityInsertionAdapter<CompanyLocation>(__db) {
            public String createQuery() {
                // Same scheme as the Company adapter: index 1 is tempLocationId, passed through
                // nullif so that 0 becomes NULL, and indexes 2 to 5 follow the column list in
                // order.
                return "INSERT OR ABORT INTO `CompanyLocation`(`tempLocationId`,`company_no`,`location_name`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt,
                             CompanyLocation value) {
                stmt.bindLong(1, value.getTempLocationId()  );
                if (value.getCompany_no() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCompany_no());
                }
                if (value.getLocation_name() == null) {
                    stmt.bindNull(3 );
                } else {
                    stmt.bindString(3, value.getLocation_name());
                }
                // Latitude and longitude are bound as text, not numbers, matching their String
                // getters.
                if (value.getLatitude() == null) {
                    stmt.bindNull(4 );
                } else {
                    stmt.bindString(4, value.getLatitude());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(5 );
                } else {
                    stmt.bindString(5, value.getLongitude());
                }
            }
        };
        // Whole-table delete for Company with no arguments, so one compiled statement can be
        // reused as is.
        this.__preparedStmtOfDeleteAllCompany = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM Company";
                return _query;
            }
        };
        // Delete for CompanyLocation, reused the same way as the Company one.
        this.__preparedStmtOfDeleteAllCompanyLocation = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE  FROM CompanyLocation";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction. If any row fails, for example on an OR ABORT
     * conflict, the exception skips setTransactionSuccessful and endTransaction rolls back every
     * row of this call.
     */
    @Override
    public void insertCompanies(List<Company> company) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfCompany.insert(company);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same all-or-nothing transaction as insertCompanies, applied to CompanyLocation rows.
     */
    @Override
    public void insertCompanyLoacations(List<CompanyLocation> companyLocation) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfCompanyLocation.insert(companyLocation);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllCompany() {
        // The statement is acquired before the transaction starts and released only after
        // endTransaction, so it is never handed back while it is still executing.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCompany.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Marks the delete for commit; if executeUpdateDelete throws, this is skipped and
            // endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs in finally so the shared statement is handed back even when the delete throws.
            __preparedStmtOfDeleteAllCompany.release(_stmt);
        }
    }

    /**
     * Same pattern as deleteAllCompany, for CompanyLocation; it does not touch Company rows.
     */
    @Override
    public void deleteAllCompanyLocation() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCompanyLocation.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllCompanyLocation.release(_stmt);
        }
    }

    @Override
    public List<Company> getAllCompanyDetails() {
        final String _sql = "SELECT * FROM Company";
        // Acquires a pooled query with zero arguments; it must be released once the cursor is
        // done, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a name is missing from the result.
            final int _cursorIndexOfTempStoreId = _cursor.getColumnIndexOrThrow("tempStoreId");
            final int _cursorIndexOfCompanyNo = _cursor.getColumnIndexOrThrow("company_no");
            final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfLogoImage = _cursor.getColumnIndexOrThrow("logo_image");
            final int _cursorIndexOfCompType = _cursor.getColumnIndexOrThrow("comp_type");
            final int _cursorIndexOfCompContact = _cursor.getColumnIndexOrThrow("comp_contact");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
            // Each row becomes a new Company, filled field by field through setters, in cursor
            // order.
            while(_cursor.moveToNext()) {
                final Company _item;
                _item = new Company();
                final int _tmpTempStoreId;
                // tempStoreId is read with getInt, so it comes back as a 32-bit int although the
                // insert binds it with bindLong.
                _tmpTempStoreId = _cursor.getInt(_cursorIndexOfTempStoreId);
                _item.setTempStoreId(_tmpTempStoreId);
                final String _tmpCompany_no;
                _tmpCompany_no = _cursor.getString(_cursorIndexOfCompanyNo);
                _item.setCompany_no(_tmpCompany_no);
                final String _tmpCompany_name;
                _tmpCompany_name = _cursor.getString(_cursorIndexOfCompanyName);
                _item.setCompany_name(_tmpCompany_name);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpLogo_image;
                _tmpLogo_image = _cursor.getString(_cursorIndexOfLogoImage);
                _item.setLogo_image(_tmpLogo_image);
                final String _tmpComp_type;
                _tmpComp_type = _cursor.getString(_cursorIndexOfCompType);
                _item.setComp_type(_tmpComp_type);
                final String _tmpComp_contact;
                _tmpComp_contact = _cursor.getString(_cursorIndexOfCompContact);
                _item.setComp_contact(_tmpComp_contact);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, on both normal
            // return and exception.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CompanyLocation getAllCompanyLocationDetails() {
        final String _sql = "SELECT * FROM CompanyLocation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfTempLocationId = _cursor.getColumnIndexOrThrow("tempLocationId");
            final int _cursorIndexOfCompanyNo = _cursor.getColumnIndexOrThrow("company_no");
            final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("location_name");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            final CompanyLocation _result;
            // moveToFirst is false on an empty result, which gives null; otherwise only the first
            // row is mapped and any later rows are left unread.
            if(_cursor.moveToFirst()) {
                _result = new CompanyLocation();
                final int _tmpTempLocationId;
                _tmpTempLocationId = _cursor.getInt(_cursorIndexOfTempLocationId);
                _result.setTempLocationId(_tmpTempLocationId);
                final String _tmpCompany_no;
                _tmpCompany_no = _cursor.getString(_cursorIndexOfCompanyNo);
                _result.setCompany_no(_tmpCompany_no);
                final String _tmpLocation_name;
                _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                _result.setLocation_name(_tmpLocation_name);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Company getCompanyDetailsById(String companyNo) {
        final String _sql = "SELECT * FROM Company WHERE company_no = ?";
        // One argument slot; bind indexes start at 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null companyNo is bound as NULL. Because company_no = NULL is never true in SQL, the
        // lookup then finds nothing and the method returns null.
        if (companyNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, companyNo);
        }
        // The argument must be bound before query runs, because the query reads the value bound
        // here.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfTempStoreId = _cursor.getColumnIndexOrThrow("tempStoreId");
            final int _cursorIndexOfCompanyNo = _cursor.getColumnIndexOrThrow("company_no");
            final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfLogoImage = _cursor.getColumnIndexOrThrow("logo_image");
            final int _cursorIndexOfCompType = _cursor.getColumnIndexOrThrow("comp_type");
            final int _cursorIndexOfCompContact = _cursor.getColumnIndexOrThrow("comp_contact");
            final Company _result;
            // If several rows share the company_no, only the first one the cursor yields is
            // returned.
            if(_cursor.moveToFirst()) {
                _result = new Company();
                final int _tmpTempStoreId;
                _tmpTempStoreId = _cursor.getInt(_cursorIndexOfTempStoreId);
                _result.setTempStoreId(_tmpTempStoreId);
                final String _tmpCompany_no;
                _tmpCompany_no = _cursor.getString(_cursorIndexOfCompanyNo);
                _result.setCompany_no(_tmpCompany_no);
                final String _tmpCompany_name;
                _tmpCompany_name = _cursor.getString(_cursorIndexOfCompanyName);
                _result.setCompany_name(_tmpCompany_name);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _result.setUrl(_tmpUrl);
                final String _tmpLogo_image;
                _tmpLogo_image = _cursor.getString(_cursorIndexOfLogoImage);
                _result.setLogo_image(_tmpLogo_image);
                final String _tmpComp_type;
                _tmpComp_type = _cursor.getString(_cursorIndexOfCompType);
                _result.setComp_type(_tmpComp_type);
                final String _tmpComp_contact;
                _tmpComp_contact = _cursor.getString(_cursorIndexOfCompContact);
                _result.setComp_contact(_tmpComp_contact);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Company> getCompanyDetailsByType(String companyType) {
        final String _sql = "SELECT * FROM Company WHERE comp_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getCompanyDetailsById, a null companyType matches no rows, so the result is an
        // empty list.
        if (companyType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, companyType);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfTempStoreId = _cursor.getColumnIndexOrThrow("tempStoreId");
            final int _cursorIndexOfCompanyNo = _cursor.getColumnIndexOrThrow("company_no");
            final int _cursorIndexOfCompanyName = _cursor.getColumnIndexOrThrow("company_name");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfLogoImage = _cursor.getColumnIndexOrThrow("logo_image");
            final int _cursorIndexOfCompType = _cursor.getColumnIndexOrThrow("comp_type");
            final int _cursorIndexOfCompContact = _cursor.getColumnIndexOrThrow("comp_contact");
            final List<Company> _result = new ArrayList<Company>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Company _item;
                _item = new Company();
                final int _tmpTempStoreId;
                _tmpTempStoreId = _cursor.getInt(_cursorIndexOfTempStoreId);
                _item.setTempStoreId(_tmpTempStoreId);
                final String _tmpCompany_no;
                _tmpCompany_no = _cursor.getString(_cursorIndexOfCompanyNo);
                _item.setCompany_no(_tmpCompany_no);
                final String _tmpCompany_name;
                _tmpCompany_name = _cursor.getString(_cursorIndexOfCompanyName);
                _item.setCompany_name(_tmpCompany_name);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _item.setUrl(_tmpUrl);
                final String _tmpLogo_image;
                _tmpLogo_image = _cursor.getString(_cursorIndexOfLogoImage);
                _item.setLogo_image(_tmpLogo_image);
                final String _tmpComp_type;
                _tmpComp_type = _cursor.getString(_cursorIndexOfCompType);
                _item.setComp_type(_tmpComp_type);
                final String _tmpComp_contact;
                _tmpComp_contact = _cursor.getString(_cursorIndexOfCompContact);
                _item.setComp_contact(_tmpComp_contact);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CompanyLocation> getCompanyLocationDetailsById(String companyNo) {
        final String _sql = "SELECT * FROM CompanyLocation WHERE company_no = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null companyNo matches no rows and yields an empty list. Otherwise every location
        // whose company_no equals it is returned; for example, three rows for one company give a
        // list of three.
        if (companyNo == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, companyNo);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfTempLocationId = _cursor.getColumnIndexOrThrow("tempLocationId");
            final int _cursorIndexOfCompanyNo = _cursor.getColumnIndexOrThrow("company_no");
            final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("location_name");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
            // Presized to the match count; a company with no locations gives an empty list.
            final List<CompanyLocation> _result = new ArrayList<CompanyLocation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CompanyLocation _item;
                _item = new CompanyLocation();
                final int _tmpTempLocationId;
                _tmpTempLocationId = _cursor.getInt(_cursorIndexOfTempLocationId);
                _item.setTempLocationId(_tmpTempLocationId);
                final String _tmpCompany_no;
                _tmpCompany_no = _cursor.getString(_cursorIndexOfCompanyNo);
                _item.setCompany_no(_tmpCompany_no);
                final String _tmpLocation_name;
                _tmpLocation_name = _cursor.getString(_cursorIndexOfLocationName);
                _item.setLocation_name(_tmpLocation_name);
                final String _tmpLatitude;
                _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final String _tmpLongitude;
                _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String[] getCompanyImageNames() {
        final String _sql = "SELECT logo_image FROM Company ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // The array is sized from getCount before iterating. With 4 Company rows it has length
            // 4 and _index runs from 0 to 3; an empty table gives a zero-length array.
            final String[] _result = new String[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()){
                final String _item;
                // Column 0 is logo_image, the only selected column, so no name lookup is needed.
                _item = _cursor.getString(0);
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released after the cursor closes, as in the other reads, so the pooled query is
            // reused only after this call is finished with it.
            _statement.release();
        }
    }
}
