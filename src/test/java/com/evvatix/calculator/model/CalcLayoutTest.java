/*
 * Reads calculator layouts from bundled JSON assets through ModelAssetsTest.load and from inline
 * JSON through the app's mapper, then checks their size, orientation, expression lines and type
 * bits. isAllowed takes whether the build is a debug one. A layout given only an id is type 1 and
 * is allowed only in debug, a free asset is allowed outside debug too, and a prototype is refused
 * even in debug.
 */
package com.evvatix.calculator.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvatix.calculator.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalcLayoutTest {

    @Test
    public void readsBoundsAndOrientation() throws Exception {
        CalcLayout landscape = ModelAssetsTest.load("sci-land.json", CalcLayout.class);
        assertEquals(100, landscape.getWidth());
        assertEquals(60, landscape.getHeight());
        assertFalse(landscape.isPortraitOrientation());
        assertEquals(2, landscape.getExpressionLineCount());
        CalcLayout programmer = ModelAssetsTest.load("prog-1.json", CalcLayout.class);
        assertTrue(programmer.isPortraitOrientation() && programmer.isProgrammer());
        assertEquals(3, programmer.getExpressionLineCount());

        // A layout passed on as a serialized object measures its bounds again.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(landscape);
        CalcLayout copy = (CalcLayout) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(100, copy.getWidth());
        assertEquals(60, copy.getHeight());
    }

    @Test
    public void onlyFreeLayoutsAreAllowedOutsideDebugAndPrototypesNever() throws Exception {
        CalcLayout paid = new CalcLayout("paid");
        assertEquals(1, paid.getType());
        assertTrue(paid.isAllowed(true));
        assertFalse(paid.isAllowed(false));
        CalcLayout free = ModelAssetsTest.load("sci-1.json", CalcLayout.class);
        assertTrue(free.isAllowed(false));
        CalcLayout prototype = read("{\"id\":\"p\",\"type\":\"landscape,prototype,free\"}");
        // Each of the three words in the type adds a bit: 2 | 8 | 16 = 26.
        assertEquals(2 | 8 | 16, prototype.getType());
        assertFalse(prototype.isAllowed(true));
    }

    private static CalcLayout read(String json) throws Exception {
        // Parses with the same mapper the app uses, so a type string is read as it would be from
        // an asset.
        return App.instance.mapper.readValue(json, CalcLayout.class);
    }
}
