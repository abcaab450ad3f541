/*
 * Full-screen overlay that asks the user to turn on push notifications; it cannot be cancelled,
 * only closed through its buttons. Never stores a preference flag and Later just closes. Activate
 * either opts the account in at once or, when the system reports notifications off, subscribes
 * through WonderPush and defers the decision to onResume. Opting in sets both push opt-ins on the
 * SDK customer and sends the update with this fragment as listener. Success pushes the customer to
 * WonderPush, saves it and closes the overlay; failure shows an alert whose right button closes
 * it.
 */
package fr.tallano.cwallet.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.wonderpush.sdk.WonderPush;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.NotificationsUtils;
import fr.tallano.cwallet.tools.ProfileHelper;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;

public class NotificationOverlayFragment extends DialogFragment implements View.OnClickListener, UpdateInfoAccountListener {

    public static final String NOTIFICATION_OVERLAY_FRAGMENT_TAG = "NotificationOverlayFragmentTag";

    /**
     * Set only by Activate when notifications are off; tells onResume to check the system setting
     * again.
     */
    private Boolean shouldEnableNotifications = false;

    public NotificationOverlayFragment() {}

    public static NotificationOverlayFragment newInstance() {
        return new NotificationOverlayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the overlay, notifications now on lead to the account opt-in. If they are
        // still off, the overlay closes without changing the account.
        if (shouldEnableNotifications) {
            if (NotificationsUtils.isNotificationEnabled(getContext())) {
                setNotificationsEnabled();
            } else {
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_notification_overlay, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root also gets this listener; a click whose view id matches none of the cases falls
        // through the switch without effect.
        view.setOnClickListener(this);
        view.findViewById(R.id.notificationNeverButton).setOnClickListener(this);
        view.findViewById(R.id.notificationLaterButton).setOnClickListener(this);
        view.findViewById(R.id.notificationActivateButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notificationNeverButton:
                // Stored as true in shared preferences under this key, so the refusal outlives the
                // current session.
                SharedPreferencesHelper.put(getContext(), "NOTIFICATION_OVERLAY_NEVER_DISPLAY", true);
                dismiss();
                break;
            case R.id.notificationLaterButton:
                dismiss();
                break;
            case R.id.notificationActivateButton:
                if (!NotificationsUtils.isNotificationEnabled(getContext())) {
                    this.shouldEnableNotifications = true;
                    WonderPush.subscribeToNotifications(true);
                } else {
                    setNotificationsEnabled();
                }
                break;
        }
    }

    private void setNotificationsEnabled() {
        Customer customer = CwalletFrSDK.with(getContext()).getInfoAccount();
        customer.setOptInPushNews(true);
        customer.setOptInPushRefund(true);
        // The answer arrives in onUpdateInfoAccountSucceed or onUpdateInfoAccountFailed below.
        CwalletFrSDK.with(getContext()).updateInfoAccount(customer, null, this);
    }

    @Override
    public void onUpdateInfoAccountSucceed(Customer customer) {
        ProfileHelper.updateWonderPush(customer);
        StorageAccountService.saveCustomer(getContext(), customer);
        // The answer may come after the state was saved, or once the overlay is gone.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onUpdateInfoAccountFailed(CWalletException exception) {
        // Only the right-button callback acts, closing the overlay; the left one does nothing, and
        // the account stays as it was.
        ActivityTools.alertDisplay(getContext(), "",
                exception.getLocalizedMessage(), getString(R.string.ok), "", new CustomAlertDialog.DialogTallanoListener() {
                    @Override
                    public void leftButtonClick(DialogInterface dialog) {}

                    @Override
                    public void rightButtonClick(DialogInterface dialog) {
                        NotificationOverlayFragment.this.dismiss();
                    }
                });
    }
}
