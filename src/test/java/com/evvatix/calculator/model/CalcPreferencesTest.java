/*
 * Checks the favourite layouts held by the CalcPreferences singleton, whose state carries from one
 * call to the next. With no favourites set, getPreferredLayouts returns every layout it is given,
 * in order. Once favourites are set it returns only those, and setting an empty list or calling
 * clearPreferences goes back to all.
 */
package com.evvatix.calculator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalcPreferencesTest {

    @Test
    public void keepsFavouriteLayouts() {
        List<String> all = Arrays.asList("sci-1", "fin-1", "prog-1");
        assertEquals(all, CalcPreferences.INSTANCE.getPreferredLayouts(all));
        assertFalse(CalcPreferences.INSTANCE.isPreferredlayout("fin-1"));

        // The duplicate fin-1 counts once, and only membership is compared, not order.
        CalcPreferences.INSTANCE.setPreferredLayouts(Arrays.asList("fin-1", "sci-1", "fin-1"));
        assertEquals(new HashSet<>(Arrays.asList("sci-1", "fin-1")),
                new HashSet<>(CalcPreferences.INSTANCE.getPreferredLayouts(all)));
        assertTrue(CalcPreferences.INSTANCE.isPreferredlayout("fin-1"));
        assertFalse(CalcPreferences.INSTANCE.isPreferredlayout("prog-1"));

        CalcPreferences.INSTANCE.setPreferredLayouts(Collections.emptyList());
        assertEquals(all, CalcPreferences.INSTANCE.getPreferredLayouts(all));
        // Set first so that clearPreferences has a favourite to remove.
        CalcPreferences.INSTANCE.setPreferredLayouts(Collections.singletonList("prog-1"));
        CalcPreferences.INSTANCE.clearPreferences();
        assertEquals(all, CalcPreferences.INSTANCE.getPreferredLayouts(all));
    }
}
