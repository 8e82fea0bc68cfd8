/*
 * Describes one calculator function: its category, its call text such as a name with an argument
 * list, a description, and a display form. parseAll prefers a localized description looked up
 * under "fn_" plus the id. It then builds fnDisplay by wrapping the argument list in TextMarkup's
 * font tag. Until parseAll runs, fnDisplay is null.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import unnamed.TextMarkup;
import unnamed.ResourceStrings;

final public class CalcFunction {
    @JsonProperty(value = "cat")
    private String category = "";

    private String fn = "";
    private String description;
    private String fnDisplay;

    public String getCategory() {
        return this.category;
    }

    public void setCategory(@NonNull String category) {
        this.category = category;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFn() {
        return this.fn;
    }

    public String getFnDisplay() {
        return this.fnDisplay;
    }

    public void setFn(@NonNull String fn) {
        this.fn = fn;
    }

    /**
     * Returns the text before the first '(', for example "sin(x)" gives "sin", and the whole text
     * when there is no parenthesis, for example "pi".
     */
    public String getId() {
        int p = fn.indexOf('(');
        if (p < 0)
            return fn;
        else
            return fn.substring(0, p);
    }

    public void parseAll() {
        // A resource string wins over the JSON description; when it is missing, the stored
        // description is formatted instead.
        String desc = ResourceStrings.getString("fn_" + this.getId());
        if (desc == null) desc = this.description;
        this.description = TextMarkup.format(desc);

        // Rebuilt from fn on every call, so running parseAll again does not stack markup.
        fnDisplay = fn;
        // For "rand()", p1 = 4 and p2 = 5, a difference of 1, so nothing changes; for "sin(x)",
        // the difference is 2 and the text is marked up; with no parentheses, both are -1 and the
        // difference is 0.
        int p1 = fnDisplay.indexOf('(');
        int p2 = fnDisplay.indexOf(')');
        // only mark up the argument list when there are arguments between the parentheses
        if (p2 - p1 > 1) {
            // replace acts on every parenthesis, so nested argument lists each get their own
            // opening and closing tag.
            fnDisplay = fnDisplay.replace("(", TextMarkup.FONT_OPEN + " (");
            fnDisplay = fnDisplay.replace(")", ")</font>");
        }
    }

    public CalcFunction() {
    }

    public CalcFunction(@NonNull String category, @NonNull String fn, @NonNull String desc) {
        this.category = category;
        this.fn = fn;
        this.description = TextMarkup.format(desc);
    }
}
