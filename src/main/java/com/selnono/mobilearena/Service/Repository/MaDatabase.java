/*
 * Declares the Room database with the Company and CompanyLocation tables at schema version 1, not
 * exported; Room generates the subclass that builds the tables and supplies the DAO.
 */
package com.selnono.mobilearena.Service.Repository;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.selnono.mobilearena.Service.DAO.StoresDao;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;

@Database(entities = {Company.class, CompanyLocation.class}, version = 1, exportSchema = false)
public abstract class MaDatabase extends RoomDatabase {

    public abstract StoresDao storesDao();


}
