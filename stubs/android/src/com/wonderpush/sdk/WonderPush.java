package com.wonderpush.sdk;

/**
 * Stand-in for the WonderPush push SDK, which no package registry serves. It takes what the app
 * hands to the push service (user id, tags, notification subscription) and does nothing with it:
 * no server is reached.
 */
public class WonderPush {
    public static void setUserId(String id) {
    }

    public static void addTag(String... names) {
    }

    public static void removeAllTags() {
    }

    public static void subscribeToNotifications(boolean fallbackToSettings) {
    }
}
