/*
 * Describes one unit conversion within a category: a display name and symbol, a factor kept as
 * text, an optional increment, and a region bit mask. The four-argument constructor runs name and
 * symbol through TextMarkup at once, while objects filled field by field rely on parseAll to do
 * the same. Jackson annotations map the short JSON keys cat, incr and reg onto these fields.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import unnamed.TextMarkup;

final public class CalcConversion {
    @JsonProperty(value = "cat")
    private String category = "";

    private String name = "";
    private String symbol = "";
    private String factor = "";

    /**
     * Has no default and no setter, so getIncrement returns null unless a value was filled in from
     * JSON.
     */
    @JsonProperty(value = "incr")
    private String increment;

    @JsonProperty(value = "reg")
    private final int region;

    public String getCategory() {
        return this.category;
    }

    public void setCategory(@NonNull String category) {
        this.category = category;
    }

    public String getFactor() {
        return this.factor;
    }

    public void setFactor(@NonNull String factor) {
        this.factor = factor;
    }

    public String getIncrement() {
        return this.increment;
    }

    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getRegion() {
        return region;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(@NonNull String symbol) {
        this.symbol = symbol;
    }

    /**
     * Both constructors set region to every bit, 1 | 2 | 4 = 7.
     */
    public CalcConversion() {
        region = REGION_ALL;
    }

    /**
     * Replaces the name and symbol with their TextMarkup-formatted versions.
     */
    public void parseAll() {
        name = TextMarkup.format(name);
        symbol = TextMarkup.format(symbol);
    }

    public CalcConversion(@NonNull String category, @NonNull String name, @NonNull String symbol, @NonNull String factor) {
        region = REGION_ALL;
        this.category = category;
        this.name = TextMarkup.format(name);
        this.symbol = TextMarkup.format(symbol);
        this.factor = factor;
    }

    final private static int REGION_US = 1;
    final private static int REGION_IMP = 2;
    final private static int REGION_SI = 4;
    /**
     * REGION_ALL is 7, so a conversion matches a region when region & bit is nonzero; for example,
     * 7 & REGION_SI (4) gives 4.
     */
    final private static int REGION_ALL = REGION_US | REGION_IMP | REGION_SI;

    /**
     * Exposes only the three single-bit region values; REGION_ALL stays private.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public int getREGION_IMP() {
            return REGION_IMP;
        }

        public int getREGION_SI() {
            return REGION_SI;
        }

        public int getREGION_US() {
            return REGION_US;
        }
    }
}
