/*
 * Declares the database access contract for two tables, Company and CompanyLocation: bulk inserts,
 * whole-table deletes, and reads of all rows, by company_no or by comp_type. StoresDao_Impl
 * implements each annotated method with the SQL shown here.
 */
package com.selnono.mobilearena.Service.DAO;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;

import java.util.List;

@Dao
public interface StoresDao {

    @Insert
    void insertCompanies(List<Company> company);

    @Insert
    void insertCompanyLoacations(List<CompanyLocation> companyLocation);

    @Query("DELETE FROM Company")
    void deleteAllCompany();

    @Query("DELETE  FROM CompanyLocation")
    void deleteAllCompanyLocation();

    @Query("SELECT * FROM Company")
    List<Company> getAllCompanyDetails ();

    /**
     * Returns a single CompanyLocation: the first row read, or null when the table is empty.
     */
    @Query("SELECT * FROM CompanyLocation")
    CompanyLocation getAllCompanyLocationDetails ();

    @Query("SELECT * FROM Company WHERE company_no = :companyNo")
    Company getCompanyDetailsById(String companyNo);

    @Query("SELECT * FROM CompanyLocation WHERE company_no = :companyNo")
    List<CompanyLocation> getCompanyLocationDetailsById(String companyNo);

    @Query("SELECT * FROM Company WHERE comp_type = :companyType")
    List<Company> getCompanyDetailsByType(String companyType);

    /**
     * Returns the logo_image value of every Company row, in cursor order.
     */
    @Query("SELECT logo_image FROM Company ")
    String[] getCompanyImageNames();

}
