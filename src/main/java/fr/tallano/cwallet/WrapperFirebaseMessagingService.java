/*
 * Relays every callback it receives to a list of other FirebaseMessagingService instances. The
 * constructor fills that list with one WonderPush service and uses reflection to point that
 * service's base context at this wrapper. onNewToken also hands the new token to
 * SendTokenIdAccountLogic before relaying it. Every other override only relays, through the shared
 * forward loop.
 */
package fr.tallano.cwallet;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.account.SendTokenIdAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.SendTokenIdListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Le rôle de ce service est de faire suivre les messages reçus à d'autres instances de FirebaseMessagingService.
 *
 * C'est tout simplement nécessaire si plusieurs librairies ont besoin d'utiliser un FirebaseMessagingService pour la push.
 */
public class WrapperFirebaseMessagingService extends FirebaseMessagingService {
    private static final String LOG_TAG = "WrapperFirebaseMessagingService";

    /**
     * The order of this list is the order in which each callback reaches the wrapped services. It
     * is only added to in the constructor.
     */
    private final List<FirebaseMessagingService> messagingServices = new ArrayList<>();

    public WrapperFirebaseMessagingService() {
        // Intégrer WonderPush
        com.wonderpush.sdk.push.fcm.FirebaseMessagingService wonderPushService = new com.wonderpush.sdk.push.fcm.FirebaseMessagingService();
        // The system never attaches a context to a service built with new, so injectContext gives
        // it this wrapper's context instead. Without that, the wrapped service's ContextWrapper
        // base would stay unset.
        messagingServices.add(wonderPushService);
        injectContext(wonderPushService);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(LOG_TAG,"WPProfile: "+token);
        // The second argument is an empty string. Success or failure is only logged, and the token
        // is still relayed to the wrapped services afterwards.
        new SendTokenIdAccountLogic(getApplicationContext(), token, "", new SendTokenIdListener() {
            @Override
            public void onSendTokenIdSucceed() {
                Log.d(LOG_TAG, "Token sent");
            }

            @Override
            public void onSendTokenIdFailed(CWalletException e) {
                Log.e(LOG_TAG, "Token not sent: " + e.getMessage());
            }
        }).run();
        forward(messagingService -> messagingService.onNewToken(token));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        forward(messagingService -> messagingService.onMessageReceived(message));
    }

    @Override
    public void onDeletedMessages() {
        forward(messagingService -> messagingService.onDeletedMessages());
    }

    @Override
    public void onMessageSent(String messageId) {
        forward(messagingService -> messagingService.onMessageSent(messageId));
    }

    @Override
    public void onSendError(String messageId, Exception e) {
        forward(messagingService -> messagingService.onSendError(messageId, e));
    }

    @Override
    public void onCreate() {
        forward(messagingService -> messagingService.onCreate());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        forward(messagingService -> messagingService.onStart(intent, startId));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        forward(messagingService -> messagingService.onConfigurationChanged(newConfig));
    }

    @Override
    public void onLowMemory() {
        forward(messagingService -> messagingService.onLowMemory());
    }

    @Override
    public void onTrimMemory(int level) {
        forward(messagingService -> messagingService.onTrimMemory(level));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A lambda cannot reassign a local variable, so an AtomicBoolean collects the result. It
        // ends true if any wrapped service returned true, and false when none did or the list is
        // empty. Every service is asked, even after one has returned true.
        final AtomicBoolean ab = new AtomicBoolean(false);
        forward(messagingService -> {
            if (messagingService.onUnbind(intent)) {
                ab.set(true);
            }
        });
        return ab.get();
    }

    @Override
    public void onRebind(Intent intent) {
        forward(messagingService -> messagingService.onRebind(intent));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        forward(messagingService -> messagingService.onTaskRemoved(rootIntent));
    }

    /**
     * A single-method interface, so that each override can pass its call as a lambda.
     */
    interface Forwarder {
        void run(FirebaseMessagingService messagingService);
    }

    /**
     * Runs the call on each wrapped service in list order, on the calling thread. An exception
     * thrown by one service stops the ones after it.
     */
    private void forward(Forwarder forwarder) {
         for (FirebaseMessagingService messagingService : messagingServices) {
             forwarder.run(messagingService);
         }
    }

    private void injectContext(FirebaseMessagingService messagingService) {
        // mBase is the base-context field declared in ContextWrapper. The boolean that setField
        // returns is ignored here, so if the field is not found, nothing reports it.
        setField(messagingService, "mBase", this);
    }

    /**
     * Looks for the field among the target class's own declared fields, then walks up the
     * superclasses until one declares it. It returns false if no class declares the field or if
     * setting it is refused.
     */
    private boolean setField(Object target, String fieldName, Object value) {
        Field field = null;
        try {
            field = target.getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            // ignore
        }
        Class<?> hierarchyClass = target.getClass().getSuperclass();
        // A miss moves on to the next superclass. A hit sets field, which ends the loop. When the
        // field is still missing after Object, hierarchyClass becomes null and the loop stops.
        while (field == null && hierarchyClass != null) {
            try {
                field = hierarchyClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // ignore
                hierarchyClass = hierarchyClass.getSuperclass();
            }
        }
        if (field == null) {
            return false;
        }
        // getDeclaredField can return fields that are not public, so access must be opened before
        // set can write to them.
        field.setAccessible(true);
        try {
            field.set(target, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
