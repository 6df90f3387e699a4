/*
 * Tests the stores DAO against the database that App builds under Robolectric. Each test first
 * builds a new App and takes the DAO through App.get(), then inserts companies and locations. The
 * tests check reads by id and type, deletes, the null or empty results for missing data, and that
 * a batch insert that fails stores none of its rows.
 */
package com.selnono.mobilearena;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteConstraintException;

import com.selnono.mobilearena.Service.DAO.StoresDao;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;
import com.selnono.mobilearena.Service.Repository.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The store database through MaDatabase as App builds it. */
@RunWith(RobolectricTestRunner.class)
public class StoresDaoTest {

    /**
     * Set by buildDatabase before each test runs.
     */
    private StoresDao dao;

    @Before
    public void buildDatabase() {
        // setContext comes before onCreate, and the DAO is fetched through App.get() only after
        // both have run.
        App app = new App();
        app.setContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        dao = App.get().getDb().storesDao();
    }

    private static Company company(int id, String no, String name, String logo, String type) {
        return new Company(id, no, name, "https://" + no + ".example/", logo, null, type, null);
    }

    @Test
    public void storesReadsAndDeletesCompaniesAndLocations() {
        // All three rows pass id 0, yet the next check counts three stored rows.
        dao.insertCompanies(Arrays.asList(company(0, "1", "One", "one.png", "1"),
                company(0, "2", "Two", "two.png", "2"), company(0, "3", "Three", "three.png", "1")));
        dao.insertCompanyLoacations(Arrays.asList(new CompanyLocation(0, "1", "North", "6.9", "79.8"),
                new CompanyLocation(0, "1", "South", "6.0", "80.2")));

        assertEquals(3, dao.getAllCompanyDetails().size());
        // Only One and Three have type "1".
        assertEquals(2, dao.getCompanyDetailsByType("1").size());
        assertEquals("Two", dao.getCompanyDetailsById("2").getCompany_name());
        assertEquals(2, dao.getCompanyLocationDetailsById("1").size());
        // Gives a single location, here North, the first one inserted.
        assertEquals("North", dao.getAllCompanyLocationDetails().getLocation_name());
        // The logo names come back in the order the companies were inserted.
        assertEquals(Arrays.asList("one.png", "two.png", "three.png"), Arrays.asList(dao.getCompanyImageNames()));

        dao.deleteAllCompany();
        dao.deleteAllCompanyLocation();
        assertTrue(dao.getAllCompanyDetails().isEmpty());
        assertTrue(dao.getCompanyLocationDetailsById("1").isEmpty());
    }

    @Test
    public void emptyTablesAndMissingKeysGiveNullOrEmpty() {
        // With no locations stored, this read gives null rather than throwing.
        assertNull(dao.getAllCompanyLocationDetails());
        dao.insertCompanies(Collections.singletonList(company(0, "1", "One", null, "1")));
        assertNull(dao.getCompanyDetailsById("9"));
        assertNull(dao.getCompanyDetailsById(null));
        assertTrue(dao.getCompanyDetailsByType(null).isEmpty());
        // A company with a null logo yields one null entry, not an empty array.
        assertArrayEquals(new String[]{null}, dao.getCompanyImageNames());
    }

    @Test
    public void aFailingInsertRollsBackItsWholeList() {
        try {
            // Both rows use id 5, so the second one breaks the key.
            dao.insertCompanies(Arrays.asList(company(5, "1", "One", null, "1"), company(5, "2", "Two", null, "1")));
            fail("a second row with the same id must abort the insert");
        } catch (SQLiteConstraintException expected) {
        }
        // The first row, though valid, is gone as well, so the list went in as one transaction.
        assertTrue(dao.getAllCompanyDetails().isEmpty());
    }
}
