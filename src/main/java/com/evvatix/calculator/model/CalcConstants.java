/*
 * Holds a list of calculator constants and serves them grouped by category. The first call to
 * getCategories or getConstants(category) builds a category-to-list map from whatever list is set
 * at that moment and caches it for the life of the object. A later setConstants does not rebuild
 * the map, so the list has to be in place before either lookup runs. Categories come back with
 * five fixed keys first, followed by any other keys found in the map.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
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

final public class CalcConstants
        implements Serializable {
    /**
     * Starts as an empty list so that getConstants and toString work before setConstants is
     * called.
     */
    private List<CalcConstant> constants = new LinkedList<>();

    /**
     * Computed once by kotlin's lazy, which by default locks so concurrent first calls share one
     * result; within each category the constants keep their order from the list.
     */
    final private Lazy constantsMap = LazyKt.lazy(new Function0() {
        @Override
        public HashMap<String, List<CalcConstant>> invoke() {
            Logger.INSTANCE.debug("CalcConstants", "constantsMap: constants: %s", getConstants().size());
            HashMap<String, List<CalcConstant>> constantsMap = new HashMap<>();
            for (final CalcConstant constant : getConstants()) {
                List<CalcConstant> categoryList = constantsMap.get(constant.getCategory());
                if (categoryList == null) {
                    categoryList = new LinkedList<>();
                    constantsMap.put(constant.getCategory(), categoryList);
                }
                categoryList.add(constant);
            }
            return constantsMap;
        }
    });

    final private Lazy categories = LazyKt.lazy(new Function0() {
        @Override
        public LinkedList<String> invoke() {
            Set<String> savedCategories = getConstantsMap().keySet();
            // The five built-in keys always lead even when no constant uses them, so a caller may
            // get an empty list for one; extra keys follow in HashMap iteration order, which is
            // not sorted.
            LinkedList<String> categories = new LinkedList<>(Arrays.asList("univ", "phy", "atom", "elec", "math"));
            for (String category : savedCategories) {
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
            Logger.INSTANCE.debug("CalcConstants", "categories: %s", categories.size());
            return categories;
        }
    });

    @SuppressWarnings("unchecked")
    private Map<String, List<CalcConstant>> getConstantsMap() {
        return (Map<String, List<CalcConstant>>) this.constantsMap.getValue();
    }

    @SuppressWarnings("unchecked")
    public List<String> getCategories() {
        return (List<String>) this.categories.getValue();
    }

    public List<CalcConstant> getConstants() {
        return constants;
    }

    /**
     * Stores the given list itself, so later changes to it show in getConstants but not in an
     * already-built category map.
     */
    public void setConstants(@NonNull List<CalcConstant> constants) {
        this.constants = constants;
    }

    @NonNull
    @Override
    public String toString() {
        return "CalcConstants{" +
                "count=" + constants.size() +
                '}';
    }

    @NonNull
    public List<CalcConstant> getConstants(@NonNull String category) {
        // An unknown category yields a new empty ArrayList that is not put in the map, so adding
        // to it changes nothing here.
        List<CalcConstant> categoryList = getConstantsMap().get(category);
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }
}
