package com.selnono.mobilearena;

import android.view.View;

import com.selnono.mobilearena.Ui.Home;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's start (mvn -q test -Dtest=Start): starts the stand-in stores server, launches Home
 * under Robolectric with its splash screen, lets the stores and logos load, and prints what the
 * screen shows. Not one of the tests: its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = Launch.startServer();
        try {
            Home home = Launch.home();
            long loaded = System.currentTimeMillis() + 2000;
            Launch.waitFor(() -> System.currentTimeMillis() > loaded);
            View menu = home.findViewById(R.id.frgMenu);
            StringBuilder screen = new StringBuilder("\n== " + home.getTitle() + "\n");
            if (menu != null) {
                print(screen, "Stores grid", Screen.grid(menu, R.id.recyclerviewStores));
                print(screen, "Markets grid", Screen.grid(menu, R.id.recyclerviewMarkets));
                print(screen, "Reviews grid", Screen.grid(menu, R.id.recyclerviewReviews));
                print(screen, "Drawer", Screen.drawer(home));
            } else {
                screen.append("Loading failed: the stores server did not answer.\n");
            }
            System.out.println(screen);
        } finally {
            server.stop(0);
        }
    }

    private static void print(StringBuilder screen, String title, List<String> lines) {
        screen.append(title).append(":\n");
        for (String line : lines) {
            screen.append("  ").append(line).append("\n");
        }
    }
}
