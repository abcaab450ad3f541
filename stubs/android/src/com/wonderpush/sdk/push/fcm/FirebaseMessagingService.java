package com.wonderpush.sdk.push.fcm;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WonderPush's Firebase messaging service (the WonderPush SDK is not served). It keeps
 * the push token and the messages handed on to it, in memory.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final List<RemoteMessage> receivedMessages = new ArrayList<>();
    private static String token;

    @Override
    public void onNewToken(String newToken) {
        token = newToken;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        synchronized (receivedMessages) {
            receivedMessages.add(message);
        }
    }

    public static String getToken() {
        return token;
    }

    public static List<RemoteMessage> getReceivedMessages() {
        synchronized (receivedMessages) {
            return new ArrayList<>(receivedMessages);
        }
    }
}
