/*
 * Checks the R classes of the app and two library modules against the packaged resource table.
 * Each field whose id resolves must carry the entry name, with dots turned into underscores, and
 * the nested class name must equal the resource type.
 */
package com.lorririx.localplayer.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every R field that the packaged resource table holds carries the name aapt gave it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceTableTest {

    @Test
    public void everyPackagedFieldHasItsName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.lorririx.smart.playsdk.R.class, com.lorririx.smart.scan.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field f : type.getFields()) {
                    int id = f.getInt(null);
                    String name;
                    try {
                        name = res.getResourceEntryName(id);
                    } catch (Resources.NotFoundException e) {
                        // Ids the table does not hold are skipped, not failed.
                        continue;
                    }
                    assertEquals(r.getName() + "." + type.getSimpleName(), f.getName(), name.replace('.', '_'));
                    assertEquals(f.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                    checked++;
                }
            }
        }
        // Guards against passing when no id resolved at all.
        assertTrue(checked > 0);
    }
}
