package com.evvatix.calculator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import unnamed.Analytics;
import unnamed.dn;
import unnamed.eo0;
import unnamed.fk0;
import unnamed.j30;
import unnamed.r50;

/**
 * Application that keeps a static reference to itself and one shared fk0 for the whole process.
 */
public final class App extends MultiDexApplication {

    public static final Companion Companion = new Companion(null);

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    public final fk0 gson = new fk0();

    public App() {

        // Set in the constructor rather than onCreate, so Companion.get() already works while
        // other onCreate code runs.
        instance = this;

        gson.x(eo0.ALL, r50.c.NONE);
        gson.x(eo0.FIELD, r50.c.ANY);
    }

    public fk0 getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics analytics = Analytics.INSTANCE;
        Context applicationContext = getApplicationContext();
        j30.d(applicationContext, "applicationContext");
        // Analytics gets the application context, which lives as long as the process.
        analytics.init(applicationContext);

    }

    public static final class Companion {
        public Companion(dn defaultArgMarker) {
            this();
        }

        /**
         * Returns the instance stored at construction. The null branch only hands j30.o the field
         * name.
         */
        public final App get() {
            App app = App.getInstance();
            if (app == null) {
                j30.o("instance");
                app = null;
            }
            return app;
        }

        public final Context getContext() {
            Context applicationContext = get().getApplicationContext();
            j30.d(applicationContext, "get().applicationContext");
            return applicationContext;
        }

        public final Drawable getDrawable2(int id) {
            Drawable drawable;
            String paramName;
            // Below API 21 the one-argument getDrawable is used. From 21 on, the themed overload
            // is called with a null theme.
            if (Build.VERSION.SDK_INT < 21) {
                drawable = getContext().getResources().getDrawable(id);
                paramName = "context.resources.getDrawable(id)";
            } else {
                drawable = getContext().getResources().getDrawable(id, null);
                paramName = "context.resources.getDrawable(id, null)";
            }
            j30.d(drawable, paramName);
            return drawable;
        }

        public Companion() {
        }
    }


}
