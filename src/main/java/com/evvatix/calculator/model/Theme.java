/*
 * Holds one named color scheme for calculator keys: an id plus colors and text colors for the
 * shift, operator, number, arrow and generic key groups, all kept as plain strings. It is
 * Serializable and mapped by Jackson, where the color fields use the short JSON keys from their
 * annotations. Every field starts as an empty string, and each setter rejects null through the
 * Kotlin null check, so the setters cannot store null.
 */
package com.evvatix.calculator.model;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class Theme implements Serializable {
    /**
     * Has no annotation, so Jackson uses the bean name id for it.
     */
    private String id = "";
    /**
     * Jackson reads and writes this property under the annotated key rather than shiftColor; the
     * same pattern applies to each color field below.
     */
    @JsonProperty("clrShift")
    private String shiftColor = "";
    @JsonProperty("clrOp")
    private String opColor = "";
    @JsonProperty("clrOpText")
    private String opTextColor = "";
    @JsonProperty("clrNum")
    private String numColor = "";
    @JsonProperty("clrNumText")
    private String numTextColor = "";
    @JsonProperty("clrArrow")
    private String arrowColor = "";
    @JsonProperty("clrArrowText")
    private String arrowTextColor = "";
    @JsonProperty("clrKey")
    private String keyColor = "";
    @JsonProperty("clrKeyText")
    private String keyTextColor = "";

    /**
     * Getters return the stored string as is, which is empty when it was never set.
     */
    public final String getArrowColor() {
        return this.arrowColor;
    }

    public final String getArrowTextColor() {
        return this.arrowTextColor;
    }

    public final String getId() {
        return this.id;
    }

    public final String getKeyColor() {
        return this.keyColor;
    }

    public final String getKeyTextColor() {
        return this.keyTextColor;
    }

    public final String getNumColor() {
        return this.numColor;
    }

    public final String getNumTextColor() {
        return this.numTextColor;
    }

    public final String getOpColor() {
        return this.opColor;
    }

    public final String getOpTextColor() {
        return this.opTextColor;
    }

    public final String getShiftColor() {
        return this.shiftColor;
    }

    public final void setArrowColor(String arrowColor) {
        // The null check throws with the string <set-?> as the parameter name, the same in every
        // setter here.
        Intrinsics.checkNotNullParameter(arrowColor, "<set-?>");
        this.arrowColor = arrowColor;
    }

    public final void setArrowTextColor(String arrowTextColor) {
        Intrinsics.checkNotNullParameter(arrowTextColor, "<set-?>");
        this.arrowTextColor = arrowTextColor;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setKeyColor(String keyColor) {
        Intrinsics.checkNotNullParameter(keyColor, "<set-?>");
        this.keyColor = keyColor;
    }

    public final void setKeyTextColor(String keyTextColor) {
        Intrinsics.checkNotNullParameter(keyTextColor, "<set-?>");
        this.keyTextColor = keyTextColor;
    }

    public final void setNumColor(String numColor) {
        Intrinsics.checkNotNullParameter(numColor, "<set-?>");
        this.numColor = numColor;
    }

    public final void setNumTextColor(String numTextColor) {
        Intrinsics.checkNotNullParameter(numTextColor, "<set-?>");
        this.numTextColor = numTextColor;
    }

    public final void setOpColor(String opColor) {
        Intrinsics.checkNotNullParameter(opColor, "<set-?>");
        this.opColor = opColor;
    }

    public final void setOpTextColor(String opTextColor) {
        Intrinsics.checkNotNullParameter(opTextColor, "<set-?>");
        this.opTextColor = opTextColor;
    }

    public final void setShiftColor(String shiftColor) {
        Intrinsics.checkNotNullParameter(shiftColor, "<set-?>");
        this.shiftColor = shiftColor;
    }

    @Override
    public String toString() {
        // Only the id is printed; the colors are left out of the text.
        return "Theme{id='" + this.id + "'}";
    }
}
