/*
 * Downloads the store catalogue from the remote service, caches it in the Room database, and
 * serves it back by company type or company id. setContext must run first, because it fills the
 * preferences, the service and the static db field that the other methods read, including the
 * static getters. downloadMobileStores saves the returned path in preferences, replaces all table
 * rows through insertCompaniesToDb, and then reports through DownloadCallback.
 */
package com.selnono.mobilearena.Service.Repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.selnono.mobilearena.R;
import com.selnono.mobilearena.Service.ApplicationService;
import com.selnono.mobilearena.Service.Interface.DownloadCallback;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;
import com.selnono.mobilearena.Service.Request.AllMobileStoresRequest;
import com.selnono.mobilearena.Service.Response.MobileStoresResponse;
import com.selnono.mobilearena.Service.ServiceGenerator;
import com.selnono.mobilearena.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoresRepository {

    private ApplicationService applicationService;

    public Context context;

    /**
     * Static so that the static getters can query it; it stays null until setContext has run at
     * least once.
     */
    static MaDatabase db;

    DownloadCallback downloadCallback;

    private SharedPreferences sharedPreferences;

    public void setContext(Context context, DownloadCallback downloadCallback) {
        this.context = context;
        this.downloadCallback = downloadCallback;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        applicationService = ServiceGenerator.createApplicationService();

        db = App.get().getDb();

    }

    public void downloadMobileStores() {
        // Asynchronous: enqueue returns at once, and one of onResponse or onFailure runs later.
        applicationService.getMobileStores(new AllMobileStoresRequest("YOUR_API_KEY", "GETALL")).enqueue(new Callback<List<MobileStoresResponse>>() {
            @Override
            public void onResponse(Call<List<MobileStoresResponse>> call, Response<List<MobileStoresResponse>> response) {
                if(response.isSuccessful()) {
                    // Only the first element is checked. The method continues only when its error
                    // field equals "100". For a non-2xx status or any other code, OnResultsFailed
                    // fires.
                    if(response.body() != null && response.body().get(0).getError().equals("100")) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("absolute_path", response.body().get(0).getResponse().get(0).getAbsolute_path());
                        // commit writes synchronously and reports success, so the path is stored
                        // before any company rows. If the write fails, nothing is inserted and
                        // OnResultsFailed fires.
                        boolean saved = editor.commit();
                        if (!saved) {
                            Utils.showToast(context, R.string.STORES_DOWNLOAD_ERROR, Toast.LENGTH_LONG);
                            downloadCallback.OnResultsFailed();
                        } else {
                            sharedPreferences.getString("absolute_path","");
                            // Only the first entry of the first response item supplies the
                            // companies, and the rows are written before OnResultsRecieved, so the
                            // listener can read the new data as soon as it is notified.
                            insertCompaniesToDb(response.body().get(0).getResponse().get(0).getCompany());
                            downloadCallback.OnResultsRecieved();
                        }
                    } else {
                        downloadCallback.OnResultsFailed();
                    }
                } else {
                    downloadCallback.OnResultsFailed();
                }
            }

            @Override
            public void onFailure(Call<List<MobileStoresResponse>> call, Throwable t) {
                // Reached for transport failures, such as no network or a body that cannot be
                // parsed, and not for HTTP error statuses, which arrive in onResponse.
                t.printStackTrace();
                downloadCallback.OnResultsFailed();
            }
        });

    }

    public void insertCompaniesToDb(List<Company> companies){
        // Both tables are cleared before inserting, so each download replaces the cache instead of
        // merging into it; even with a null list the tables are emptied.
        db.storesDao().deleteAllCompany();
        db.storesDao().deleteAllCompanyLocation();
        db.storesDao().insertCompanies(companies);

        if (companies!=null)
        {
            // Each company carries its own location list, which is inserted as one batch per
            // company.
            for (int i = 0; i < companies.size(); i++) {
                db.storesDao().insertCompanyLoacations(companies.get(i).getLocation());
            }
        }
    }

    public static List<Company> getStoresFromDb(){
        List<Company> companies = db.storesDao().getAllCompanyDetails();
        return companies;
    }

    public static List<Company> getMobileStoresFromDb(){
        // The three type getters differ only in the comp_type code they pass to the DAO query:
        // "1", "2" or "3".
        List<Company> mobileStores = db.storesDao().getCompanyDetailsByType("1");
        return mobileStores;
    }

    public static List<Company> getMobileMarketsFromDb(){
        List<Company> mobileMarkets = db.storesDao().getCompanyDetailsByType("2");
        return mobileMarkets;
    }

    public static List<Company> getMobileReviewsFromDb(){
        List<Company> mobileReview = db.storesDao().getCompanyDetailsByType("3");
        return mobileReview;
    }

    public static List<CompanyLocation> getLocationsFromDb(String CompanyId){
        List<CompanyLocation> companyLocations = db.storesDao().getCompanyLocationDetailsById(CompanyId);
        return companyLocations;
    }

}
