/*
 * Activity that only shows the activity_layout_preferences layout and keeps no state.
 */
package com.evvatix.calculator;

import android.app.Activity;
import android.os.Bundle;

public final class LayoutPreferencesActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_preferences);
    }

}
