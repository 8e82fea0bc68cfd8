package com.evvatix.calculator.model;

import unnamed.TextMarkup;
import unnamed.dn;
import unnamed.h70;
import unnamed.j30;

/**
 * Constant with an SI value and units and an optional engineering pair. One static flag shared by
 * all instances picks which pair is shown.
 */
public final class CalcConstant {

    @h70("cat")
    private String category;

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        j30.e(category, "<set-?>");
        this.category = category;
    }

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        j30.e(name, "<set-?>");
        this.name = name;
    }

    private String symbol;

    public final String getSymbol() {
        return symbol;
    }

    public final void setSymbol(String symbol) {
        j30.e(symbol, "<set-?>");
        this.symbol = symbol;
    }

    private String siValue;

    private String siUnits;

    private String engUnits;

    public static final Companion Companion = new Companion(null);
    /**
     * Static, so switching units changes every constant at once. The default is SI.
     */
    private static boolean isUsingSI = true;

    private String engValue;

    /**
     * engValue and engUnits stay null here.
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
        j30.e(category, "category");
        j30.e(name, "name");
        j30.e(symbol, "symbol");
        j30.e(siValue, "siValue");
        j30.e(siUnits, "siUnits");
        this.name = "";
        this.symbol = "";
        this.siValue = "";
        this.siUnits = "";
        this.category = category;
        this.name = TextMarkup.parseMarkdown(name);
        this.symbol = TextMarkup.parseMarkdown(symbol);
        // engUnits may be null here and is passed to parseMarkdown as it is.
        this.engUnits = TextMarkup.parseMarkdown(engUnits);
        this.engValue = engValue;
        this.siUnits = TextMarkup.parseMarkdown(siUnits);
        this.siValue = siValue;
    }

    public String getDisplayValue() {
        StringBuilder stringBuilder;
        String str;
        // Falls back to SI when there is no engineering value. For example, siValue "9.81" with
        // siUnits "m/s2" gives "9.81 m/s2".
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
        // Unlike getDisplayValue there is no fallback, so in non-SI mode this can return null.
        if (isUsingSI) {
            str = this.siUnits;
        } else
            str = this.engUnits;
        return str;
    }

    public String getValue() {
        String str;
        if (isUsingSI) {
            str = this.siValue;
        } else
            str = this.engValue;
        return str;
    }

    public final void parseAll() {
        // Values are not passed through parseMarkdown, as in the constructor. Only names, symbols
        // and units are.
        this.name = TextMarkup.parseMarkdown(name);
        this.symbol = TextMarkup.parseMarkdown(symbol);
        this.engUnits = TextMarkup.parseMarkdown(engUnits);
        this.siUnits = TextMarkup.parseMarkdown(siUnits);
    }


    public String toString() {

        return "CalcConstant(category='" + this.category + "', name='" + this.name + "', symbol='" + this.symbol + "', siValue='" + this.siValue + "', siUnits='" + this.siUnits + "', engValue=" + this.engValue + ", engUnits=" + this.engUnits + ')';
    }


    public static final class Companion {
        public Companion(dn defaultArgMarker) {
            this();
        }

        public final boolean isUsingSI() {
            return CalcConstant.isUsingSI;
        }

        public final void setUsingSI$AndroidCalc_release(boolean usingSI) {
            CalcConstant.isUsingSI = usingSI;
        }

        public final void useSI(boolean useSI) {
            setUsingSI$AndroidCalc_release(useSI);
        }

        private Companion() {
        }
    }


}
