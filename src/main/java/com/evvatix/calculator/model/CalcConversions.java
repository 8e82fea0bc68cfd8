/*
 * Holds a list of unit conversions and serves them grouped by category. The first call to
 * getCategories or getConversions(category) builds a category-to-list map from the current list
 * and caches it, so setConversions has to come first. While the map is built, a conversion whose
 * factor is exactly the text "1" moves to the head of its category list.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

final public class CalcConversions
        implements Serializable {
    /**
     * Starts empty so that size and iteration work before setConversions.
     */
    private List<CalcConversion> conversions = new LinkedList<>();

    final private Lazy conversionsMap = LazyKt.lazy(new Function0() {
        @Override
        public HashMap<String, List<CalcConversion>> invoke() {
            HashMap<String, List<CalcConversion>> conversionsMap = new HashMap<>();
            for (final CalcConversion conversion : getConversions()) {
                List<CalcConversion> categoryList = conversionsMap.get(conversion.getCategory());
                if (categoryList == null) {
                    categoryList = new LinkedList<>();
                    conversionsMap.put(conversion.getCategory(), categoryList);
                }
                // For example, km "1000", m "1", cm "0.01" come out as m, km, cm; if two entries
                // have factor "1", the later one ends up first. A factor such as "1.0" is not
                // equal to "1" and keeps its place.
                if ("1".equals(conversion.getFactor()))
                    categoryList.add(0, conversion); // ensure the default factor is listed first
                else
                    categoryList.add(conversion);
            }
            return conversionsMap;
        }
    });

    final private Lazy categories = LazyKt.lazy(new Function0() {
        @Override
        public LinkedList<String> invoke() {
            Set<String> savedCategories = getConversionsMap().keySet();
            // There are no fixed leading categories here, so the order is simply the HashMap key
            // order.
            LinkedList<String> categories = new LinkedList<>();
            for (String category : savedCategories) {
                if (!categories.contains(category))
                    categories.add(category);
            }
            return categories;
        }
    });

    @SuppressWarnings("unchecked")
    private Map<String, List<CalcConversion>> getConversionsMap() {
        return (Map<String, List<CalcConversion>>) this.conversionsMap.getValue();
    }

    @SuppressWarnings("unchecked")
    public List<String> getCategories() {
        return (List<String>) this.categories.getValue();
    }

    public List<CalcConversion> getConversions() {
        return conversions;
    }

    /**
     * Keeps the caller's list itself, without copying it.
     */
    public void setConversions(@NonNull List<CalcConversion> conversions) {
        this.conversions = conversions;
    }

    @NonNull
    @Override
    public String toString() {
        return "CalcConversions{" +
                "count=" + conversions.size() +
                '}';
    }

    /**
     * Returns null for a category that has no conversions, because the map is read directly.
     */
    public List<CalcConversion> getConversions(@NonNull String category) {
        return getConversionsMap().get(category);
    }
}
