/*
 * Decides whether to show the notification overlay. Nothing happens if the never-display flag is
 * set or the user is not authenticated. The counter only runs for users without a push opt-in or
 * with notifications disabled. For them a stored launch counter is incremented and the overlay
 * shown on every Nth count, where N is 3 on the UAT environments and 5 otherwise. Example: stored
 * 4 outside UAT becomes 5, and 5 % 5 == 0 shows the overlay.
 */
package fr.tallano.cwallet.tools;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.cwallet.activity.CwalletActivity;

public class NotificationOverlayHelper {


    public static void showNotificationOverlayIfNeeded(CwalletActivity activity) {

        boolean neverDisplay = SharedPreferencesHelper.getBoolean(activity, "NOTIFICATION_OVERLAY_NEVER_DISPLAY", false);
        if(!neverDisplay && AuthenticationManager.with(activity).isAuthenticated()) {
            CWalletEnvironment environment = CwalletFrSDK.with(activity).getEnvironment();
            int displayEveryNLaunches = (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.UAT_FR || environment == CWalletEnvironment.UAT_DE) ? 3 : 5;
            Customer infoAccount = CwalletFrSDK.with(activity).getInfoAccount();
            boolean hasPushOptIn = infoAccount.getOptInPushNews() || infoAccount.getOptInPushRefund();
            if (!hasPushOptIn || !NotificationsUtils.isNotificationEnabled(activity)) {

                int applicationLaunchCount = SharedPreferencesHelper.getInt(activity, "APPLICATION_LAUNCH_COUNT", 0);
                int newApplicationCount = applicationLaunchCount + 1;
                if (newApplicationCount % displayEveryNLaunches == 0) {
                    ActivityTools.showNotificationOverlay(activity);
                }

                // Saved after the check, so the stored value counts the current launch; users with
                // opt-in and notifications enabled are never counted.
                SharedPreferencesHelper.put(activity, "APPLICATION_LAUNCH_COUNT", newApplicationCount);
            }
        }

    }
}
