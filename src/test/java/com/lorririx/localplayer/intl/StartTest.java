/*
 * Robolectric tests of the app's start: the logo screen's delay and hand-off to the main screen,
 * the video-cache list it parses and stores, the main screen's first scan and drawer, a failed
 * scan, and the back button. Each test first drops the process-wide singletons through
 * TestSupport.resetSingletons and marks external storage as mounted. Tests that wait on background
 * work poll a condition with waitFor, which lets both real time and main-looper time pass until
 * the condition holds or 20 s of wall time are gone.
 */
package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririx.localplayer.intl.activity.AboutActivity;
import com.lorririx.localplayer.intl.activity.FeedbackActivity;
import com.lorririx.localplayer.intl.activity.MainActivity;
import com.lorririx.localplayer.intl.activity.SelectedSettingActivity;
import com.lorririx.localplayer.intl.update.LoadingDialogFragment;
import com.lorririx.smart.common.data.prefs.PrefKeys;
import com.lorririx.smart.common.data.prefs.Prefs;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.domain.VideoCacheItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application Robolectric made for this test, set anew in setUp; DAO and preference
     * lookups go through it.
     */
    private LocalPlayerApplication app;

    @Before
    public void setUp() throws Exception {
        // Runs before any getInstance in the test, so that the DAOs and preferences bind to this
        // test's application and not to one an earlier test left.
        TestSupport.resetSingletons();
        app = (LocalPlayerApplication) RuntimeEnvironment.getApplication();
        // Scans and storage paths need mounted storage; failedScanHidesTheLoadingAndTellsSo
        // overrides this with MEDIA_REMOVED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void logoStaysASecondThenOpensMain() throws Exception {
        // Taken before the activity is built, so the elapsed-time check below covers the whole
        // logo stay in wall-clock time.
        long start = System.currentTimeMillis();
        final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // A one-element array lets the anonymous Callable hand the started intent out to the
        // assertions after the wait.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity takes the intent off the shadow's queue, so it is kept
                // here rather than asked for twice.
                return (next[0] = shadowOf(logo).getNextStartedActivity()) != null;
            }
        });
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(logo.isFinishing());
        // The image loader is up, and the native libraries, which are missing, are not marked ready.
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(PlayerPreferences.getInstance(app).getBoolean(app.getSoKey()));
    }

    @Test
    public void videoCacheReplyIsParsedAndStoredOncePerCalendarDay() throws Exception {
        // Built without setup(), so no lifecycle method runs; only the parser and daysBetween are
        // exercised.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).get();
        // Reached by reflection because parseVideoList is not public.
        Method parse = LogoActivity.class.getDeclaredMethod("parseVideoList", String.class);
        parse.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<VideoCacheItem> items = (List<VideoCacheItem>) parse.invoke(logo, "{\"status\":1,\"result\":["
                + "{\"name\":\"Cache\",\"path\":\"/sdcard/Cache\",\"size_byte\":1024,\"suffix\":\"mp4\"},"
                + "{\"name\":\"NoPath\",\"path\":\"\",\"size_byte\":0,\"suffix\":\"\"}]}");
        // Of the two entries, the one with an empty path, zero size and empty suffix is dropped.
        assertEquals(1, items.size());
        LocalVideoDao.getInstance(app).saveCacheItems(items);
        VideoCacheItem row = LocalVideoDao.getInstance(app).getCacheItems().get(0);
        assertEquals("/sdcard/Cache", row.getPath());
        assertEquals(1024, row.getSize_byte());
        assertEquals("mp4", row.getSuffix());
        // A reply with status 0 yields null, not an empty list.
        assertNull(parse.invoke(logo, "{\"status\":0,\"result\":[]}"));
        // A new calendar day counts, not 24 hours.
        assertEquals(1, logo.daysBetween(new Date(2024 - 1900, 0, 1, 23, 59), new Date(2024 - 1900, 0, 2, 0, 1)));
        // 00:01 to 23:59 on one day is almost 24 hours apart yet gives 0.
        assertEquals(0, logo.daysBetween(new Date(2024 - 1900, 0, 1, 0, 1), new Date(2024 - 1900, 0, 1, 23, 59)));
    }

    /**
     * Instrumenting the Apache client package lets the CacheListServer shadow replace execute, so
     * the logo screen's own fetch gets the canned reply.
     */
    @Test
    @Config(instrumentedPackages = "org.apache.http.impl.client", shadows = CacheListServer.class)
    public void videoCacheValuesKeepTheirSpaces() throws Exception {
        final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The test relies on the list being stored by the time the next screen has been started.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(logo).getNextStartedActivity() != null;
            }
        });
        // Row 0 is the only entry the canned reply holds.
        VideoCacheItem row = LocalVideoDao.getInstance(app).getCacheItems().get(0);
        assertEquals("Home movies", row.getName());
        assertEquals("/sdcard/My Videos", row.getPath());
    }

    /** The video-cache server answering with a list whose values hold spaces. */
    @Implements(CloseableHttpClient.class)
    public static class CacheListServer {
        @Implementation
        protected CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
            // Every request, whatever its address, gets the same HTTP/1.1 200 reply with this JSON
            // body.
            CacheListReply reply = new CacheListReply();
            reply.setEntity(new StringEntity("{\"status\": 1, \"result\": [{\"name\": \"Home movies\", "
                    + "\"path\": \"/sdcard/My Videos\", \"size_byte\": 0, \"suffix\": \"\"}]}", "UTF-8"));
            return reply;
        }
    }

    /**
     * BasicHttpResponse has no close method; this adds an empty one so the reply fits the
     * CloseableHttpResponse return type.
     */
    static class CacheListReply extends BasicHttpResponse implements CloseableHttpResponse {
        CacheListReply() {
            super(HttpVersion.HTTP_1_1, 200, "OK");
        }

        public void close() {
        }
    }

    @Test
    public void firstScanFillsTheListAndTheMenuButtonOpensTheDrawerRows() throws Exception {
        // An empty a.mp4 in a Movies folder on the shadow storage gives the first scan a folder to
        // list.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        new File(movies, "a.mp4").createNewFile();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scan runs in the background; its success flag in Prefs marks the end.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Prefs.getInstance(app).getBoolean(PrefKeys.IS_SCAN_SUCCESS, false);
            }
        });
        StartApp.run(main, 1000);
        assertTrue(StartApp.texts(main).contains("Movies"));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View drawerView = main.findViewById(R.id.navigation_drawer);
        ListView rows = (ListView) drawerView.findViewById(R.id.list_view);
        // Each index matches a drawer row; row 0 is null and the loop starts at 1, so that row is
        // not clicked.
        Class<?>[] screens = {null, FeedbackActivity.class, SelectedSettingActivity.class, AboutActivity.class};
        for (int row = 1; row < screens.length; row++) {
            // Each row click closes the drawer (checked below), so each round opens it again
            // first.
            main.findViewById(R.id.back_button).performClick();
            StartApp.run(main, 1000);
            assertTrue(drawer.isDrawerOpen(drawerView));
            rows.performItemClick(rows.getChildAt(row), row, 0);
            StartApp.run(main, 1000);
            // Taking the intent off the queue each round leaves the next round only its own.
            assertEquals(screens[row].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(drawerView));
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
    }

    @Test
    public void failedScanHidesTheLoadingAndTellsSo() throws Exception {
        // Removed storage, so the scan cannot succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String loading = LoadingDialogFragment.class.getName();
        // The loading dialog is tagged with its class name and shows while the scan runs.
        assertNotNull(main.getFragmentManager().findFragmentByTag(loading));
        // The scan's failure broadcast, sent by hand.
        main.sendBroadcast(new Intent("com.lorririx.local.scan.exception.action"));
        StartApp.run(main, 1000);
        assertEquals("The scan failed", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.getInstance(app).getBoolean(PrefKeys.IS_SCAN_SUCCESS, false));
        assertNull(main.getFragmentManager().findFragmentByTag(loading));
    }

    @Test
    public void backClosesTheDrawerFirstThenLeavesOnASecondPressWithin2s() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawerView = main.findViewById(R.id.navigation_drawer);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.back_button).performClick();
        StartApp.run(main, 1000);
        assertTrue(drawer.isDrawerOpen(drawerView));
        // Counted first, so the next step can show that closing the drawer shows no toast.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        StartApp.run(main, 1000);
        assertFalse(drawer.isDrawerOpen(drawerView));
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With the drawer closed, the first press only warns.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No clock is advanced since the last press, so this one falls within the 2 s and finishes
        // the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }


    /**
     * Each round checks the condition, fails once 20 s of wall time are gone, sleeps 50 ms so
     * background threads progress, then runs 50 ms of main-looper time so delayed posts come due;
     * a post delayed 1000 ms runs after about 20 rounds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long start = System.currentTimeMillis();
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() - start < 20000);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
