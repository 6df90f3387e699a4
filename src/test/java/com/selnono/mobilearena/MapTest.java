/*
 * Robolectric tests of the locations map, opened with the location button from the browser. The
 * map view is a TextView that lists each marker and the camera position as lines of text, which is
 * what these tests compare. openMap opens a menu card and waits until no fragment transaction is
 * left to run.
 */
package com.selnono.mobilearena;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.selnono.mobilearena.Ui.FragmentBrowse;
import com.selnono.mobilearena.Ui.Fragment_Map;
import com.selnono.mobilearena.Ui.Home;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store's locations on the map (the map stand-in from stubs/ shows them as text). */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Rule
    public final Launch.StoresServerRule stores = new Launch.StoresServerRule();
    private Home home;

    @Before
    public void launch() {
        home = Launch.home();
    }

    private void openMap(int card) {
        Launch.openStore(home, card);
        home.findViewById(R.id.fabLocation).performClick();
        // executePendingTransactions returns false once nothing is left to run.
        Launch.waitFor(() -> !home.getSupportFragmentManager().executePendingTransactions());
    }

    @Test
    public void locationButtonShowsAMarkerALocationAndTheCameraOnTheLast() {
        openMap(0);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof Fragment_Map);
        // Each of the company's locations gets a marker, and the camera goes to the last one at
        // zoom 12.
        assertEquals("Marker: Phone Corner - City Centre at 6.9271, 79.8612\n"
                + "Marker: Phone Corner - Harbour Road at 7.2906, 80.6337\n"
                + "Camera: 7.2906, 80.6337 zoom 12.0\n", ((TextView) home.findViewById(R.id.mapG)).getText().toString());
        assertEquals("Phone Corner", home.getSupportActionBar().getTitle());
        assertEquals("Location", home.getSupportActionBar().getSubtitle());

        // Back from the map returns to the browser and restores the app-name title.
        home.onBackPressed();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof FragmentBrowse);
        assertEquals("Mobile Arena", home.getSupportActionBar().getTitle());
    }

    @Test
    public void aPageWhoseCompanyHasNoLocationsSaysNotFound() {
        // The third card's company has no locations, so the browser stays and a toast is shown.
        openMap(2);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof FragmentBrowse);
        assertEquals("Locations not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHintsCloseButtonHidesTheHint() {
        openMap(0);
        home.findViewById(R.id.clear_hint).performClick();
        // The hint's close button hides the hint entirely rather than just making it invisible.
        assertEquals(View.GONE, home.findViewById(R.id.hint).getVisibility());
    }
}
