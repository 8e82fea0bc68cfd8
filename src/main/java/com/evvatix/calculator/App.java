/*
 * Application subclass that stores itself in a static field during construction and owns one
 * ObjectMapper for the process. The constructor configures that mapper, and onCreate starts
 * Analytics with the application context. The Companion reads the static field, so its methods
 * work only after the Application object exists. get throws through Intrinsics while the field is
 * null, and getContext and getDrawable both go through get.
 */
package com.evvatix.calculator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import unnamed.Analytics;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Application that keeps a static reference to itself and one shared ObjectMapper for the whole process.
 */
public final class App extends MultiDexApplication {

    public static final Companion Companion = new Companion();

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    public final ObjectMapper mapper = new ObjectMapper();

    public App() {

        instance = this;

        // The order matters: setting ALL to NONE first turns off every accessor kind, then setting
        // FIELD to ANY switches fields back on, private ones included, so getters and setters are
        // ignored.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics analytics = Analytics.INSTANCE;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        analytics.init(applicationContext);

    }

    public static final class Companion {
        /**
         * Returns the instance stored at construction. The null branch only hands Intrinsics the field
         * name.
         */
        public final App get() {
            App app = App.getInstance();
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                app = null;
            }
            return app;
        }

        public final Context getContext() {
            Context applicationContext = get().getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "get().applicationContext");
            return applicationContext;
        }

        public final Drawable getDrawable(int id) {
            Drawable drawable;
            String paramName;
            // Below API 21 the one-argument getDrawable is used; from 21 on, the overload with a
            // null theme is used. The string only names the expression if the null check fails.
            if (Build.VERSION.SDK_INT < 21) {
                drawable = getContext().getResources().getDrawable(id);
                paramName = "context.resources.getDrawable(id)";
            } else {
                drawable = getContext().getResources().getDrawable(id, null);
                paramName = "context.resources.getDrawable(id, null)";
            }
            Intrinsics.checkNotNullExpressionValue(drawable, paramName);
            return drawable;
        }

        public Companion() {
        }
    }


}
