/*
 * Constant with a category, name and symbol, plus a value and units in SI and, optionally, in
 * engineering units. One static flag, shared by every instance and switched through Companion,
 * decides which pair getValue, getUnits and getDisplayValue return. The engineering pair is used
 * only when the flag is off and engValue is not null. Names, symbols and units go through
 * TextMarkup.format in the full constructor and again in parseAll.
 */
package com.evvatix.calculator.model;

import unnamed.TextMarkup;
import com.fasterxml.jackson.annotation.JsonProperty;
import kotlin.jvm.internal.Intrinsics;

public final class CalcConstant {

    /**
     * Maps the JSON key "cat" to this field.
     */
    @JsonProperty("cat")
    private String category;

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "<set-?>");
        this.category = category;
    }

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    private String symbol;

    public final String getSymbol() {
        return symbol;
    }

    public final void setSymbol(String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "<set-?>");
        this.symbol = symbol;
    }

    private String siValue;

    private String siUnits;

    private String engUnits;

    public static final Companion Companion = new Companion();
    /**
     * Because the flag is static, switching it changes the output of every constant at once; it
     * starts as true.
     */
    private static boolean isUsingSI = true;

    private String engValue;

    /**
     * engValue and engUnits are left null, so a constant built this way shows SI values until they
     * are set.
     */
    public CalcConstant() {
        category = "";
        name = "";
        symbol = "";
        siValue = "";
        siUnits = "";
    }

    public CalcConstant(String category, String name, String symbol, String siValue, String siUnits,
            String engValue, String engUnits) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        Intrinsics.checkNotNullParameter(siValue, "siValue");
        Intrinsics.checkNotNullParameter(siUnits, "siUnits");
        // These defaults are overwritten by the assignments below.
        this.name = "";
        this.symbol = "";
        this.siValue = "";
        this.siUnits = "";
        this.category = category;
        this.name = TextMarkup.format(name);
        this.symbol = TextMarkup.format(symbol);
        // engUnits may be null here and is passed to TextMarkup.format as it is.
        this.engUnits = TextMarkup.format(engUnits);
        this.engValue = engValue;
        this.siUnits = TextMarkup.format(siUnits);
        this.siValue = siValue;
    }

    /**
     * Example: siValue "1", siUnits "m", engValue "3.28" and engUnits "ft" give "1 m" with SI on
     * and "3.28 ft" with SI off; with engValue null the result is "1 m" either way.
     */
    public String getDisplayValue() {
        StringBuilder stringBuilder;
        String str;
        if (!isUsingSI && this.engValue != null) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.engValue);
            stringBuilder.append(' ');
            str = this.engUnits;
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.siValue);
            stringBuilder.append(' ');
            str = this.siUnits;
        }
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    public String getUnits() {
        String str;
        // Like getDisplayValue, falls back to SI when there is no engineering value.
        if (isUsingSI || this.engValue == null) {
            str = this.siUnits;
        } else
            str = this.engUnits;
        return str;
    }

    /**
     * Returns only the value, without the units that getDisplayValue appends.
     */
    public String getValue() {
        String str;
        if (isUsingSI || this.engValue == null) {
            str = this.siValue;
        } else
            str = this.engValue;
        return str;
    }

    public final void parseAll() {
        // Values are not passed through TextMarkup.format, as in the constructor. Only names, symbols
        // and units are.
        this.name = TextMarkup.format(name);
        this.symbol = TextMarkup.format(symbol);
        this.engUnits = TextMarkup.format(engUnits);
        this.siUnits = TextMarkup.format(siUnits);
    }


    public String toString() {

        return "CalcConstant(category='" + this.category + "', name='" + this.name + "', symbol='" + this.symbol + "', siValue='" + this.siValue + "', siUnits='" + this.siUnits + "', engValue=" + this.engValue + ", engUnits=" + this.engUnits + ')';
    }


    public static final class Companion {
        public final boolean isUsingSI() {
            return CalcConstant.isUsingSI;
        }

        public final void setUsingSI(boolean usingSI) {
            CalcConstant.isUsingSI = usingSI;
        }

        /**
         * Does the same as setUsingSI.
         */
        public final void useSI(boolean useSI) {
            setUsingSI(useSI);
        }

        private Companion() {
        }
    }


}
