package com.obravik;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obravik.app.BuildConfig;
import com.obravik.utils.TinyDB;

import java.util.HashMap;
import java.util.Map;

public class CoreApplication extends Application {
    public static CoreApplication instance;
    public TinyDB tinyDB;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        tinyDB = new TinyDB(this);
        // In-app values of the remote config keys, used until a fetched value replaces them.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("RATE", true);
        defaults.put("MENU_PRO", "");
        defaults.put("BANNER_ADMOB", "ca-app-pub-3940256099942544/6300978111");
        defaults.put("INTERSTITIAL_ADMOB", "ca-app-pub-3940256099942544/1033173712");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);
    }

    /** God mode is fixed at build time: it skips ads and hides Purchase. */
    public boolean isGodMode() {
        return BuildConfig.GOD_MODE;
    }

    public TinyDB getTinyDB() {
        return tinyDB;
    }
}
