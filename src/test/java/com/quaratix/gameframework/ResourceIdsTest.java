/*
 * Checks that the framework's hand-written id holders still hold the values in the app's generated
 * R classes, and that the ids resolve. assertSameIds walks the holder's public fields and looks up
 * a field of the same name in R. A holder field with no twin makes getField throw, which fails the
 * test, while extra fields in R are never checked.
 */
package com.quaratix.gameframework;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.elbelix.skyfighters_33946900.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hard-coded resource ids meet the ids the resource build pins. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    private static void assertSameIds(Class<?> holder, Class<?> generated) throws Exception {
        for (Field field : holder.getFields()) {
            // The field name is the failure message, so a mismatch names the id that differs.
            assertEquals(field.getName(), generated.getField(field.getName()).getInt(null), field.getInt(null));
        }
    }

    @Test
    public void hardCodedIdsMatchRAndResolve() throws Exception {
        assertSameIds(StringResourceIds.class, R.string.class);
        assertSameIds(StyleResourceIds.class, R.style.class);
        assertSameIds(IdResources.class, R.id.class);
        assertSameIds(LayoutResources.class, R.layout.class);

        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Resolving through Resources shows that the id also points at the expected entry, not
        // just that it equals the value in R.
        assertEquals("OK", resources.getString(StringResourceIds.ok));
        assertEquals("AppBaseTheme", resources.getResourceEntryName(StyleResourceIds.AppBaseTheme));
    }
}
