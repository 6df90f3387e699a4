/*
 * Builds the home menu: three four-column grids of companies read from the arguments, all sharing
 * one click callback that opens the browse screen. On API 23 and later, onCreateView also asks for
 * the location, phone-state and call permissions, and it loads a banner ad. Clicks go through the
 * static clickStore, which hands the company to a single FragmentBrowse created in onCreateView
 * and adds it over fragmentHolder. clickStore and loadFragment therefore need onCreateView to have
 * run first.
 */
package com.selnono.mobilearena.Ui;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selnono.mobilearena.R;
import com.selnono.mobilearena.Service.Interface.StoreClickCallBack;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.RecyclerViewAdapter;
import com.selnono.mobilearena.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentMenu extends Fragment implements StoreClickCallBack {
    View rootView;
    static FragmentManager fragmentManager;
    RecyclerView recyclerViewStores, recyclerViewMarkets, recyclerViewReviews;
    /**
     * One browse fragment is reused for every click and is replaced only when onCreateView runs
     * again.
     */
    static Fragment frgBrowse;
    List<Company> lstStores, lstMarkets, lstReviews;
    RecyclerViewAdapter myAdapter, marketAdapter, reviewAdapter;
    LinearLayout fragLayout;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.new_fragment_menu, container, false);
        frgBrowse = new FragmentBrowse();
        Utils.setTitle("", "", getActivity());
        fragmentManager = getActivity().getSupportFragmentManager();
        lstStores = new ArrayList<>();
        lstMarkets = new ArrayList<>();
        lstReviews = new ArrayList<>();
        // The lists start out empty, so if the bundle is missing, the exception on the first read
        // leaves all three empty and the catch lets the screen show with no items.
        Bundle bund = getArguments();
        try{
            lstStores = bund.getParcelableArrayList("company_details");
            lstMarkets = bund.getParcelableArrayList("market_details");
            lstReviews = bund.getParcelableArrayList("review_details");
        } catch (Exception ex){
        }

        fragLayout = (LinearLayout)rootView.findViewById(R.id.frgMenu);
        recyclerViewStores = (RecyclerView) rootView.findViewById(R.id.recyclerviewStores);
        recyclerViewMarkets = (RecyclerView) rootView.findViewById(R.id.recyclerviewMarkets);
        recyclerViewReviews = (RecyclerView) rootView.findViewById(R.id.recyclerviewReviews);
        // All three adapters report clicks to this fragment through onStoreClick.
        myAdapter = new RecyclerViewAdapter(getContext(), lstStores, this);
        marketAdapter = new RecyclerViewAdapter(getContext(), lstMarkets, this);
        reviewAdapter = new RecyclerViewAdapter(getContext(), lstReviews, this);

        //set stores
        recyclerViewStores.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerViewStores.setAdapter(myAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerViewStores, false);

        //set markets
        recyclerViewMarkets.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerViewMarkets.setAdapter(marketAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerViewMarkets, false);

        //set reviews
        recyclerViewReviews.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerViewReviews.setAdapter(reviewAdapter);
        ViewCompat.setNestedScrollingEnabled(recyclerViewReviews, false);

        // Above LOLLIPOP_MR1 means API 23 or later, where dangerous permissions are granted at
        // runtime.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            checkIfAlreadyhavePermission();
        }

        //admob
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    private void checkIfAlreadyhavePermission() {
        // Each permission is checked on its own and each denied one gets its own request, so up to
        // three requests go out, with codes 1 to 3.
        int resultLocation = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int resultState = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_PHONE_STATE);
        int resultCall = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE);

        if (resultLocation == PackageManager.PERMISSION_DENIED) {
            requestForSpecificPermission(1);
        }
        if (resultState == PackageManager.PERMISSION_DENIED) {
            requestForSpecificPermission(2);
        }
        if (resultCall == PackageManager.PERMISSION_DENIED) {
            requestForSpecificPermission(3);
        }
    }

    private void requestForSpecificPermission(int code) {
        // The code doubles as the request code, which ties each result in
        // onRequestPermissionsResult back to its permission; codes outside 1 to 3 request nothing.
        switch (code) {
            case 1:
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, code);
                break;

            case 2:
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, code);
                break;

            case 3:
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, code);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults means the request was interrupted, so only an explicit
                // denial shows a toast and a grant shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast(getContext(), "Location Access Denied!", Toast.LENGTH_SHORT);
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast(getContext(), "Phone Status Access Denied!", Toast.LENGTH_SHORT);
                }
                break;

            case 3:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast(getContext(), "Call Access Denied!", Toast.LENGTH_SHORT);
                }
                break;
            default:
                // Request codes other than 1 to 3 go on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.setTitle("", "", getActivity());
        // The menu is held in portrait, and FragmentBrowse releases the lock in its own onResume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStoreClick(Company company) {
        clickStore(company);
    }

    /**
     * Static, so it can be called from outside, but it relies on frgBrowse and fragmentManager
     * from onCreateView; the company is set as the arguments before loadFragment decides whether
     * to add.
     */
    public static void clickStore(Company company) {
        Bundle bund = new Bundle();
        bund.putParcelable("company_details",company);
        frgBrowse.setArguments(bund);

        loadFragment(frgBrowse);
    }

    public static void loadFragment(Fragment fg) {
        // A fragment that is already added is not added a second time.
        if(!fg.isAdded()){
            // Adding over fragmentHolder with a back-stack entry lets the back key return to the
            // menu.
            fragmentManager.beginTransaction().add(R.id.fragmentHolder, fg).addToBackStack(null).commit();
        }
    }
}
