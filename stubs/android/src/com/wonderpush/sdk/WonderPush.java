package com.wonderpush.sdk;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the WonderPush push SDK, which no package registry serves. It keeps in memory what
 * the app hands to the push service (user id, tags, notification subscription) and does nothing
 * else: no server is reached.
 */
public class WonderPush {
    private static String userId;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static boolean subscribedToNotifications;

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized void addTag(String... names) {
        Collections.addAll(tags, names);
    }

    public static synchronized void removeAllTags() {
        tags.clear();
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public static synchronized void subscribeToNotifications(boolean fallbackToSettings) {
        subscribedToNotifications = true;
    }

    public static synchronized boolean isSubscribedToNotifications() {
        return subscribedToNotifications;
    }
}
