/*
 * Shows a company's site in a WebView and keeps its own history of visited URLs in backUrl, which
 * drives the back key, pull-to-refresh, sharing and the location and call buttons. onCreateView
 * reads the company from the arguments, seeds backUrl with its URL and installs the back-key
 * handler. onViewCreated then starts the first load through webs and wires the refresh layout and
 * the floating buttons. The WebView, refresh layout, menu, selected company and history are
 * static, so navigateUrl and onNavigateBack act on whichever instance set them last, and they need
 * both creation steps to have run first.
 */
package com.selnono.mobilearena.Ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selnono.mobilearena.R;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;
import com.selnono.mobilearena.Service.Repository.StoresRepository;
import com.selnono.mobilearena.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentBrowse extends Fragment {
    View rootView;
    static String getFlag;
    static WebView wv;
    static SwipeRefreshLayout swipe;
    static FloatingActionMenu fam;
    List<CompanyLocation> companyLocations;
    static Company selectedCompany;
    List<Company> allCompanies;
    /**
     * History of page URLs, oldest first, whose last entry is the page on screen; back, refresh,
     * share and both button lookups read that last entry, and the back-key handler never pops
     * below one entry.
     */
    public static List<String> backUrl;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.setTitle(this.getResources().getString(R.string.app_name), "", getActivity());

        // The arguments must hold a Company under "company_details", because its URL and name are
        // read straight after without a check.
        selectedCompany = getArguments().getParcelable("company_details");

        rootView = inflater.inflate(R.layout.fragment_browse, container, false);

        // A new list is made on each view creation, so history from an earlier visit is dropped
        // and the company's start URL becomes the bottom entry.
        backUrl = new ArrayList<>();
        backUrl.add(selectedCompany.getUrl());
        Utils.setTitle(this.getResources().getString(R.string.app_name), "", getActivity());
        Home.gotCompany = selectedCompany.getCompany_name();

        wv = (WebView) rootView.findViewById(R.id.wwb);
        // MyWebViewClient pushes followed web links onto backUrl and stops the refresh spinner
        // when a page finishes.
        wv.setWebViewClient(new MyWebViewClient());
        wv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is handled, so one press acts once, while
                // the key-up half falls to the else branch and goes on to the WebView.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(fam != null){
                        // An open floating menu takes the back press: it closes and the page stays
                        // where it is.
                        if(fam.isOpened()){
                            fam.close(true);
                        } else{
                            // With only the start page left, the press goes to the activity;
                            // otherwise the top URL is popped and the new top reloads, so history
                            // [a, b, c] becomes [a, b] and b loads.
                            if(backUrl.size() == 1){
                                getActivity().onBackPressed();
                            } else if(backUrl.size() > 1){
                                swipe.setRefreshing(true);
                                backUrl.remove(backUrl.size() - 1);
                                wv.loadUrl(backUrl.get(backUrl.size() - 1));
                            }
                        }
                    } else{
                        // Same history walk as above, for the case where fam has not been set yet,
                        // since onViewCreated is the only place that sets it.
                        if(backUrl.size() == 1){
                            getActivity().onBackPressed();
                        } else if(backUrl.size() > 1){
                            swipe.setRefreshing(true);
                            backUrl.remove(backUrl.size() - 1);
                            wv.loadUrl(backUrl.get(backUrl.size() - 1));
                        }
                    }
                    // Returning true consumes the back press so the WebView does not also go back
                    // on its own.
                    return true;
                } else{
                    // Other keys go on to the WebView.
                    return false;
                }
            }
        });

        companyLocations = new ArrayList<>();
        allCompanies = new ArrayList<>();

        //admob
        mAdView = (AdView) rootView.findViewById(R.id.adViewBrow);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The refresh layout and the buttons below are looked up through the activity rather than
        // through rootView.
        swipe = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe);
        // webs starts the first load with the spinner on, and the company's stored locations are
        // read alongside it.
        if(selectedCompany != null){
            webs(selectedCompany.getUrl());
            companyLocations = StoresRepository.getLocationsFromDb(selectedCompany.getCompany_no());
        }

        // Every stored company is kept so the location and call buttons can match one against the
        // current URL.
        allCompanies = StoresRepository.getStoresFromDb();

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the last entry of backUrl rather than whatever the WebView
                // shows, so a pull after the local error page retries the history URL, not the
                // error page.
                wv.loadUrl(backUrl.get(backUrl.size() - 1));
            }
        });

        fam = (FloatingActionMenu) getActivity().findViewById(R.id.floatingMenu);
        // Touching outside the open menu closes it.
        fam.setClosedOnTouchOutside(true);

        //fab share
        FloatingActionButton fab = (FloatingActionButton) getActivity().findViewById(R.id.fabAddProduct);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(backUrl.size() == 0){
                    Toast.makeText(getActivity(), "Navigate to a page before you share!.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent share=new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is the last URL in backUrl, the page on screen.
                share.putExtra(Intent.EXTRA_TEXT, backUrl.get(backUrl.size() - 1));
                FragmentBrowse.this.startActivity(Intent.createChooser(share, "Share using"));
            }
        });

        FloatingActionButton fabLocation = (FloatingActionButton)getActivity().findViewById(R.id.fabLocation);
        fabLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentUrl = backUrl.get(backUrl.size() - 1);
                if(allCompanies != null){
                    for(int i = 0; i < allCompanies.size(); i++){
                        String input = allCompanies.get(i).getCompany_name().replace(" ","").toLowerCase();
                        if(currentUrl.contains(input)){
                            companyLocations = StoresRepository.getLocationsFromDb(allCompanies.get(i).getCompany_no());
                            // selectedCompany is replaced on every name match, even one skipped
                            // just after, so once the loop ends it may name a company with no
                            // locations.
                            selectedCompany = allCompanies.get(i);
                            // A match with no stored locations does not end the search, so a later
                            // company whose name also appears in the URL can still open the map.
                            if(companyLocations == null || companyLocations.size() == 0){
                                continue;
                            }

                            Fragment fragment_map = new Fragment_Map();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            Bundle bund = new Bundle();
                            // The matched company's locations and details go into the map
                            // fragment's arguments.
                            bund.putParcelableArrayList("company_locations", (ArrayList<? extends Parcelable>) companyLocations);
                            bund.putParcelable("company_details", selectedCompany);
                            fragment_map.setArguments(bund);
                            // The map is added over this view in fragmentHolder with a back-stack
                            // entry, so back returns to the browse page.
                            transaction.add(R.id.fragmentHolder, fragment_map).addToBackStack(null).commit();

                            // Returning after the first usable match skips the not-found toast,
                            // which shows only when allCompanies is non-null and no match had
                            // data.
                            return;
                        }
                    }

                    //not found
                    Toast.makeText(getActivity(), "Locations not found!", Toast.LENGTH_LONG).show();
                }
            }
        });

        FloatingActionButton fabContact = (FloatingActionButton)getActivity().findViewById(R.id.fabCall);
        fabContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentUrl = backUrl.get(backUrl.size() - 1);
                if(allCompanies != null){
                    for(int i = 0; i < allCompanies.size(); i++){
                        String input = allCompanies.get(i).getCompany_name().replace(" ","").toLowerCase();
                        if(currentUrl.contains(input)){
                            selectedCompany = allCompanies.get(i);
                            // A match without a contact number is skipped in the same way as a
                            // location-less match above, after selectedCompany has already been
                            // overwritten.
                            if(selectedCompany == null || selectedCompany.getComp_contact() == null || selectedCompany.getComp_contact().isEmpty()){
                                continue;
                            }
                            else{
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            // Yes opens the dialer with the number filled in,
                                            // since ACTION_DIAL does not place the call itself; No
                                            // just lets the dialog close.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //call
                                                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + selectedCompany.getComp_contact()));
                                                startActivity(dial);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                // The prompt names the company and shows its number on a second
                                // line.
                                builder.setMessage("Do you want to call " + selectedCompany.getCompany_name() + "?\n" + selectedCompany.getComp_contact()).setPositiveButton("Yes", dialogClickListener)
                                        .setNegativeButton("No", dialogClickListener).show();

                                return;
                            }
                        }
                    }

                    //not found
                    Toast.makeText(getActivity(), "Contact numbers not found!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.setTitle(this.getResources().getString(R.string.app_name), "", getActivity());
        // Unlike the menu screen, which locks portrait, browsing lets the device choose the
        // orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // The WebView paused in onPause runs again.
        if(wv != null){
            wv.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused together with the fragment and resumed again in onResume.
        if(wv != null){
            wv.onPause();
        }
    }

    /**
     * Looks the WebView and refresh layout up through the activity, turns the spinner on and
     * starts loading url with JavaScript already enabled; the viewport, zoom, DOM storage, cache
     * and image settings are applied after loadUrl is called.
     */
    public void webs(String url) {
        wv = (WebView) getActivity().findViewById(R.id.wwb);

        wv.getSettings().setJavaScriptEnabled(true);

        swipe = (SwipeRefreshLayout) getActivity()
                .findViewById(R.id.swipe);

        swipe.setRefreshing(true);

        wv.loadUrl(url);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
    }

    /**
     * Loads url and pushes it onto backUrl so the back key can return from it; it uses the static
     * views that a created FragmentBrowse has set.
     */
    public static void navigateUrl(String url) {

        swipe.setRefreshing(true);
        wv.loadUrl(url);
        backUrl.add(url);
    }

    /**
     * Pops the top of backUrl and loads the new top like the back key, but without the start-page
     * check, so it needs at least two entries.
     */
    public static void onNavigateBack(){
        swipe.setRefreshing(true);
        backUrl.remove(backUrl.size() - 1);
        wv.loadUrl(backUrl.get(backUrl.size() - 1));
    }

    /**
     * Looks up the app that opens the link uri. Any failure of the lookup, such as no app for the
     * link, counts as not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), 0).activityInfo.packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        } catch ( Exception e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Drives the refresh spinner and the history list from WebView load events and sends links
     * that are not web links to other apps.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Any finished load, the local error page included, stops the spinner.
            swipe.setRefreshing(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only network URLs are loaded inside the WebView
            boolean override = true;
            // http and https URLs load in place and are pushed onto the history. Any other scheme
            // is handed to an external app only when appInstalledOrNot finds one that opens it. If
            // it doesn't, the link is dropped, because override stays true.
            if (URLUtil.isNetworkUrl(url)) {
                override = false;
                swipe.setRefreshing(true);
                backUrl.add(url);
            } else if (appInstalledOrNot(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            return override;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The load is cancelled before the dialog appears, so the page is not shown whatever
            // the user picks; the dialog only explains the reason.
            handler.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            String message = "SSL Certificate error.";
            // The primary error picks a specific reason, any other code keeps the generic text,
            // and the closing sentence is appended in every case.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " The page could not be loaded securely.";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The local error page replaces the failed one without entering backUrl, so back and
            // refresh still work from the history URLs.
            wv.loadUrl("file:///android_asset/error.html");
        }
    }
}
