/*
 * Main activity that holds the fragment container, the navigation drawer and the store list shared
 * with the fragments. onCreate builds the toolbar and drawer, opens the splash screen, sets up the
 * database and asks StoresRepository to download stores, passing itself as the DownloadCallback.
 * On success OnResultsRecieved reads the stored lists into static fields, adds FragmentMenu with
 * them as arguments, groups company names by type into the drawer's expandable list and closes the
 * splash. On failure OnResultsFailed closes both this activity and the splash. Drawer clicks and
 * onBackPressed choose what to do from the fragment currently in R.id.fragmentHolder, also
 * reaching into static state of FragmentBrowse and FragmentMenu.
 */
package com.selnono.mobilearena.Ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.selnono.mobilearena.R;
import com.selnono.mobilearena.Service.Adapters.ExpandableListAdapter;
import com.selnono.mobilearena.Service.Interface.DownloadCallback;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Repository.App;
import com.selnono.mobilearena.Service.Repository.MaDatabase;
import com.selnono.mobilearena.Service.Repository.StoresRepository;
import com.selnono.mobilearena.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DownloadCallback {

    MaDatabase db;
    StoresRepository storesRepository;
    /**
     * Static so the static loadFragment can use it; it must be set in onCreate before that method
     * is called.
     */
    static FragmentManager fragmentManager;
    Fragment frgMenu, frgAbout;
    DrawerLayout drawer;

    /**
     * Time of the last back press on the menu screen, in milliseconds; 0 until the first press.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds inside which a second back press on the menu screen closes the
     * activity.
     */
    private static final int TIME_INTERVAL = 2000;
    /**
     * Every downloaded company. Drawer clicks search it by name, and prepareListData groups it by
     * type.
     */
    static List<Company> lstAllStores;
    static List<Company> lstStores;
    static List<Company> lstmarkets;
    static List<Company> lstReviews;
    ImageView arrowNav;

    public static String gotCompany;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    LinearLayout navMenu, navAbout, navShare;
    TextView share;
    App app;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Empty lists keep these non-null until the download callback replaces them.
        lstAllStores = new ArrayList<>();
        lstStores = new ArrayList<>();
        lstmarkets = new ArrayList<>();
        lstReviews = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();


        Utils.setTitle(getResources().getString(R.string.app_name), "", Home.this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the toolbar's drawer indicator to match the drawer's current open or
        // closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The splash screen stays over this activity until OnResultsRecieved or OnResultsFailed
        // finishes it through FlashScreen.fl.
        Intent flash = new Intent(this, FlashScreen.class);
        startActivity(flash);

        frgMenu = new FragmentMenu();
        frgAbout = new FragmentAbout();
        app = new App();
        app.setContext(this);
        // setContext is called before onCreate, and the database is then read through App.get().
        app.onCreate();
        db= App.get().getDb();

        storesRepository = new StoresRepository();
        storesRepository.setContext(Home.this, this);
        // The result comes back through this activity's OnResultsRecieved or OnResultsFailed,
        // since it was passed as the callback.
        storesRepository.downloadMobileStores();

        Window window = getWindow();

        navMenu = (LinearLayout) findViewById(R.id.menuRow);
        navAbout = (LinearLayout) findViewById(R.id.aboutRow);
        navShare = (LinearLayout) findViewById(R.id.shareRow);
        share = (TextView) findViewById(R.id.txtShare);

        // The translucent flag is cleared and system bar backgrounds enabled so that
        // setStatusBarColor below can colour the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.green_jungle));

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setElevation(0);
        }

        expListView = (ExpandableListView) findViewById(R.id.expandableListView);

        navMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);

                // Nothing changes if the menu is already shown. If it was never added it replaces
                // the current fragment; a map screen is left by popping two back-stack entries;
                // About is replaced; a browse screen is popped once. These pops call the base
                // onBackPressed, so this class's exit and web-history handling are skipped.
                if (!(f instanceof FragmentMenu)) {
                    if (!frgMenu.isAdded()) {
                        replaceFragment(frgMenu);
                    } else if (f instanceof Fragment_Map) {
                        Home.super.onBackPressed();
                        Home.super.onBackPressed();
                    } else if (f instanceof FragmentAbout) {
                        replaceFragment(frgMenu);
                    } else if (f instanceof FragmentBrowse) {
                        Home.super.onBackPressed();
                    }

                }

                // In every case the title is cleared, portrait is locked and the drawer closes.
                setActionBarTitle("", "");
                setOrientation();
                drawer.closeDrawer(Gravity.START);
            }
        });

        navAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static loadFragment adds About only if it is not already added.
                loadFragment(frgAbout);
                setOrientation();
                drawer.closeDrawer(Gravity.START);
            }
        });

        navShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the store link as plain text through a chooser, so the user picks the
                // receiving app.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.selnono.mobilearena");
                startActivity(Intent.createChooser(share, "Share Mobile Arena App Via"));
            }
        });

        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // The collapse listener below reuses the arrow view found here.
                arrowNav = (ImageView) expListView.findViewById(R.id.arrowNav);
            }
        });

        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                arrowNav.setImageDrawable(getResources().getDrawable(R.drawable.arrexp2));
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Keeps the matched index from the search loop for use after it.
            int position;

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int count = listAdapter.getGroupCount();

                // Every group is collapsed after a pick.
                for (int i = 0; i < count; i++) {
                    parent.collapseGroup(i);
                }

                drawer.closeDrawer(Gravity.START);
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
                // A map screen is popped first, so the store opens from the screen below it.
                if (f instanceof Fragment_Map) {
                    Home.super.onBackPressed();

                }

//                open the selected store's url
                boolean found = false;
                // The clicked child's text is found through its header text, then matched against
                // each company name; the first equal name wins. For example the second child under
                // "Mobile Shops" selects the first company with that name and stores it in
                // FragmentBrowse.selectedCompany.
                for (int i = 0; i < lstAllStores.size(); i++) {
//                    matching the selected child in side nav with the company name

                    if (lstAllStores.get(i).getCompany_name().equals(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition))) {
                        FragmentBrowse.selectedCompany = lstAllStores.get(i);
                        position = i;
                        found = true;
                        break;
                    } else {
                        found = false;
                    }
                }

                // If the browse screen is already added, it just loads the new URL; otherwise
                // FragmentMenu opens the store. With no match nothing is opened.
                if (found) {
                    if (FragmentMenu.frgBrowse.isAdded()) {
                        FragmentBrowse.navigateUrl(lstAllStores.get(position).getUrl());
                    } else {
                        FragmentMenu.clickStore(lstAllStores.get(position));
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

    }

    private void setOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    /**
     * Builds three fixed headers and sorts each company name under one by comp_type: "1" shops,
     * "2" online markets, "3" reviews. A company with a null or other type is left out. A type "2"
     * company named M appears only under "Online Markets".
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Mobile Shops");
        listDataHeader.add("Online Markets");
        listDataHeader.add("Reviews and Specifications");

        // Adding child data
        List<String> shopNames = new ArrayList<String>();
        List<String> marketNames = new ArrayList<String>();
        List<String> reviewNames = new ArrayList<String>();

        if (lstAllStores != null) {
            for (int i = 0; i < lstAllStores.size(); i++) {
                if (lstAllStores.get(i).getComp_type() != null) {
                    if (lstAllStores.get(i).getComp_type().equals("1")) {
                        shopNames.add(lstAllStores.get(i).getCompany_name());
                    } else if (lstAllStores.get(i).getComp_type().equals("2")) {
                        marketNames.add(lstAllStores.get(i).getCompany_name());
                    } else if (lstAllStores.get(i).getComp_type().equals("3")) {
                        reviewNames.add(lstAllStores.get(i).getCompany_name());
                    }
                }
            }
        }
        // The children are keyed by header text, and the drawer click listener looks them up the
        // same way, so the header strings must stay identical in both places.
        listDataChild.put(listDataHeader.get(0), shopNames);
        listDataChild.put(listDataHeader.get(1), marketNames);
        listDataChild.put(listDataHeader.get(2), reviewNames);

    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the base behaviour runs, which finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            /* Fragment Manager: get current visible fragment */
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
            if (f instanceof FragmentMenu) {
                //            double tap back to close activity
                if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                    finish();
                    return;
                } else {
                    Toast.makeText(getBaseContext(), "Tap Back Again to Exit", Toast.LENGTH_SHORT).show();
                }
                mBackPressed = System.currentTimeMillis();
            } else if (f instanceof FragmentAbout) {
                super.onBackPressed();


            } else if (f instanceof FragmentBrowse) {

                // An open floating action menu is closed first, and this press does nothing else.
                if (FragmentBrowse.fam != null && FragmentBrowse.fam.isOpened()) {
                    FragmentBrowse.fam.close(true);
                } else {
                    // More than one URL in the browse history means an earlier page exists;
                    // otherwise the browse screen is popped after resetting the title and locking
                    // portrait.
                    if (FragmentBrowse.backUrl.size() > 1) {
                        FragmentBrowse.onNavigateBack();
                    } else {
                        Utils.setTitle("", "", this);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        super.onBackPressed();
                    }
                }

            } else if (f instanceof Fragment_Map) {
                //  setTitleBack
                if (gotCompany != null) {
                    Utils.setTitle(getResources().getString(R.string.app_name), "", this);
                } else {
                    Utils.setTitle(getResources().getString(R.string.app_name), "", this);
                }
                // The title is reset to the app name before the map screen is popped.
                super.onBackPressed();// goBack
            } else {

                Utils.setTitle(getResources().getString(R.string.app_name), "", this);
                super.onBackPressed();

            }
        } else {
            Utils.setTitle(getResources().getString(R.string.app_name), "", this);
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }


    /**
     * Adds fg with the three lists as arguments, only if it is not already added. Each list is
     * cast to ArrayList, which throws ClassCastException for another List type.
     * commitAllowingStateLoss does not throw when the activity state has already been saved, but
     * such a transaction can be lost on restore.
     */
    public void loadFragment(Fragment fg, List<Company> lstStores, List<Company> lstmarkets, List<Company> lstReviews) {

        if (!fg.isAdded()) {
            Bundle bund = new Bundle();
            bund.putParcelableArrayList("company_details", (ArrayList<? extends Parcelable>) lstStores);
            bund.putParcelableArrayList("market_details", (ArrayList<? extends Parcelable>) lstmarkets);
            bund.putParcelableArrayList("review_details", (ArrayList<? extends Parcelable>) lstReviews);
            fg.setArguments(bund);
            fragmentManager.beginTransaction().add(R.id.fragmentHolder, fg).addToBackStack(null).
                    commitAllowingStateLoss();
        }

    }

    /**
     * A plain commit throws IllegalStateException if it runs after the activity state has been
     * saved.
     */
    public void replaceFragment(Fragment fg) {
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentHolder, fg)
                .addToBackStack(null).
                commit();
    }


    @SuppressLint("RestrictedApi")
    public void setActionBarTitle(String title, String subtitle) {
        // This relies on the toolbar set as the support action bar in onCreate.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setSubtitle(subtitle);
        getSupportActionBar().setShowHideAnimationEnabled(true);
    }


    @Override
    public void OnResultsRecieved() {

        // All four lists are read from the local database that the download filled.
        lstAllStores = StoresRepository.getStoresFromDb();
        lstStores = StoresRepository.getMobileStoresFromDb();
        lstmarkets = StoresRepository.getMobileMarketsFromDb();
        lstReviews = StoresRepository.getMobileReviewsFromDb();

        // The menu gets the three typed lists as arguments; the list of all stores stays here for
        // drawer lookups.
        loadFragment(frgMenu, lstStores, lstmarkets, lstReviews);

        prepareListData();
        // The adapter is made only after prepareListData has filled the headers and children it
        // shows.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);
        // The splash screen is closed on success here, and on failure with Home in OnResultsFailed.
        FlashScreen.pgsBar.setVisibility(View.GONE);
        FlashScreen.fl.finish();
    }

    @Override
    public void OnResultsFailed() {
        // On failure the toast is shown, then this activity and the splash are both finished.
        Utils.showToast(Home.this, "Loading Failed \nPlease check your internet connection!", Toast.LENGTH_LONG);
        finish();
        FlashScreen.fl.finish();


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false leaves the menu item unselected; the drawer rows use their own click
        // listeners instead.
        return false;
    }

    public void finishHome() {
        finish();
    }

    /**
     * Uses the static fragmentManager, so it works only after onCreate has run. It adds the
     * fragment without arguments and only if it is not already added.
     */
    public static void loadFragment(Fragment fg) {
        if (!fg.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.fragmentHolder, fg).addToBackStack(null).
                    commit();
        }
    }

}
