/*
 * Shows the chosen company's branch locations as markers on a Google map, under a banner ad and a
 * hint overlay the user can dismiss. onCreateView reads the company and its location list from the
 * fragment arguments and starts the ad request. onViewCreated finds the MapView, starts it and
 * asks for the map asynchronously; when the map is ready, setDropMarker adds one marker per
 * location and cameraPosition animates to the last one. The lifecycle overrides pass each fragment
 * lifecycle event on to the MapView, so the map stays in step with the fragment.
 */
package com.selnono.mobilearena.Ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnono.mobilearena.R;
import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.CompanyLocation;
import com.selnono.mobilearena.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Map extends Fragment {

    MapView mMapView;
    private GoogleMap googleMap;
    List<CompanyLocation> companyLocations;
    View rootview;
    String title;
    Company selectedCompany;

    FrameLayout hint;
    ImageView clearHint;
    Context context;
    LatLng myPosition;
    Home home;

    private AdView mAdView;
    String getFlag;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false); the fragment machinery adds it to the container.
        rootview = inflater.inflate(R.layout.fragment__map, container, false);
        companyLocations = new ArrayList<>();
        Bundle bund = getArguments();
        getFlag = bund.getString("FLG");
        // The list from the arguments replaces the empty one made just above; if the key is absent
        // it is null, which setDropMarker reports as a loading error.
        companyLocations = bund.getParcelableArrayList("company_locations");
        selectedCompany = bund.getParcelable("company_details");


        clearHint = (ImageView) rootview.findViewById(R.id.clear_hint);
        hint = (FrameLayout) rootview.findViewById(R.id.hint);
        context = getContext();

        mAdView = (AdView) rootview.findViewById(R.id.adViewMap);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView is looked up through the activity; when it is null, no map is set up and the
        // lifecycle overrides forward nothing.
        mMapView = (MapView) getActivity().findViewById(R.id.mapG);
        if (mMapView != null) {
            // No saved state is passed, and onResume follows at once so the map starts drawing
            // now; the fragment's own onResume forwards again later.
            mMapView.onCreate(null);
            mMapView.onResume();
            try {
                // A failure here is only logged; getMapAsync is still called.
                MapsInitializer.initialize(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {
                    googleMap = mMap;
                    // Either fine or coarse permission is enough; setMyLocationEnabled throws a
                    // SecurityException when neither is granted. The map type is set only in this
                    // branch.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                    // Markers are placed whether or not location permission was granted.
                    setDropMarker();
                }
            });
        }

        clearHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE removes the hint from layout, not just from sight.
                hint.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    /**
     * Runs only from onMapReady, so googleMap is set. Each location's latitude and longitude
     * strings go through Double.parseDouble, and a non-numeric value throws NumberFormatException.
     * With locations A then B, two markers are added, each titled with the company name and using
     * the branch name as snippet, and the camera moves to B. With an empty list comp stays null
     * and the camera does not move.
     */
    private void setDropMarker() {
        LatLng comp = null;
        if (selectedCompany != null && companyLocations != null) {
            Utils.setTitle(selectedCompany.getCompany_name(), "Location", getActivity());
            for (int i = 0; i < companyLocations.size(); i++) {
                comp = new LatLng(Double.parseDouble(companyLocations.get(i).getLatitude()), Double.parseDouble(companyLocations.get(i).getLongitude()));
                googleMap.addMarker(new MarkerOptions().position(comp).title(selectedCompany.getCompany_name()).snippet(companyLocations.get(i).getLocation_name()));


            }
            if (comp!= null){
                cameraPosition(comp);
            }

        } else {
            // Reached when either the company or the location list is null.
            Utils.showToast(getContext(), "Location Loading Error!", Toast.LENGTH_LONG);
        }
    }

    private void cameraPosition(LatLng latLng) {
        // Zoom 12, centred on the given point; animateCamera moves there smoothly instead of
        // jumping.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(12).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


}
