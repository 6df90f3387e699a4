/*
 * Robolectric tests of the in-app browser reached by tapping a menu card. Each test launches Home
 * against the local stores server, opens a card through open, then drives the WebView's client,
 * its key listener, the floating buttons and back presses directly. Results are read from the
 * static FragmentBrowse.backUrl history, the shadow's last loaded URL, started intents, dialogs
 * and toasts. open clears earlier started activities, so each intent check sees only what the
 * test's own action started.
 */
package com.selnono.mobilearena;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.clans.fab.FloatingActionMenu;
import com.selnono.mobilearena.Ui.FragmentBrowse;
import com.selnono.mobilearena.Ui.FragmentMenu;
import com.selnono.mobilearena.Ui.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The browser's history and back, sharing the page, calling the store. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * START is the page the first card loads; DEALS is a second page on the same site, used to
     * give the history two entries.
     */
    private static final String START = "https://www.phonecorner.example/";
    private static final String DEALS = "https://www.phonecorner.example/deals";

    /**
     * Starts a fresh server for each test and sets stores.url before Home is launched.
     */
    @Rule
    public final Launch.StoresServerRule stores = new Launch.StoresServerRule();
    private Home home;
    private WebView web;
    private WebViewClient client;

    private void open(int card) {
        home = Launch.home();
        Launch.openStore(home, card);
        web = (WebView) home.findViewById(R.id.wwb);
        client = shadowOf(web).getWebViewClient();
        shadowOf(home).clearNextStartedActivities();
    }

    /**
     * Reads a private field declared on exactly the given class, not on a superclass; this is how
     * the key and refresh listeners are reached.
     */
    private static Object field(Class<?> type, String name, Object of) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /**
     * Returns the last URL the fragment passed to loadUrl, not a page the WebView followed on its
     * own.
     */
    private String current() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webLinksGoOnTheHistoryAndBackStepsThroughItToTheMenu() throws Exception {
        open(0);
        // Returning false lets the WebView follow the link itself, while the link is still
        // appended to the history: [START, DEALS].
        assertFalse(client.shouldOverrideUrlLoading(web, DEALS));
        assertEquals(Arrays.asList(START, DEALS), FragmentBrowse.backUrl);

        // Robolectric's WebView passes no keys to its listener: the listener gets the key itself.
        Object listeners = field(View.class, "mListenerInfo", web);
        // View keeps its listeners in a private holder object, so the key listener is fetched from
        // that holder.
        View.OnKeyListener keys = (View.OnKeyListener) field(listeners.getClass(), "mOnKeyListener", listeners);
        // A key other than back is not consumed and leaves the history alone.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // Back is consumed: the last entry is dropped and the one before it is loaded again.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Collections.singletonList(START), FragmentBrowse.backUrl);
        assertEquals(START, current());
        client.shouldOverrideUrlLoading(web, DEALS);
        // Home's back press does the same as the back key while the history has more than one
        // entry.
        home.onBackPressed();
        assertEquals(Collections.singletonList(START), FragmentBrowse.backUrl);
        assertEquals(START, current());

        // With one entry left, back leaves the browser for the menu, and the menu clears the
        // title.
        home.onBackPressed();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof FragmentMenu);
        assertEquals("", home.getSupportActionBar().getTitle());
    }

    @Test
    public void backClosesTheOpenActionMenuFirst() {
        open(0);
        client.shouldOverrideUrlLoading(web, DEALS);
        FloatingActionMenu actions = (FloatingActionMenu) home.findViewById(R.id.floatingMenu);
        // Opened without animation; the main looper is then run for a second so posted work
        // settles.
        actions.open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actions.isOpened());

        // An open action menu takes the back press for itself: it closes, and both history entries
        // remain.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(actions.isOpened());
        assertEquals(2, FragmentBrowse.backUrl.size());
    }

    @Test
    public void aLoadErrorShowsTheErrorPageAndSwipeReloads() throws Exception {
        open(0);
        // A host lookup failure replaces the page with the app's bundled error page.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", START);
        assertEquals("file:///android_asset/error.html", current());

        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", home.findViewById(R.id.swipe))).onRefresh();
        assertEquals(START, current());
    }

    @Test
    public void anSslErrorCancelsTheLoadAndNamesItsKind() {
        open(0);
        // An expired certificate gets its own message, while an invalid one gets the general
        // certificate message.
        assertEquals("The certificate has expired. The page could not be loaded securely.", sslMessage(SslError.SSL_EXPIRED));
        assertEquals("SSL Certificate error. The page could not be loaded securely.", sslMessage(SslError.SSL_INVALID));
    }

    private String sslMessage(int kind) {
        // A one-element array lets the anonymous handler record that cancel was called.
        boolean[] cancelled = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        client.onReceivedSslError(web, handler, new SslError(kind, new SslCertificate("to", "by", "from", "until"), START));
        assertTrue(cancelled[0]);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aNonWebLinkOpensTheAppForItOrIsDroppedWithoutOne() {
        open(0);
        // A non-web link with no app to open it is consumed, nothing is started, and the history
        // keeps its single entry.
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, FragmentBrowse.backUrl.size());

        Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:0112345678"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "com.example.dialer.Dial";
        // Registering an activity for the view intent and installing its package lets the package
        // manager resolve it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        PackageInfo dialerPackage = new PackageInfo();
        dialerPackage.packageName = "com.example.dialer";
        shadowOf(home.getPackageManager()).installPackage(dialerPackage);
        // Now the link is consumed and a view intent carrying the same URI is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:0112345678"));
        assertEquals(dial.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void theBrowserPausesAndResumesWithTheApp() {
        open(0);
        // Pausing Home must pause the WebView too; resume is only seen after the main looper runs.
        new Instrumentation().callActivityOnPause(home);
        assertTrue(shadowOf(web).wasOnPauseCalled());
        new Instrumentation().callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void shareSendsTheCurrentPageThroughAChooser() {
        open(0);
        client.shouldOverrideUrlLoading(web, DEALS);
        // The share button sends the current page, here DEALS, inside a chooser intent.
        home.findViewById(R.id.fabAddProduct).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(DEALS, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithNoPageShowsAToast() {
        open(0);
        // With the history empty there is no current page, so sharing only shows a toast.
        FragmentBrowse.backUrl.clear();
        home.findViewById(R.id.fabAddProduct).performClick();
        assertEquals("Navigate to a page before you share!.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callAsksAndYesDialsTheStore() {
        open(0);
        home.findViewById(R.id.fabCall).performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to call Phone Corner?\n0112345678", shadowOf(dialog).getMessage().toString());
        // Pressing the positive button starts a dial intent with the store's number, not a direct
        // call.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112345678", dial.getDataString());
    }

    @Test
    public void callOnThePageOfACompanyWithoutANumberSaysNotFound() {
        // The third card's company has no contact number, so calling shows a toast and no dialog.
        open(2);
        home.findViewById(R.id.fabCall).performClick();
        assertEquals("Contact numbers not found!", ShadowToast.getTextOfLatestToast());
    }
}
