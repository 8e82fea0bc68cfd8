/*
 * Activity that loads the calculator applications and shows one tab per category, in the order
 * getCategories returns. All tabs share one AppTabContentFactory built over the same loaded
 * collection.
 */
package com.evvatix.calculator.apps;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.evvatix.calculator.R;
import com.evvatix.calculator.model.CalcApplications;

import unnamed.AppTabContentFactory;
import unnamed.ResourceStrings;
import kotlin.jvm.internal.Intrinsics;

public final class AppPickerActivity extends Activity {

    public final CalcApplications applications = new CalcApplications();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        getWindow().requestFeature(
                Window.FEATURE_ACTION_BAR);

        applications.loadApps(this);

        setContentView(R.layout.app_picker);

        TabHost tabs = findViewById(R.id.app_tabs);

        // setup must run before addTab on a TabHost taken from a layout.
        tabs.setup();
        AppTabContentFactory appAdapter = new AppTabContentFactory(applications, this);

        for (String category : applications.getCategories()) {
            TabHost.TabSpec spec = tabs.newTabSpec(category);
            Intrinsics.checkNotNullExpressionValue(spec, "tabs.newTabSpec(category)");
            spec.setContent(appAdapter);
            // The label comes from the resource string "category_<name>", falling back to the raw
            // category name when no such string exists.
            String catName = ResourceStrings.getString("category_" + category);
            if (catName == null)
                catName = category;
            spec.setIndicator(catName);
            tabs.addTab(spec);
        }
    }

}
