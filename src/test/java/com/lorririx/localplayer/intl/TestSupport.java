package com.lorririx.localplayer.intl;

import android.support.v4.content.FileProvider;
import com.lorririx.localplayer.intl.cache.ScanCache;
import com.lorririx.localplayer.intl.db.DatabaseManager;
import com.lorririx.localplayer.intl.db.LocalSettings;
import com.lorririx.localplayer.intl.db.MediaSettings;
import com.lorririx.smart.dl.database.DownloadDatabase;
import com.lorririx.smart.play.baseplayer.BasePlayerFactory;
import com.lorririx.smart.playsdk.preferences.PlayerPreferences;
import com.lorririx.smart.scan.db.LocalVideoDao;
import com.lorririx.smart.scan.db.ScanSettings;
import com.lorririx.smart.scan.support.ScanCrashHandler;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app keeps process-wide singletons that hold the application (and its databases) they were
 * first made with; Robolectric gives every test a new application in the same process, so each
 * test drops those an earlier test left.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {LocalVideoDao.class, ScanSettings.class, LocalSettings.class,
                ScanCrashHandler.class, ScanCache.class, DatabaseManager.class, MediaSettings.class,
                DownloadDatabase.class, BasePlayerFactory.class}) {
            set(c, "instance", null);
        }
        set(PlayerPreferences.class, "sInstance", null);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
