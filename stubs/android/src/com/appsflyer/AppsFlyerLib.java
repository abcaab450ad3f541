package com.appsflyer;

import android.content.Context;

import com.appsflyer.deeplink.DeepLinkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution SDK: the served one can't run here (it needs a licence
 * verification module that no registry serves, and an attribution server). It keeps in memory
 * whether tracking runs and the events logged while it runs; nothing is sent anywhere.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean stopped = true;
    private final List<String> loggedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
    }

    public void start(Context context) {
        stopped = false;
    }

    public void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!stopped) {
            loggedEvents.add(eventName);
        }
    }

    public List<String> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
