/*
 * Receives Firebase Cloud Messaging events for the app. A new token is passed to the application's
 * sendToken. A data message carrying both _mId and _dId is reported as received through an async
 * runner, except in the two IT environments. It is then shown as a notification that opens
 * SplashActivity with those ids and an optional deep link. The notification is posted at once, or
 * after an image download on the main thread when an image URL is given. After any message,
 * including incomplete or failing ones, the screen is woken for ten seconds.
 */
package fr.tallano.cwallet;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torvaria.android.v1.Torvaria;
import com.torvaria.android.v1.TorvariaAsyncRunner;
import com.torvaria.android.v1.TorvariaException;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.cwallet.activity.SplashActivity;
import fr.tallano.ugarit.CallBackListener;
import fr.tallano.ugarit.Ugarit;

import java.io.IOException;
import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    private static final String LOG_TAG = "FCMService";
    public static final String NEWS_SUBSCRIPTION = "News";

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
        Log.d(LOG_TAG, "onNewToken: " + newToken);
        // Update the FCM token
        ((CwalletApplication)getApplication()).sendToken(newToken,"");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(LOG_TAG, "onMessageReceived: ");

        Map<String, String> payload = remoteMessage.getData();

        Log.d(LOG_TAG, "payload: " + payload.toString());

        try {
            // Values come from the data payload, and any absent key yields null.
            String messageId = payload.get("_mId");
            String deviceId = payload.get("_dId");
            String msg = payload.get("_msg");
            String title = payload.get("title");
            String img = payload.get("img");
            String scheme = payload.get("scheme");

            // Without both ids nothing is reported or shown, but the wake-up below still runs.
            if( (messageId != null) && (deviceId != null) ) {

                CWalletEnvironment environment = CwalletFrSDK.with(this).getEnvironment();

                // Skip for UAT_IT and PROD_IT
                if( (environment != CWalletEnvironment.UAT_IT) && (environment != CWalletEnvironment.PROD_IT) ) {
                    // Notify Torvaria of the reception
                    TorvariaAsyncRunner runner;
                    runner = new TorvariaAsyncRunner(Torvaria.getInstance());
                    // A non-numeric _mId throws NumberFormatException here. The outer catch takes
                    // it, so no notification is shown either. The listener only logs, and
                    // completion is logged at error level too.
                    runner.notifyReceive(Integer.valueOf(messageId), deviceId, new TorvariaAsyncRunner.RequestListener() {
                        @Override
                        public void onTorvariaException(TorvariaException e, Object state) {
                            Log.e(LOG_TAG, "Torvaria notification did fail with error (" + e.getErrorCode() +") " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onIOException(IOException e, Object state) {
                            Log.e(LOG_TAG, "Torvaria notification did fail with error " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete(String response, Object state) {
                            Log.e(LOG_TAG, "Torvaria notification did complete");
                        }
                    });
                }

                // Create a notification
                final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                // The builder is made without a channel. The channel is attached later through
                // setChannelId.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

                // These extras let SplashActivity know which message was tapped.
                intent.putExtra("_dId", deviceId);
                intent.putExtra("_mId", messageId);
                // The deep link is set only when the scheme is non-blank.
                if(scheme!= null && scheme.trim().length() > 0){
                    intent.setData(Uri.parse(scheme));
                }
                // If SplashActivity is already in the task, the activities above it are cleared
                // and the existing instance gets the intent through onNewIntent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // FLAG_ONE_SHOT lets the content intent fire only once. The message id is used as
                // the request code, so each message gets its own content intent.
                int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
                // FLAG_UPDATE_CURRENT makes a repeat of the same message id replace the extras of
                // the earlier pending intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), Integer.parseInt(messageId), intent, flags);

                String channelId = "channel_cw";
                String channelName = getApplication().getString(R.string.app_name);

                // Channels exist only from Android O. Creating one that already exists does not
                // reset its importance, so doing it on every message is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

                    // Register the channel with the application
                    notificationManager.createNotificationChannel(channel);
                }

                // Add notification properties
                title = (title != null) ? title.trim() : null;
                if((title == null) || (title.isEmpty())) {
                    title = getApplicationContext().getString(R.string.app_name);
                }

                // icon is usually a white transparent icon with whatever design you want (i.e, the download arrow), white and transparent
                int icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?  R.mipmap.ic_notification : R.mipmap.ic_launcher;

                // Auto-cancel removes the notification when tapped, and BigTextStyle shows the
                // full message when expanded.
                builder.setContentIntent(pendingIntent)
                       .setSmallIcon(icon)

                        .setContentTitle(title)
                        .setAutoCancel( true )
                        .setColor(getResources().getColor(R.color.red))
                        .setColorized(false)
                        .setChannelId(channelId)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

                // If there's an image
                if(img != null && !img.isEmpty()) {
                    // The image load is started on the main looper. The notification is posted
                    // only from its callback, so it shows only once the loader calls back.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Ugarit.instance(getApplicationContext()).loadPhoto(img).target(new CallBackListener() {
                                @Override
                                public void callBack(Object e, Bitmap bitmap) {
                                    builder.setLargeIcon(bitmap);
                                    // The picture style replaces the text style set above.
                                    // bigLargeIcon(null) hides the large icon while the
                                    // notification is expanded.
                                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null));

                                    // The message id doubles as the notification id, so a repeated
                                    // id replaces the notification already shown.
                                    notificationManager.notify(Integer.parseInt(messageId), builder.build());
                                }
                            });
                        }
                    });
                } else {
                    notificationManager.notify(Integer.parseInt(messageId), builder.build());
                }
            }
        } catch (Exception e) {
            // Any failure in building or posting is only logged, and execution continues to the
            // wake-up.
            Log.e(LOG_TAG, "Notification generation did fail with error: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // Wake the screen for a few seconds
        String appName = getApplication().getString(R.string.app_name);
        // The lock is tagged with the app name. acquire(10000) releases it on its own after 10,000
        // ms.
        PowerManager pm = (PowerManager) getSystemService(this.POWER_SERVICE);
        PowerManager.WakeLock pwl = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                appName);
        pwl.acquire(10000);

    }
}
