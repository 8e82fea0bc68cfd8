/*
 * Holds the loaded calculator applications and serves them by category. loadApps reads the asset
 * eqsets.json as EquationSet objects through App's shared ObjectMapper, adds them, and parses
 * every held application. The category map and category list are lazy: each is built from the list
 * on first access and then kept. Applications must therefore be added or set before
 * getApplications or getCategories is first called, because later changes do not reach them.
 */
package com.evvatix.calculator.model;

import android.content.Context;

import com.evvatix.calculator.App;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.ObjectMapper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;

public final class CalcApplications implements Serializable {

    /**
     * The same list is returned by getAllApplications and grouped by the lazy map.
     */
    private List<CalcApplication> applications = new LinkedList<>();

    private final Lazy applicationsMapDelegate;

    private final Lazy categoriesDelegate;

    public CalcApplications() {
        // groups the applications by category on first use
        final class ApplicationsMap extends Lambda implements Function0 {
            @Override
            public final HashMap<String, List<CalcApplication>> invoke() {
                // The outer field is read at this moment, so a list given to setAllApplications
                // before first use is the one grouped.
                Logger.INSTANCE.debug("CalcApplications", "applicationsMap: applications: %s", applications.size());
                HashMap<String, List<CalcApplication>> map = new HashMap<>();
                for (CalcApplication application : applications) {
                    String category = application.getCategory();
                    List<CalcApplication> list = map.get(category);
                    if (list == null) {
                        list = new LinkedList<>();
                        map.put(category, list);
                    }
                    list.add(application);
                }
                return map;
            }

            ApplicationsMap() {
                super(0);
            }
        }
        applicationsMapDelegate = LazyKt.lazy(new ApplicationsMap());

        // "fin" always comes first, followed by the other categories
        final class Categories extends Lambda implements Function0 {
            @Override
            public final LinkedList<String> invoke() {
                Set<String> strings = getApplicationsMap().keySet();
                LinkedList<String> cats = new LinkedList<>(Arrays.asList("fin"));
                // The remaining categories follow HashMap key order, not list order. Example: keys
                // {"math","fin","stat"} give "fin", then "math" and "stat" in map order. "fin" is
                // listed even when no application has that category.
                for (String cat : strings) {
                    if (!cats.contains(cat))
                        cats.add(cat);
                }
                Logger.INSTANCE.debug("CalcApplications", "categories: %s", cats.size());
                return cats;

            }

            Categories() {
                super(0);
            }
        }
        categoriesDelegate = LazyKt.lazy(new Categories());
    }

    private final Map<String, List<CalcApplication>> getApplicationsMap() {
        return (Map<String, List<CalcApplication>>)applicationsMapDelegate.getValue();
    }

    public final void addApplications(List<? extends CalcApplication> applications) {
        Intrinsics.checkNotNullParameter(applications, "applications");
        Logger.INSTANCE.debug("CalcApplications", "addApplications(applications: %s)", applications.size());
        this.applications.addAll(applications);
    }

    public final List<CalcApplication> getAllApplications() {
        return applications;
    }

    public final List<CalcApplication> getApplications(String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        // An unknown category, including "fin" when nothing has it, gets a fresh empty ArrayList
        // that is not stored.
        List<CalcApplication> list = getApplicationsMap().get(category);
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public final List<String> getCategories() {
        return (List<String>)categoriesDelegate.getValue();
    }

    public final void loadApps(Context context) {

        Intrinsics.checkNotNullParameter(context, "context");

        try {
            BufferedReader reader;

            // Reads the asset eqsets.json as a list of EquationSet, using the app's shared ObjectMapper.
            String fname = "eqsets.json";

            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fname)));

            App app = App.Companion.get();
            ObjectMapper mapper = app.getMapper();
            // The collection type makes Jackson build a List of EquationSet rather than a list of
            // maps; addApplications accepts it because its element type is a CalcApplication
            // subtype.
            List<EquationSet> equationSets = mapper.readValue(reader, mapper.getTypeFactory().constructCollectionType(List.class, EquationSet.class));

            Intrinsics.checkNotNullExpressionValue(equationSets, "equationSets");
            addApplications(equationSets);
            // Applications added before this call are parsed again as well.
            for (CalcApplication calcApplication : this.getAllApplications()) {
                calcApplication.parseAll();
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed: opening the asset, reading the JSON, an App not
            // yet created, or a parseAll error. The caller then continues with whatever was added
            // before the failure.
            Logger.INSTANCE.errorWithThrowable("AppPickerActivity", e, "loadApps");
        }

    }

    public final void setAllApplications(List<CalcApplication> applications) {
        Intrinsics.checkNotNullParameter(applications, "applications");
        Logger.INSTANCE.debug("CalcApplications", "set(applications: %s)", applications.size());
        this.applications = applications;
    }

    public String toString() {
        return "CalcApplications{count=" + applications.size() + '}';
    }


}
