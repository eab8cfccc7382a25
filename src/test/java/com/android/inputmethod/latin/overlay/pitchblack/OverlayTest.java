/*
 * Robolectric tests check that this package is a resource-only overlay of the keyboard whose
 * resources give a pitch-black look. Three of the tests walk the fields of the generated R classes
 * by reflection. For each field, assertResolves first confirms that the field names a resource of
 * its own type, and then the resource is loaded and checked.
 */
package com.android.inputmethod.latin.overlay.pitchblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * Compares "type/name" strings, so a field whose id lands on another type or entry fails with
     * both names in the message.
     */
    private void assertResolves(String type, Field field) throws Exception {
        int id = field.getInt(null);
        assertEquals(type + "/" + field.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
    }

    @Test
    public void manifestDeclaresResourceOnlyOverlayOfKeyboard() throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        assertEquals("com.android.inputmethod.latin", info.overlayTarget);
        // Masking out FLAG_HAS_CODE must leave zero, meaning the package declares no code.
        assertEquals(0, info.applicationInfo.flags & ApplicationInfo.FLAG_HAS_CODE);
    }

    @Test
    public void everyDrawableResolvesToBlankPlaceholder() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            assertResolves("drawable", field);
            Drawable drawable = res.getDrawable(field.getInt(null), null);
            // Every placeholder must be exactly 1×1; a 24-pixel-wide vector would fail and report
            // the field name.
            assertEquals(field.getName(), 1, drawable.getIntrinsicWidth());
            assertEquals(field.getName(), 1, drawable.getIntrinsicHeight());
        }
    }

    @Test
    public void everyStyleIsPitchBlackDarkTheme() throws Exception {
        int[] attrs = {android.R.attr.colorBackground, android.R.attr.isLightTheme};
        for (Field field : R.style.class.getFields()) {
            assertResolves("style", field);
            TypedArray a = new ContextThemeWrapper(context, field.getInt(null)).obtainStyledAttributes(attrs);
            // The defaults are the opposite of the expected values, so a style that leaves
            // colorBackground or isLightTheme unset fails instead of passing by default.
            assertEquals(field.getName(), Color.BLACK, a.getColor(0, Color.WHITE));
            assertFalse(field.getName(), a.getBoolean(1, true));
            a.recycle();
        }
    }

    @Test
    public void everyColorFitsPitchBlackPalette() throws Exception {
        for (Field field : R.color.class.getFields()) {
            assertResolves("color", field);
            String name = field.getName();
            int color = res.getColor(field.getInt(null), null);
            // These prefixes are tested before the broader key_background branch, because
            // key_background_pressed would otherwise have to be pure black.
            if (name.startsWith("key_background_pressed") || name.startsWith("suggested_word_background_selected")) {
                int grey = Color.red(color);
                assertTrue(name, Color.alpha(color) == 0xFF && grey == Color.green(color) && grey == Color.blue(color));
                // Requires an opaque neutral grey strictly between 0 and 0x80, so 0xFF333333
                // passes while 0xFF000000 and 0xFF808080 fail.
                assertTrue(name, grey > 0 && grey < 0x80);
            } else if (name.startsWith("key_background") || name.startsWith("emoji_tab_page_indicator_background")
                    || name.startsWith("theme_primary")) {
                assertEquals(name, Color.BLACK, color);
            } else {
                // Any other color must be neither fully transparent nor black in its RGB bits.
                assertNotEquals(name, 0, Color.alpha(color));
                assertNotEquals(name, 0, color & 0xFFFFFF);
            }
        }
    }
}
