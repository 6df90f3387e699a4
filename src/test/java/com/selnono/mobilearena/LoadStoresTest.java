/*
 * Robolectric tests of loading the stores when Home starts. A successful download must finish the
 * splash screen, keep the logo base path in the default shared preferences, fill the app database,
 * and show the stores in the menu's three grids and in the drawer. The failure tests cover an
 * unreachable server and answers that report an error. Tests start their own servers and set
 * stores.url, which is read each time a client is built, and stopServer shuts the server down
 * afterwards.
 */
package com.selnono.mobilearena;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.selnono.mobilearena.Service.Interface.DownloadCallback;
import com.selnono.mobilearena.Service.Repository.App;
import com.selnono.mobilearena.Service.Repository.StoresRepository;
import com.selnono.mobilearena.Ui.FlashScreen;
import com.selnono.mobilearena.Ui.FragmentMenu;
import com.selnono.mobilearena.Ui.Home;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Home starts, downloads the stores, and shows them; or fails. */
@RunWith(RobolectricTestRunner.class)
public class LoadStoresTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // Stays null if a test fails before it starts its server.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void startLoadsStoresIntoDatabaseMenuAndDrawer() throws Exception {
        server = Launch.startServer();
        Home home = Launch.home();

        assertTrue(FlashScreen.fl.isFinishing());
        // The logo path is the server's base URL followed by logos/.
        assertEquals("http://localhost:" + server.getAddress().getPort() + "/logos/",
                PreferenceManager.getDefaultSharedPreferences(home).getString("absolute_path", null));
        assertEquals(7, App.get().getDb().storesDao().getAllCompanyDetails().size());
        // Company "1" has two location rows.
        assertEquals(2, App.get().getDb().storesDao().getCompanyLocationDetailsById("1").size());

        FragmentMenu menu = (FragmentMenu) home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // The grids hold 3 + 2 + 2 = 7 cards, one for each stored company, and the drawer lists
        // the same seven.
        assertEquals(3, ((RecyclerView) menu.getView().findViewById(R.id.recyclerviewStores)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) menu.getView().findViewById(R.id.recyclerviewMarkets)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) menu.getView().findViewById(R.id.recyclerviewReviews)).getAdapter().getItemCount());
        assertEquals("[Mobile Shops: Phone Corner, Gadget Hub, Cell Point, Online Markets: Shop Lane, Market Box, "
                + "Reviews and Specifications: Spec Finder, Device Review]", Screen.drawer(home).toString());
    }

    @Test
    public void unreachableServerShowsLoadingFailedAndFinishes() throws Exception {
        server = Launch.startServer();
        // Stopping the server at once leaves stores.url pointing at a closed port, so the download
        // fails.
        server.stop(0);
        Home home = Launch.home();

        // On failure Home finishes along with the splash screen, but its layout and title have
        // already been set up.
        assertTrue(home.isFinishing());
        assertTrue(FlashScreen.fl.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Loading Failed"));
        assertEquals("Mobile Arena", home.getSupportActionBar().getTitle());
        assertNotNull(home.findViewById(R.id.drawer_layout));
    }

    @Test
    public void anotherDownloadReplacesTheStoredRows() throws Exception {
        server = Launch.startServer();
        Home home = Launch.home();
        boolean[] received = new boolean[1];
        // A second download through a new repository, after launch has already stored everything.
        StoresRepository repository = new StoresRepository();
        repository.setContext(home, new DownloadCallback() {
            public void OnResultsRecieved() { received[0] = true; }
            public void OnResultsFailed() { }
        });
        repository.downloadMobileStores();
        Launch.waitFor(() -> received[0]);

        // The counts stay at 7 and 2, so the new rows replace the old ones instead of being added
        // to them.
        assertEquals(7, StoresRepository.getStoresFromDb().size());
        assertEquals(2, StoresRepository.getLocationsFromDb("1").size());
    }

    @Test
    public void anAnswerWithAnotherErrorCodeOrAnErrorStatusStoresNothingAndFails() throws Exception {
        int[] answered = new int[1];
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The first request is answered with 200 and each later one with 500, both with the same
        // error body.
        server.createContext("/stores", exchange -> {
            byte[] body = "[{\"error\":\"101\",\"response\":[]}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answered[0] == 0 ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Counted after the answer is sent, so the first request still sees 0.
            answered[0]++;
        });
        server.start();
        System.setProperty("stores.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // No activity is launched here, so App is set up by hand with the test application before
        // the repository needs its database.
        App app = new App();
        app.setContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        int[] failed = new int[1];
        StoresRepository repository = new StoresRepository();
        repository.setContext(RuntimeEnvironment.getApplication(), new DownloadCallback() {
            public void OnResultsRecieved() { fail(); }
            public void OnResultsFailed() { failed[0]++; }
        });
        repository.downloadMobileStores();
        // Each download must end in exactly one failure callback; the test waits for the first
        // before starting the second.
        Launch.waitFor(() -> failed[0] == 1);
        repository.downloadMobileStores();
        Launch.waitFor(() -> failed[0] == 2);

        // Neither answer may save a logo path or any store rows.
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("absolute_path", null));
        assertTrue(StoresRepository.getStoresFromDb().isEmpty());
    }
}
