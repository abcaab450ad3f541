/*
 * Syncs the WonderPush user ID and opt-in tags with a customer. All tags are cleared first. A null
 * profile then clears the user ID; otherwise the email becomes the user ID, and the news and
 * services tags are added only when system notifications are enabled and the matching opt-in is
 * true.
 */
package fr.tallano.cwallet.tools;

import android.content.Context;
import android.util.Log;

import com.wonderpush.sdk.WonderPush;

import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.cwallet.CwalletApplication;

public class ProfileHelper {

    private static final String WPNewsOptin = "WPNewsOptin";
    private static final String WPServicesOptin = "WPServicesOptin";

    public static void updateWonderPush(Customer profile) {
        Log.d("WPProfile", "email: " + (profile == null ? "Null" : profile.getEmail()));

        Context context = CwalletApplication.getInstance().getApplicationContext();

        // Clearing first means a revoked opt-in, or notifications turned off, leaves no stale tag
        // behind.
        WonderPush.removeAllTags();

        if (profile == null) {
            WonderPush.setUserId(null);
        } else {
            WonderPush.setUserId(profile.getEmail());

            boolean isNotificationEnabled = NotificationsUtils.isNotificationEnabled(context);
            if (isNotificationEnabled) {
                if (profile.getOptInPushNews()) WonderPush.addTag(WPNewsOptin);
                if (profile.getOptInPushRefund()) WonderPush.addTag(WPServicesOptin);

                Log.d("WPProfile", "WPNewsOptin: " + (profile.getOptInPushNews() ? "true" : "false"));
                Log.d("WPProfile", "WPServicesOptin: " + (profile.getOptInPushRefund() ? "true" : "false"));
            }
        }
    }
}
