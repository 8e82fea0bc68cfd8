/*
 * Describes one calculator keypad layout: its id, a type string, its buttons, and how many
 * expression lines it shows. Width and height are computed on demand from the buttons' bounds
 * unless they were set, and are reset after deserialization. The type string is parsed once into a
 * bit flag, and the isX checks, including isAllowed, test that flag.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final public class CalcLayout
        implements Serializable {
    private String id = "";
    /**
     * -1 means not yet measured; a getter that sees a negative value measures the layout from the
     * buttons.
     */
    private transient int width = -1;
    private transient int height = -1;
    private String type;
    /**
     * 0 means the type has not been parsed yet; getType caches its result here.
     */
    private int typeFlag;
    /**
     * Defaults to three lines when nothing sets it.
     */
    private int expressionLineCount = 3;

    private final ArrayList<CalcButton> buttons = new ArrayList<>();

    /**
     * Each type is a separate bit, so one layout can have several, for example portrait |
     * programmer = 5.
     */
    final private static int TYPE_PORTRAIT = 1;
    final private static int TYPE_LANDSCAPE = 2;
    final private static int TYPE_PROGRAMMER = 4;
    final private static int TYPE_PROTOTYPE = 8;
    final private static int TYPE_FREE = 16;

    /**
     * Exposes nothing; it holds no members.
     */
    public static final Companion Companion = new Companion();

    public CalcLayout() {
    }

    // Serialization leaves transient fields at 0, so the size is marked unmeasured again.
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        width = -1;
        height = -1;
    }

    public CalcLayout(@NonNull String id) {
        this.id = id;
    }

    public ArrayList<CalcButton> getButtons() {
        return buttons;
    }

    public int getExpressionLineCount() {
        return expressionLineCount;
    }

    public void setExpressionLineCount(int lines) {
        expressionLineCount = lines;
    }

    /**
     * Setting a negative height causes the next call to measure again from the buttons.
     */
    public int getHeight() {
        if (height < 0)
            computeBounds();
        return height;
    }

    public void setHeight(int h) {
        height = h;
    }

    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getWidth() {
        if (width < 0)
            computeBounds();
        return width;
    }

    public void setWidth(int w) {
        width = w;
    }

    // each button's bounds are "x,y,width,height"; the layout size is the furthest right and bottom edge
    private void computeBounds() {
        // For example, buttons "0,0,2,1" and "2,1,2,1" give w = 4 and h = 2. Bounds that do not
        // split into exactly four parts are skipped, and a part that is not an integer throws
        // NumberFormatException. With no buttons, both sizes are 0.
        int w = 0, h = 0;
        for (CalcButton button : buttons) {
            String bounds = button.getBounds();
            String[] parts = bounds.split(",");
            if (parts.length == 4) {
                int x = Integer.parseInt(parts[0]);
                int y = Integer.parseInt(parts[1]);
                int wx = Integer.parseInt(parts[2]);
                int hy = Integer.parseInt(parts[3]);
                if (x + wx > w)
                    w = x + wx;
                if (y + hy > h)
                    h = y + hy;
            }
        }
        width = w;
        height = h;
    }

    public int getType() {
        // A null type means portrait. "landscape,programmer" gives 2 | 4 = 6. Unknown words,
        // including ones with a space after the comma such as " free", add nothing. If no word
        // matches, the flag stays 0 and the string is parsed again on the next call.
        if (typeFlag == 0) {
            if (type == null) {
                typeFlag = TYPE_PORTRAIT;
            } else {
                String[] parts = type.split(",");
                for (String part : parts) {
                    switch (part) {
                        case "landscape":
                            typeFlag |= TYPE_LANDSCAPE;
                            break;
                        case "portrait":
                            typeFlag |= TYPE_PORTRAIT;
                            break;
                        case "programmer":
                            typeFlag |= TYPE_PROGRAMMER;
                            break;
                        case "prototype":
                            typeFlag |= TYPE_PROTOTYPE;
                            break;
                        case "free":
                            typeFlag |= TYPE_FREE;
                            break;
                    }
                }
            }
        }
        return typeFlag;
    }

    @NonNull
    private Map<String, CalcButton> getButtonMap() {
        // Built on first use and then cached, so buttons added later are missing from the map;
        // buttons with the same key name keep only the last one.
        return buttonMap == null ? initButtonMap() : buttonMap;
    }

    /**
     * Transient, so it is rebuilt lazily after deserialization.
     */
    private transient HashMap<String, CalcButton> buttonMap;

    private HashMap<String, CalcButton> initButtonMap() {
        HashMap<String, CalcButton> buttonMap = new HashMap<>();
        for (CalcButton button : buttons) {
            buttonMap.put(button.getKeyName(), button);
        }
        this.buttonMap = buttonMap;
        return buttonMap;
    }

    /**
     * A prototype layout is refused even in a debuggable build. Otherwise, the layout is allowed
     * when the build is debuggable or the layout is free. For example, "free,prototype" gives
     * false.
     */
    public boolean isAllowed(boolean debuggable) {
        if (isPrototype())
            return false;
        else if (debuggable || isFree())
            return true;
        else
            return false;
    }

    public boolean isPortraitOrientation() {
        // A layout whose type string names only "landscape" has no portrait bit, so this returns
        // false.
        return (getType() & TYPE_PORTRAIT) > 0;
    }

    private boolean isFree() {
        return (getType() & TYPE_FREE) > 0;
    }

    public boolean isProgrammer() {
        return (getType() & TYPE_PROGRAMMER) > 0;
    }

    public boolean isPrototype() {
        return (getType() & TYPE_PROTOTYPE) > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "CalcLayout{" +
                "layoutName='" + id + '\'' +
                " buttonCount=" + buttons.size() +
                '}';
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
