package com.selnono.mobilearena;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.selnono.mobilearena.Ui.FlashScreen;
import com.selnono.mobilearena.Ui.FragmentBrowse;
import com.selnono.mobilearena.Ui.Home;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stores.StoresServer;

/**
 * Starts the app as its users do: the stand-in stores server from stubs/, then Home, and the
 * splash screen that Home asks for (the host's part).
 */
public class Launch {

    public static HttpServer startServer() throws IOException {
        HttpServer server = StoresServer.start(0, new File("stubs/server/stores.json"));
        System.setProperty("stores.url", "http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Runs the stand-in stores server around each test. */
    public static class StoresServerRule extends ExternalResource {
        private HttpServer server;

        @Override
        protected void before() throws IOException {
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop(0);
        }
    }

    /** Launches Home and its splash screen, and waits until the stores are loaded or failed. */
    public static Home home() {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).create();
        Intent flash = shadowOf(home.get()).getNextStartedActivity();
        Robolectric.buildActivity(FlashScreen.class, flash).setup();
        home.start().postCreate(null).resume().visible();
        waitFor(() -> FlashScreen.fl.isFinishing() || home.get().isFinishing());
        return home.get();
    }

    /** Taps the card-th card of the menu's store grid, and waits for the browser. */
    public static void openStore(Home home, int card) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerviewStores);
        grid.getChildAt(card).findViewById(R.id.cardview).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof FragmentBrowse);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
