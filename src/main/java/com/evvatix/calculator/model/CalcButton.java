/*
 * Serializable data holder for one calculator key: a primary label and function, an optional
 * second label and function, a style name and a bounds string. The four required fields start as
 * empty strings, and their setters reject null through Intrinsics.
 */
package com.evvatix.calculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class CalcButton implements Serializable {

    private String keyName = "";
    private String keyFn = "";
    /**
     * keyName2 and keyFn2 may be null. Their setters, unlike the others, make no null check.
     */
    private String keyName2;
    private String keyFn2;
    /**
     * Style and bounds are kept as raw strings; nothing here parses them.
     */
    private String btnStyle = "";
    private String bounds = "";

    public String getBounds() {
        return bounds;
    }

    public String getBtnStyle() {
        return btnStyle;
    }

    public String getKeyFn() {
        return keyFn;
    }

    public String getKeyFn2() {
        return keyFn2;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyName2() {
        return keyName2;
    }

    public final void setBounds(String bounds) {
        Intrinsics.checkNotNullParameter(bounds, "<set-?>");
        this.bounds = bounds;
    }

    public final void setBtnStyle(String btnStyle) {
        Intrinsics.checkNotNullParameter(btnStyle, "<set-?>");
        this.btnStyle = btnStyle;
    }

    public final void setKeyFn(String keyFn) {
        Intrinsics.checkNotNullParameter(keyFn, "<set-?>");
        this.keyFn = keyFn;
    }

    public final void setKeyFn2(String keyFn2) {
        this.keyFn2 = keyFn2;
    }

    public final void setKeyName(String keyName) {
        Intrinsics.checkNotNullParameter(keyName, "<set-?>");
        this.keyName = keyName;
    }

    public final void setKeyName2(String keyName2) {
        this.keyName2 = keyName2;
    }

    /**
     * A missing second label or function is printed as null, e.g. keyName2='null'.
     */
    public String toString() {
        return "Button{keyName='" + keyName + "', keyFn='" + keyFn + "', keyName2='" + keyName2 + "', keyFn2='" + keyFn2 + "', btnStyle='" + btnStyle + "', bounds='" + bounds + "'}";
    }

}
