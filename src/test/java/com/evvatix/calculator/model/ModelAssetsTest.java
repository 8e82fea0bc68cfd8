/*
 * Parses each bundled JSON asset into its model class and checks what the app will see. The
 * definition lists layout ids, and each id is also the name of its own asset, id + ".json". Every
 * button's two key functions go into one set, so a key passes if any layout offers it as either
 * function. Functions and constants are parsed with parseAll before their text is read. Constants
 * switch units through a flag on CalcConstant's companion, which the @After hook sets back to SI.
 */
package com.evvatix.calculator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvatix.calculator.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.TextMarkup;

/** The shipped assets, read the way CalcView reads them: App's mapper over the asset stream. */
@RunWith(RobolectricTestRunner.class)
public class ModelAssetsTest {

    /**
     * Opens the asset from the Robolectric application's AssetManager and hands the reader to
     * App.instance.mapper. A missing asset or a parse error is thrown out of the test and fails
     * it. App.instance is dereferenced here, so it must be set before any test loads.
     */
    static <T> T load(String asset, Class<T> type) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset)));
        return App.instance.mapper.readValue(reader, type);
    }

    /**
     * useSI lives on the companion and is shared by every CalcConstant. The constants test turns
     * it off, and this runs even when a test fails, so each test starts in SI.
     */
    @After
    public void backToSI() {
        CalcConstant.Companion.useSI(true);
    }

    @Test
    public void everyLayoutLoadsAndTheKeysReachEveryMode() throws Exception {
        CalcDefinition definition = load("calcdef.json", CalcDefinition.class);
        assertTrue(definition.getLayouts().containsAll(Arrays.asList("sci-1", "sci-3")));
        assertEquals("#3D5AFE", definition.getTheme("one").getOpColor());
        Set<String> keys = new HashSet<>();
        boolean landscape = false;
        for (String id : definition.getLayouts()) {
            CalcLayout layout = load(id + ".json", CalcLayout.class);
            assertEquals(id, layout.getId());
            // The id is the failure message, so a failure names the layout. Every layout must have
            // a positive size and must give isAllowed(true).
            assertTrue(id, layout.getWidth() > 0 && layout.getHeight() > 0 && layout.isAllowed(true));
            landscape |= !layout.isPortraitOrientation();
            for (CalcButton button : layout.getButtons()) {
                keys.add(button.getKeyFn());
                keys.add(button.getKeyFn2());
            }
        }
        assertTrue(landscape);
        // Each key is also its own failure message. Both keyFn and keyFn2 count, so a key that
        // appears only as a second function still passes.
        for (String key : Arrays.asList("0", "9", ".", "+", "-", "*", "/", "^", "(", ")", "sin(", "=",
                "2nd", "hyp", "deg", "sci/eng", "sci", "eng", "hex", "base", "sto>", "sto+", "rcl", "rclx", "ans",
                "clr", "undo", "del", "ins", "lft", "rt", "up", "dn", "his", "clrhis", "const", "fn", "apps",
                "conv", "keys", "help", "...", "1/x", "A", "F", "n", "pmt")) {
            assertTrue(key, keys.contains(key));
        }
    }

    @Test
    public void functionsLoadWithTheirDescriptions() throws Exception {
        CalcFunctions functions = load("fns.json", CalcFunctions.class);
        for (CalcFunction function : functions.getFunctions()) {
            // parseAll runs on every function before any getter below is read, so the description
            // and display asserted later are the parsed forms.
            function.parseAll();
        }
        assertEquals("math", functions.getCategories().get(0));
        assertTrue(functions.getCategories().containsAll(Arrays.asList("fin", "stat", "text")));
        // The index is the function's position within "math" in fns.json, so reordering that file
        // moves sqrt away from index 3.
        CalcFunction sqrt = functions.getFunctions("math").get(3);
        assertEquals("sqrt", sqrt.getId());
        // the description comes from the string resource fn_sqrt, through TextMarkup
        assertEquals("Square root of " + TextMarkup.FONT_OPEN + "x</font>, for " + TextMarkup.FONT_OPEN
                + "x</font> ≥ 0", sqrt.getDescription());
        // The display wraps the argument list, with its leading space, in the FONT_OPEN span. pi's
        // display below has no markup at all.
        assertEquals("sqrt" + TextMarkup.FONT_OPEN + " (x)</font>", sqrt.getFnDisplay());
        CalcFunction pi = functions.getFunctions("math").get(9);
        assertEquals("pi()", pi.getFnDisplay());
        assertNull(functions.getFunctions("none"));
    }

    @Test
    public void constantsGiveSIAndEngineeringValues() throws Exception {
        CalcConstants constants = load("constants.json", CalcConstants.class);
        for (CalcConstant constant : constants.getConstants()) {
            constant.parseAll();
        }
        // The category order is asserted exactly, and the get(0) and get(2) lookups below depend
        // on it.
        assertEquals(Arrays.asList("univ", "phy", "atom", "elec", "math"), constants.getCategories());
        CalcConstant light = constants.getConstants("univ").get(0);
        CalcConstant planck = constants.getConstants("univ").get(2);
        CalcConstant gravity = constants.getConstants("phy").get(0);
        // The display value is the value, a space, then the units.
        assertEquals("299792458 m/s", light.getDisplayValue());
        assertEquals("m/s<small><sup>2</sup></small>", gravity.getUnits());
        assertEquals("g<small><sub>n</sub></small>", gravity.getSymbol());
        // This flips the shared flag, so constants that were already parsed change their values
        // with no new parseAll. 983571056.43 is 299792458 / 0.3048 rounded to two places, and
        // 32.174049 is 9.80665 / 0.3048 rounded to six places.
        CalcConstant.Companion.useSI(false);
        assertEquals("983571056.43 ft/s", light.getDisplayValue());
        assertEquals("32.174049", gravity.getValue());
        // a constant without an engineering value keeps its SI value and units
        assertEquals("6.62607015E-34", planck.getValue());
        assertEquals("J·s", planck.getUnits());
        assertEquals("6.62607015E-34 J·s", planck.getDisplayValue());
        assertTrue(constants.getConstants("none").isEmpty());
    }

    @Test
    public void conversionsListTheBaseUnitFirst() throws Exception {
        CalcConversions conversions = load("conversions.json", CalcConversions.class);
        List<String> categories = conversions.getCategories();
        // The categories are compared as sets, so their order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("length", "mass", "volume")), new HashSet<>(categories));
        for (String category : categories) {
            // The first entry in each category must have the factor "1", compared as text.
            assertEquals("1", conversions.getConversions(category).get(0).getFactor());
        }
        // The US gallon is the second entry under volume. Its region must equal the companion's
        // REGION_US constant.
        CalcConversion gallon = conversions.getConversions("volume").get(1);
        assertEquals("gal", gallon.getSymbol());
        assertEquals(CalcConversion.Companion.getREGION_US(), gallon.getRegion());
        assertNull(conversions.getConversions("none"));
        assertFalse(conversions.getConversions("length").isEmpty());
    }
}
