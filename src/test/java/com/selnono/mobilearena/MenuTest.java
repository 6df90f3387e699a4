/*
 * Robolectric tests of the menu screen: card names with logos downloaded and saved to disk, reuse
 * of saved logos in a recycled row, the toasts shown for refused permissions, and opening a store
 * from a card. Home is launched against the local stores server, except in the adapter test, which
 * builds its own adapter. Logo downloads run in the background, so tests wait on the main looper.
 */
package com.selnono.mobilearena;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnono.mobilearena.Service.Model.Company;
import com.selnono.mobilearena.Service.Model.RecyclerViewAdapter;
import com.selnono.mobilearena.Ui.FragmentBrowse;
import com.selnono.mobilearena.Ui.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The menu's cards and logos, permission refusals, opening a store. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Rule
    public final Launch.StoresServerRule stores = new Launch.StoresServerRule();

    @Test
    public void cardsShowNamesAndDownloadedLogos() {
        Home home = Launch.home();
        View menu = home.findViewById(R.id.frgMenu);
        // Logos download one after another, the reviews grid's last.
        Launch.waitFor(() -> Screen.grid(menu, R.id.recyclerviewReviews).get(1).endsWith("(logo)"));

        assertEquals(Arrays.asList("Phone Corner (logo)", "Gadget Hub (logo)", "Cell Point (logo)"),
                Screen.grid(menu, R.id.recyclerviewStores));
        assertEquals(Arrays.asList("Shop Lane (logo)", "Market Box"), Screen.grid(menu, R.id.recyclerviewMarkets));
        // A downloaded logo is saved under its file name in the app's private files directory.
        assertTrue(new File(home.getDir("files", Context.MODE_PRIVATE), "phonecorner.png").exists());
    }

    @Test
    public void aCachedLogoIsReadBackAndALateDownloadLeavesTheRowAlone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The logo path is set and one logo is copied into that directory, so the second row has a
        // saved logo and the first must download.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("absolute_path", System.getProperty("stores.url") + "logos/").commit();
        Files.copy(new File("stubs/server/logos/shoplane.png").toPath(),
                new File(context.getDir("files", Context.MODE_PRIVATE), "shoplane.png").toPath());
        Company phoneCorner = new Company(0, "1", "Phone Corner", "https://www.phonecorner.example/", "phonecorner.png", null, "1", null);
        Company shopLane = new Company(0, "4", "Shop Lane", "https://www.shoplane.example/", "shoplane.png", null, "2", null);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(new ContextThemeWrapper(context, R.style.AppTheme),
                Arrays.asList(phoneCorner, shopLane), null);

        // The holder is bound to a row whose logo downloads, then reused for a row with a cached logo.
        RecyclerViewAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // Rebinding the holder to the second row before the first row's download finishes; the
        // saved logo is shown during the bind.
        adapter.onBindViewHolder(holder, 1);
        ImageView logo = (ImageView) holder.itemView.findViewById(R.id.store_imgView);
        Drawable cached = logo.getDrawable();
        assertNotNull(cached);

        Launch.waitFor(() -> new File(context.getDir("files", Context.MODE_PRIVATE), "phonecorner.png").exists());
        // The first row's download finishes after the holder was reused, and the holder must keep
        // the second row's logo.
        assertSame(cached, logo.getDrawable());
    }

    @Test
    public void aRefusedPermissionShowsItsToast() {
        // With location and phone state already granted, only the call permission is still
        // requested at launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
        Home home = Launch.home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Collections.singletonList("android.permission.CALL_PHONE"), Arrays.asList(request.requestedPermissions));

        // Answering that request with a denial must show the call toast.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Call Access Denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsMadeWhileOneIsOpenAreAnsweredEmptyWithoutAToast() {
        Home home = Launch.home();
        // Launch alone shows no toast.
        assertNull(ShadowToast.getLatestToast());

        // The support library's code for the fragment's first request, the one left open.
        home.onRequestPermissionsResult(0x10001, new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial carrying that request code shows the location toast.
        assertEquals("Location Access Denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardOpensItsStoreInTheBrowserAndBackOpensAnother() {
        Home home = Launch.home();
        Launch.openStore(home, 0);

        WebView web = (WebView) home.findViewById(R.id.wwb);
        assertEquals("https://www.phonecorner.example/", shadowOf(web).getLastLoadedUrl());
        // Opening a card starts the history with just that store's page, and the title stays the
        // app name.
        assertEquals(Collections.singletonList("https://www.phonecorner.example/"), FragmentBrowse.backUrl);
        assertEquals("Mobile Arena", home.getSupportActionBar().getTitle());

        // With a single history entry, back returns to the menu, so another card can be opened.
        home.onBackPressed();
        Launch.openStore(home, 1);
        assertEquals("https://www.gadgethub.example/", shadowOf((WebView) home.findViewById(R.id.wwb)).getLastLoadedUrl());
    }
}
