/*
 * Runs downloads from an in-process HTTP server, both through the DownloadManager service driven
 * by start intents built with DownloadCommands, and through DownloadTask directly. The handler
 * serves half the body, then either stalls on a latch or, for /cut.apk, drops the connection; a
 * request with a Range header gets the rest. lastRange records each Range header so tests can tell
 * a resume happened. Recorder collects each callback report as an int array, and its await blocks
 * until a report with the wanted state and size arrives.
 */
package com.lorririx.smart.dl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorririx.localplayer.intl.TestSupport;
import com.lorririx.smart.dl.database.DownloadDatabase;
import com.lorririx.smart.dl.domain.DownloadItem;
import com.lorririx.smart.dl.downloader.DownloadTask;
import com.lorririx.smart.dl.remote.callback.DownloadCallbackStub;
import com.lorririx.smart.dl.service.RemoteDownloadServiceStub;
import com.lorririx.smart.playsdk.download.DownloadCommands;
import com.lorririx.smart.playsdk.download.DownloadManager;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Downloads through the DownloadManager service and DownloadTask from a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {
    /**
     * 100,000 bytes, filled from a fixed seed in startServer, so saved files can be compared byte
     * for byte.
     */
    private final byte[] body = new byte[100000];
    /**
     * Holds the player.apk response at its halfway point until a test or stopServer counts it
     * down.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    /**
     * Written by the server's pool threads and read by the test thread, hence volatile; null when
     * the last request had no Range header.
     */
    private volatile String lastRange;

    @Before
    public void startServer() throws Exception {
        TestSupport.resetSingletons();
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool because one handler may stall on the latch while the resumed request must still
        // be served.
        server.setExecutor(Executors.newCachedThreadPool());
        // A request from the start sends half the file and then stalls until released (cut.apk:
        // closes the connection); a ranged request gets the rest.
        HttpHandler handler = exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = range;
            // Only the open-ended form is parsed: "bytes=50000-" loses its six-character prefix
            // and trailing dash, leaving 50000.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // 200 for a full request, 206 for a ranged one, each with the length of what remains
            // after from.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            OutputStream out = exchange.getResponseBody();
            try {
                if (range == null) {
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    if (exchange.getRequestURI().getPath().equals("/cut.apk")) {
                        exchange.close();
                        return;
                    }
                    release.await(10, TimeUnit.SECONDS);
                    // After the stall the second half is sent, from byte 50,000.
                    from = body.length / 2;
                }
                out.write(body, from, body.length - from);
            } catch (IOException | InterruptedException e) {
                // the client went away
            }
            exchange.close();
        };
        // One handler for both paths; any other path gets HttpServer's 404.
        server.createContext("/player.apk", handler);
        server.createContext("/cut.apk", handler);
        server.start();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    /**
     * Plain loopback URLs, with no proxy involved.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * A fresh item on each call; the package name is the key the database lookups below use.
     */
    private DownloadItem playerItem() {
        DownloadItem item = new DownloadItem(1);
        item.setHttpUrl(url("/player.apk"));
        item.setPackageName("com.example.player");
        item.setDownloadType(1);
        item.setApkInstallType(1);
        return item;
    }

    @Test
    public void serviceDownloadPausesContinuesAndHandsTheApkToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadCommands.startDownload(app, playerItem());
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<DownloadManager> controller = Robolectric.buildService(DownloadManager.class, start).create();
        Recorder recorder = new Recorder();
        RemoteDownloadServiceStub.asInterface(controller.get().onBind(start)).registerCallback(recorder);
        controller.startCommand(0, 1);
        // State 2 while running; at least 50,000 of 100,000 bytes gives a rate of 50.
        assertEquals(50, recorder.await(2, body.length / 2)[1]);

        DownloadCommands.pauseDownload(app, playerItem());
        // The pause intent is delivered as a new start command, since Robolectric only records
        // started services.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        recorder.await(1, 0);
        // Frees the stalled handler, whose client has stopped reading.
        release.countDown();
        assertEquals(1, DownloadDatabase.getInstance(app).getItemByPackage("com.example.player").getDownloadState());

        // "Continue" sends a new item for the same URL; the file goes on from where it stopped.
        DownloadCommands.startDownload(app, playerItem());
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        // State 3 is the finished download, with rate 100 and the full size.
        int[] end = recorder.await(3, 0);
        assertEquals(100, end[1]);
        assertEquals(body.length, end[2]);
        // A Range header on the last request shows the file was resumed rather than fetched again.
        assertTrue(lastRange.startsWith("bytes="));
        assertArrayEquals(body, Files.readAllBytes(DownloadTask.getFile(app, url("/player.apk")).toPath()));
        assertEquals(3, DownloadDatabase.getInstance(app).getItemByPackage("com.example.player").getDownloadState());
        Intent install = shadowOf(app).getNextStartedActivity();
        // The finished apk is handed to an ACTION_VIEW activity with the apk MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadCutShortFailsAndRetryGoesOnFromTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        DownloadItem item = new DownloadItem(1);
        item.setHttpUrl(url("/cut.apk"));
        // DownloadTask used directly, without the service; the cut connection leaves half the file
        // and a state 5 report.
        new DownloadTask(app).start(item, recorder);
        assertEquals(50, recorder.await(5, 0)[1]);
        // The second task resumes from the 50,000 bytes already on disk, as the Range header then
        // shows.
        new DownloadTask(app).start(item, recorder);
        assertEquals(100, recorder.await(3, 0)[1]);
        assertEquals("bytes=" + body.length / 2 + "-", lastRange);
        assertArrayEquals(body, Files.readAllBytes(DownloadTask.getFile(app, url("/cut.apk")).toPath()));
    }

    @Test
    public void failingUrlReportsFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        DownloadItem missing = new DownloadItem(1);
        missing.setHttpUrl(url("/missing.apk"));
        new DownloadTask(app).start(missing, recorder);
        // The 404 status comes back as the error code of a state 5 report.
        assertEquals(404, recorder.await(5, 0)[3]);

        DownloadItem unreachable = new DownloadItem(1);
        unreachable.setHttpUrl("http://127.0.0.1:1/player.apk");
        new DownloadTask(app).start(unreachable, recorder);
        // Nothing listens on port 1, so the connection fails and the error code is -1.
        assertEquals(-1, recorder.await(5, 0)[3]);
    }

    @Test
    public void percentStaysRightPastTheIntRange() {
        // 30,000,000 * 100 is 3,000,000,000, past the int range, yet the result is 75.
        assertEquals(75, DownloadTask.percent(30000000, 40000000));
        assertEquals(50, DownloadTask.percent(1000000000, 2000000000));
        // A total of 0 gives 0 rather than a division error.
        assertEquals(0, DownloadTask.percent(5, 0));
    }

    /** Keeps state, rate, downloaded size and error code of each report. */
    private static class Recorder extends DownloadCallbackStub {
        /**
         * Filled by callback threads and drained by await.
         */
        final BlockingQueue<int[]> reports = new LinkedBlockingQueue<int[]>();

        @Override
        public void onDownloadsUpdated(List<DownloadItem> items) {
            for (DownloadItem item : items) {
                // One array per item per update: state, rate, downloaded size, error code.
                reports.add(new int[] {item.getDownloadState(), item.getDownloadRate(),
                        item.getDownloadedSize(), item.getDownloadErrorCode()});
            }
        }

        @Override
        public void onDownloadsAdded(List<DownloadItem> items) {
        }

        @Override
        public void onDownloadsRemoved(List<DownloadItem> items) {
        }

        /**
         * Discards reports until one has the wanted state and at least the given size, and fails
         * if no report arrives for 10 seconds.
         */
        int[] await(int state, int downloaded) throws InterruptedException {
            while (true) {
                int[] report = reports.poll(10, TimeUnit.SECONDS);
                assertNotNull("no report in state " + state, report);
                if (report[0] == state && report[2] >= downloaded) {
                    return report;
                }
            }
        }
    }
}
