/*
 * Drives the update check, the update dialog and the player-download dialog end to end against an
 * in-process HTTP server, which every plain-http request reaches through the proxy properties set
 * in setUp. Before each check a test sets updateXml, built with item and update, because the
 * server reads that field on every request. check runs CheckUpdateTask directly and returns a
 * marker for the listener callback that fired. checkVersion goes through UpdateView and returns
 * the UpdateDialog it shows, or null. AsyncTask work runs inline, and the paused main looper is
 * idled by hand after each step so assertions see posted UI work; only the forced-update test
 * fills apk and binds the real DownloadManager service.
 */
package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.localplayer.intl.update.UpdateDialog;
import com.lorririx.localplayer.intl.upgrade.CheckUpdateTask;
import com.lorririx.localplayer.intl.upgrade.UpdateItem;
import com.lorririx.localplayer.intl.upgrade.UpdateListener;
import com.lorririx.localplayer.intl.upgrade.UpdateView;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.dl.database.DownloadDatabase;
import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.downloader.DownloadTask;
import com.lorririx.smart.playsdk.download.DownloadManager;
import com.lorririx.smart.playsdk.ui.DownloadDialogHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check against a local server standing in for player.videoapp.example and dl.example
 * (reached as the HTTP proxy, so the app's URLs stay as written), the update dialog and its
 * download through the DownloadManager service, and the "download player" dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTest {
    /**
     * Every item built by item points here; with the proxy set, the request reaches the local
     * server with the path /mobile/app.apk, which the handler serves from apk.
     */
    private static final String APK_URL = "http://dl.example/mobile/app.apk";
    /**
     * Filled on the test thread and read by the server's pool threads, hence volatile; it stays
     * null unless a test fills it before the download is requested.
     */
    private volatile byte[] apk;
    /**
     * Holds back the apk response after its first 24,000,000 bytes; the test counts it down to let
     * the rest through, and tearDown counts it down as well so a waiting handler returns.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Read by the server thread on each /update.xml request, so a test can change it between
     * checks without restarting the server.
     */
    private volatile String updateXml;
    private HttpServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        // Port 0 lets the system pick a free port, which is read back from getAddress for the
        // proxy setting; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool instead of the default single dispatcher thread, because the apk handler blocks
        // on the latch while other requests must still be answered.
        server.setExecutor(Executors.newCachedThreadPool());
        // A single context at the root, so every path lands here and any path not matched below
        // gets the 404 branch.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            OutputStream out = exchange.getResponseBody();
            try {
                if (path.equals("/update.xml")) {
                    // Encoded at request time, so the length sent in the headers is the byte count
                    // rather than the character count.
                    byte[] body = updateXml.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body);
                } else if (path.equals("/mobile/app.apk")) {
                    // 24 of 25 MB, past the int range of downloaded * 100, then a stall until released.
                    exchange.sendResponseHeaders(200, apk.length);
                    // 24,000,000 of the 25,000,000 bytes the forced test fills in is exactly 96%,
                    // the progress text that test waits for before releasing the latch.
                    out.write(apk, 0, 24000000);
                    // Flushed so the client receives these bytes while the handler stalls.
                    out.flush();
                    // Gives up after 20 seconds even if never released, then sends the remainder.
                    release.await(20, TimeUnit.SECONDS);
                    out.write(apk, 24000000, apk.length - 24000000);
                } else {
                    // A length of -1 sends the status with no body.
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
            // Reached on every branch, also after the client dropped, so each exchange gets
            // closed.
            exchange.close();
        });
        server.start();
        // Java's HttpURLConnection sends plain-http requests for any host through these
        // properties, putting the full URL in the request line, whose path the handler reads.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // AsyncTask background work now runs at once on the calling thread, so the check's request
        // finishes inside execute and only the results it posts to the main looper wait for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // setup takes the activity through create, start and resume, so its fragment manager can
        // show the dialogs the checks add.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Lets a handler still stalled on the apk finish before the server stops.
        release.countDown();
        server.stop(0);
        // Cleared so later tests in the same JVM do not route requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Builds one update item; type 1 is what the tests use for a forced update. A null title
     * leaves out the desc block, giving no title and no list rows, while a title adds two content
     * lines, the list count of 2 asserted later.
     */
    private static String item(String language, String channel, int min, int max, int to, int type, String title) {
        return "<item language=\"" + language + "\"><update_min_version>" + min + "</update_min_version>"
                + "<update_max_version>" + max + "</update_max_version><to_version>" + to + "</to_version>"
                + "<channel>" + channel + "</channel><type>" + type + "</type>"
                + (title == null ? "" : "<desc title=\"" + title + "\" header=\"New\"><content>" + title
                        + " one</content><content>" + title + " two</content></desc>")
                + "<url>" + APK_URL + "</url></item>";
    }

    /**
     * Wraps the items in the document the check parses; with no items the update element is empty.
     */
    private static String update(String... items) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><update version=\"2\">" + String.join("", items) + "</update>";
    }

    /** Runs the task; gives the chosen item's title, "none" or "failed". */
    private String check(String xml) {
        // Set before the task runs because the server reads it during execute.
        updateXml = xml;
        // A one-slot array because the anonymous listener cannot assign a local; it stays null if
        // no callback runs.
        final String[] result = new String[1];
        new CheckUpdateTask(activity, new UpdateListener() {
            @Override
            public void onUpdateInfoLoaded(UpdateItem item) {
                // The title of the picked item, so each test item's title names which one won.
                result[0] = item.getDescTitle();
            }

            @Override
            public void onRequestFailed() {
                result[0] = "failed";
            }

            @Override
            public void onNoUpdate() {
                result[0] = "none";
            }
        }, true).execute("");
        // Idled before the result is read, so a callback posted to the main looper has run.
        idle();
        return result[0];
    }

    private UpdateDialog checkVersion(boolean silent) {
        // silent is true for the automatic check, whose "later" starts the delay, and false for
        // the explicit one, which toasts its outcome.
        new UpdateView(activity).checkVersion(silent);
        idle();
        // Whatever the outcome, the loading dialog must be gone once the check has finished.
        assertNull(activity.getFragmentManager().findFragmentByTag(LoadingDialogFragment.class.getName()));
        // Null when the check showed no update dialog.
        return (UpdateDialog) activity.getFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
    }

    private static void click(UpdateDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Idled so a dismiss or other posted fragment transaction has taken effect before the
        // caller asserts.
        idle();
    }

    private static String text(UpdateDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs everything due on the paused main looper; nothing posted there runs until this is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 5 ms for up to 20 seconds, idling the main looper between polls, because the
     * dialog's views change only when that looper runs.
     */
    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
            idle();
        }
    }

    /**
     * A channel list matches when any of its entries does, as with Chosen; items ranged for
     * version 1 and offering 2 pass, so an item whose range starts at 2 or whose target is 1 is
     * skipped.
     */
    @Test
    public void picksTheItemForLanguageChannelAndVersion() {
        // Each item before the last breaks one rule: language, channel, version range, not newer.
        assertEquals("Chosen", check(update(item("fr", "official", 1, 1, 2, 0, "French"),
                item("en", "market", 1, 1, 2, 0, "Market"), item("en", "official", 2, 3, 4, 0, "Range"),
                item("en", "official", 0, 1, 1, 0, "Same"), item("en", "market, official", 1, 1, 2, 0, "Chosen"))));
        // An empty channel still matches.
        assertEquals("Any", check(update(item("en", "", 1, 1, 2, 0, "Any"))));
        // Only a French item gives no update, not a failure.
        assertEquals("none", check(update(item("fr", "official", 1, 1, 2, 0, "French"))));
        // With the server gone the request fails, whatever the XML.
        server.stop(0);
        assertEquals("failed", check(update()));
    }

    @Test
    public void laterOnASilentPromptHoldsItOffSevenDaysButAForcedUpdateAlwaysShows() {
        updateXml = update(item("en", "official", 1, 1, 2, 0, "Version 2"));
        UpdateDialog dialog = checkVersion(true);
        assertEquals("Version 2", text(dialog, R.id.update_dialog_title));
        // Two list rows, one for each content line of the item's desc.
        assertEquals(2, ((ListView) dialog.getView().findViewById(R.id.update_dialog_list)).getAdapter().getCount());
        // "Later" on the automatic prompt dismisses it and stores the current time as the start of
        // the delay, checked below to within a minute.
        click(dialog, R.id.update_dialog_negative_btn);
        assertFalse(dialog.isAdded());
        long later = Prefs.getInstance(app).getLong(PrefKeys.AUTO_UPDATE_DELAY, 0);
        assertTrue(System.currentTimeMillis() - later < 60000);

        // Within the delay, the automatic check shows nothing.
        assertNull(checkVersion(true));
        // An explicit check shows it all the same; its "later" holds nothing off.
        dialog = checkVersion(false);
        click(dialog, R.id.update_dialog_negative_btn);
        // The explicit prompt's "later" left the stored time unchanged.
        assertEquals(later, Prefs.getInstance(app).getLong(PrefKeys.AUTO_UPDATE_DELAY, 0));
        // Eight days back is past the seven-day hold: 8 * 24 * 3600 * 1000 is 691,200,000 ms, and
        // the L makes the product a long.
        Prefs.getInstance(app).put(PrefKeys.AUTO_UPDATE_DELAY, System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        dialog = checkVersion(true);
        assertNotNull(dialog);
        // Dismissed and idled so the next check's dialog is the only one under the tag.
        dialog.dismiss();
        idle();

        // The delay restarts now, yet a type 1 item still shows on the automatic check.
        Prefs.getInstance(app).put(PrefKeys.AUTO_UPDATE_DELAY, System.currentTimeMillis());
        updateXml = update(item("en", "official", 1, 1, 2, 1, "Forced"));
        dialog = checkVersion(true);
        // A forced update offers no "later" button and cannot be cancelled.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.update_dialog_negative_btn).getVisibility());
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void explicitCheckShowsTheResultAndUpdateNowStartsTheDownload() {
        // No title, hence no desc and an empty list.
        updateXml = update(item("en", "official", 1, 1, 2, 0, null));
        UpdateDialog dialog = checkVersion(false);
        assertEquals(0, ((ListView) dialog.getView().findViewById(R.id.update_dialog_list)).getAdapter().getCount());
        // Update now closes the dialog and starts DownloadManager with command 1 and an item for
        // the apk URL; no service is bound here, so only the start intent is checked.
        click(dialog, R.id.update_dialog_positive_btn);
        assertFalse(dialog.isAdded());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadManager.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("download_command", 0));
        assertEquals(APK_URL, ((DownloadItem) start.getSerializableExtra("downloadItem")).getHttpUrl());

        // Offers version 1 for versions 0 to 2, nothing newer, so the explicit check toasts
        // instead of showing a dialog.
        updateXml = update(item("en", "official", 0, 2, 1, 0, "Old"));
        assertNull(checkVersion(false));
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        // A failed request shows its own toast.
        server.stop(0);
        assertNull(checkVersion(false));
        assertEquals("Update check failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateShowsProgressToTheEndAndAsksForTheInstall() throws Exception {
        // 25,000,000 bytes from a fixed seed, so the saved file can be compared byte for byte.
        apk = new byte[25000000];
        new Random(3).nextBytes(apk);
        // A real DownloadManager, created but not started; its binder is registered so the
        // dialog's bindService connects to this instance.
        ServiceController<DownloadManager> service = Robolectric.buildService(DownloadManager.class).create();
        IBinder binder = service.get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadManager.class), binder);
        updateXml = update(item("en", "official", 1, 1, 2, 1, "Forced"));
        final UpdateDialog dialog = checkVersion(true);
        // On a forced item, Update now keeps the dialog open and flips it to the progress page.
        click(dialog, R.id.update_dialog_positive_btn);
        final ViewFlipper flipper = (ViewFlipper) dialog.getView().findViewById(R.id.update_dialog_view_flipper);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.update_dialog_start_btn).getVisibility());
        // The start intent the click produced is delivered by hand, since Robolectric only records
        // started services.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);

        // Reaching 96% while the server holds back the last 1,000,000 bytes shows the percent is
        // right partway through.
        idleUntil("96%", () -> text(dialog, R.id.update_dialog_progress_text).equals("96%"));
        // Released only once 96% has been seen, so the stall is really observed.
        release.countDown();
        // Child 2 is the finished page, whose texts and button are checked next.
        idleUntil("the end", () -> flipper.getDisplayedChild() == 2);
        assertEquals("100%", text(dialog, R.id.update_dialog_progress_text));
        assertEquals("Download complete", text(dialog, R.id.update_dialog_status_text));
        assertEquals("Install now", text(dialog, R.id.update_dialog_positive_btn));
        // The saved file must match what the server sent.
        assertArrayEquals(apk, Files.readAllBytes(DownloadTask.getFile(app, APK_URL).toPath()));
        // Finishing a forced download also starts the installer.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadPlayerDialogStartsTheDownloadOrTellsItsState() {
        // Shown as a plain Dialog, so it is fetched through ShadowDialog rather than as a
        // fragment.
        DownloadDialogHelper.showDownloadDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Download the player", ((TextView) dialog.findViewById(
                com.lorririx.smart.playsdk.R.id.dialog_title)).getText().toString());
        dialog.findViewById(com.lorririx.smart.playsdk.R.id.dialog_right_btn_textview).performClick();
        assertFalse(dialog.isShowing());
        // The first started service is passed over; the download start is the one after it.
        shadowOf(app).getNextStartedService();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(1, start.getIntExtra("download_command", 0));
        assertEquals("http://dl.example/mobile/sdk/player.apk",
                ((DownloadItem) start.getSerializableExtra("downloadItem")).getHttpUrl());

        // The sent item is saved in state 2, the state a running download reports, so the next
        // dialog finds it under way.
        DownloadItem saved = (DownloadItem) start.getSerializableExtra("downloadItem");
        saved.setDownloadState(2);
        DownloadDatabase.getInstance(app).save(saved);
        DownloadDialogHelper.showDownloadDialog(activity);
        // This time the right button shows a toast instead of starting another download.
        ShadowDialog.getLatestDialog().findViewById(com.lorririx.smart.playsdk.R.id.dialog_right_btn_textview).performClick();
        assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
    }
}
