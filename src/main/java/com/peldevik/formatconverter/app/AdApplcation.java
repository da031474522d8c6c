package com.peldevik.formatconverter.app;

import android.app.Application;
import android.content.Context;

import com.zalrotia.adcommon.util.AppContextProvider;

public class AdApplcation extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppContextProvider.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
