/*
 * Robolectric tests of the navigation drawer: its menu, about and share rows, the expandable store
 * list, and the double back press that leaves the app. Each test starts the local stores server,
 * launches Home before the test, and reads the shown fragment, started intents, the action bar and
 * toasts. tapStore expands one group and clicks by flat list position.
 */
package com.selnono.mobilearena;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.selnono.mobilearena.Ui.FragmentAbout;
import com.selnono.mobilearena.Ui.FragmentBrowse;
import com.selnono.mobilearena.Ui.FragmentMenu;
import com.selnono.mobilearena.Ui.Fragment_Map;
import com.selnono.mobilearena.Ui.Home;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The drawer's rows and store list, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Rule
    public final Launch.StoresServerRule stores = new Launch.StoresServerRule();
    private Home home;

    @Before
    public void launch() {
        home = Launch.home();
    }

    private Fragment shown() {
        // Runs any pending transaction first, so a replacement committed by a click is already the
        // fragment in the holder.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /** Expands the group and taps its child, as on the drawer's list. */
    private void tapStore(int group, int child) {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.expandableListView);
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier groups are collapsed and take one row each, and the group's header takes one
        // more; tapStore(1, 0) clicks flat row 1 + 1 + 0 = 2.
        list.performItemClick(null, group + 1 + child, 0);
        shown();
    }

    @Test
    public void menuRowReturnsToTheMenuFromTheMapAndAboutShowsAbout() {
        Launch.openStore(home, 0);
        home.findViewById(R.id.fabLocation).performClick();
        assertTrue(shown() instanceof Fragment_Map);

        // The menu row returns to the menu even from the map.
        home.findViewById(R.id.menuRow).performClick();
        assertTrue(shown() instanceof FragmentMenu);

        home.findViewById(R.id.aboutRow).performClick();
        assertTrue(shown() instanceof FragmentAbout);
        home.findViewById(R.id.menuRow).performClick();
        assertTrue(shown() instanceof FragmentMenu);
        // Returning to the menu leaves the action bar title empty.
        assertEquals("", home.getSupportActionBar().getTitle());
    }

    @Test
    public void shareRowSendsTheAppsLink() {
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.shareRow).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The app link ends with the app's package id.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("id=com.selnono.mobilearena"));
    }

    @Test
    public void aStoreNameInTheDrawerOpensThatStore() {
        // From the menu, a drawer store opens the browser with a history of just that store's
        // page.
        tapStore(1, 0);
        assertTrue(shown() instanceof FragmentBrowse);
        assertEquals(Arrays.asList("https://www.shoplane.example/"), FragmentBrowse.backUrl);
    }

    @Test
    public void aStoreNameTappedInTheBrowserNavigatesIt() {
        Launch.openStore(home, 0);
        // When the browser is already showing, a drawer store is added to its history and loaded
        // in the same browser.
        tapStore(2, 1);
        assertEquals(Arrays.asList("https://www.phonecorner.example/", "https://www.devicereview.example/"),
                FragmentBrowse.backUrl);
        assertEquals("https://www.devicereview.example/", shadowOf((WebView) home.findViewById(R.id.wwb)).getLastLoadedUrl());
    }

    @Test
    public void backTwiceOnTheMenuLeavesTheApp() {
        // The first back only warns; the app finishes only on a second back.
        home.onBackPressed();
        assertEquals("Tap Back Again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyWarnsAgain() throws InterruptedException {
        home.onBackPressed();
        // Waiting 2.1 seconds passes the two-second window, so the second back warns again: two
        // toasts in all.
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
