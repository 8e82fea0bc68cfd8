/*
 * Holds a list of calculator functions and serves them grouped by category. The first call to
 * getCategories or getFunctions(category) builds a category-to-list map from the current list and
 * caches it, so setFunctions has to come first. The "math" category always leads the category
 * list, and the others follow in map order.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import unnamed.Logger;

final public class CalcFunctions
        implements Serializable {
    private List<CalcFunction> functions = new LinkedList<>();

    /**
     * Built once; each category list keeps the functions in their original list order.
     */
    final private Lazy functionsMap = LazyKt.lazy(new Function0() {
        @Override
        public HashMap<String, List<CalcFunction>> invoke() {
            Logger.INSTANCE.debug("CalcFunctions", "functionsMap: functions: %s", getFunctions().size());
            HashMap<String, List<CalcFunction>> functionsMap = new HashMap<>();
            for (final CalcFunction function : getFunctions()) {
                List<CalcFunction> categoryList = functionsMap.get(function.getCategory());
                if (categoryList == null) {
                    categoryList = new LinkedList<>();
                    functionsMap.put(function.getCategory(), categoryList);
                }
                categoryList.add(function);
            }
            return functionsMap;
        }
    });

    final private Lazy categories = LazyKt.lazy(new Function0() {
        @Override
        public LinkedList<String> invoke() {
            Set<String> savedCategories = getFunctionsMap().keySet();
            // "math" is listed even when no function uses it, and getFunctions("math") then
            // returns null, because that lookup does not add a default.
            LinkedList<String> categories = new LinkedList<>(Arrays.asList("math"));
            for (String category : savedCategories) {
                if (!categories.contains(category))
                    categories.add(category);
            }
            Logger.INSTANCE.debug("CalcFunctions", "categories: %s", categories.size());
            return categories;
        }
    });

    @SuppressWarnings("unchecked")
    private Map<String, List<CalcFunction>> getFunctionsMap() {
        return (Map<String, List<CalcFunction>>) this.functionsMap.getValue();
    }

    @SuppressWarnings("unchecked")
    public List<String> getCategories() {
        return (List<String>) this.categories.getValue();
    }

    public List<CalcFunction> getFunctions() {
        return functions;
    }

    /**
     * Keeps the caller's list itself; a category map that is already cached is not refreshed.
     */
    public void setFunctions(@NonNull List<CalcFunction> functions) {
        this.functions = functions;
    }

    @NonNull
    @Override
    public String toString() {
        return "CalcFunctions{" +
                "count=" + functions.size() +
                '}';
    }

    /**
     * Returns null for an unknown category, because the map is read directly.
     */
    public List<CalcFunction> getFunctions(@NonNull String category) {
        return getFunctionsMap().get(category);
    }
}
