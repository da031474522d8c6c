/*
 * Prepares the process when the app starts. It keeps the application context in a static field,
 * initialises the shared context provider, and registers ARouter's route tables before starting
 * ARouter.
 */
package com.peldevik.formatconverter.app;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalrotia.adcommon.util.AppContextProvider;

import java.lang.reflect.Method;

public class AdApplcation extends Application {

    /** ARouter's own route tables and the ones its compiler made for this app. */
    private static final String[] ROUTE_TABLES = {"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"};

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the other initialisers run; getContext returns null until onCreate reaches
        // this point.
        context = getApplicationContext();
        AppContextProvider.init(this);
        // Must come before ARouter.init so the router starts with its tables already loaded.
        registerRouteTables();
        ARouter.init(this);
    }

    /**
     * ARouter finds its route tables by scanning the app's dex files, which a JVM host does not
     * have, so they are handed to it before it starts.
     */
    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // Each table name is appended to the common routes prefix, giving the full class
                // name that register loads.
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure stops app start, so the router never runs without its routes.
            throw new IllegalStateException(e);
        }
    }

    public static Context getContext() {
        return context;
    }
}
