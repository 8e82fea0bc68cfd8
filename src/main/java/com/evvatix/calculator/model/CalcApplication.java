/*
 * Abstract, serializable description of one calculator application: id, display name, description,
 * category, mode, and ordered input and output CalcVariable lists. Subclasses implement evaluate,
 * which runs against a Calculator. The getters return the live lists, so callers can change them
 * in place. parseAll replaces name and description with looked-up, TextMarkup-formatted text, then
 * runs parseAll on each variable.
 */
package com.evvatix.calculator.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import unnamed.ResourceStrings;
import unnamed.TextMarkup;
import kotlin.jvm.internal.Intrinsics;

public abstract class CalcApplication implements Serializable {

    private String id = "";
    private String name = "";
    /**
     * description is the only text field without a default, so it stays null until it is set or
     * parsed.
     */
    private String description;
    private String category = "";
    private int mode;
    private final List<CalcVariable> inputVariables = new LinkedList<>();
    private final List<CalcVariable> outputVariables = new LinkedList<>();

    public abstract void evaluate(Calculator calculator);

    public final void addInputVariable(CalcVariable variable) {
        Intrinsics.checkNotNullParameter(variable, "variable");
        inputVariables.add(variable);
    }

    public final void addOutputVariable(CalcVariable variable) {
        Intrinsics.checkNotNullParameter(variable, "variable");
        outputVariables.add(variable);
    }

    public final String getCategory() {
        return category;
    }

    public final String getDescription() {
        return description;
    }

    public final String getId() {
        return id;
    }

    public final List<CalcVariable> getInputVariables() {
        return inputVariables;
    }

    public final int getMode() {
        return mode;
    }

    public final String getName() {
        return name;
    }

    public final List<CalcVariable> getOutputVariables() {
        return outputVariables;
    }

    public final void parseAll() {
        // The keys are built from the id; with the default empty id they are "app__name" and
        // "app__description".
        String appName = ResourceStrings.getString("app_" + id + "_name");
        String appDescription = ResourceStrings.getString("app_" + id + "_description");
        // A missing lookup keeps the current text. Either way the result goes through
        // format and replaces the stored value.
        if (appName == null)
            appName = getName();
        // The stored value is reformatted on each call, so calling parseAll twice formats already
        // formatted text again.
        name = TextMarkup.format(appName);
        description = TextMarkup.format((appDescription == null) ? this.getDescription() : appDescription);

        for (CalcVariable calcVariable : getInputVariables()) {
            calcVariable.parseAll();
        }
        for (CalcVariable calcVariable : getOutputVariables()) {
            calcVariable.parseAll();
        }
    }

    public final void setCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "<set-?>");
        this.category = category;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }
}
