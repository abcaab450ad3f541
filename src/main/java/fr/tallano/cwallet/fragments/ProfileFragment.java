/*
 * Builds the account profile screen: a header that shows either the signed-in customer or a
 * connect prompt, above a list of setting cells whose clicks open other screens, flip opt-in
 * switches or log out. On each resume it checks authentication and, when signed in, fetches the
 * customer from the SDK; it also asks for the sponsorship campaign. The customer fetch's success
 * callback and both sponsorship callbacks rebuild the list through reloadView. Switch clicks only
 * change the in-memory customer and redraw the cells; the whole customer is sent back to the SDK
 * in onPause. The nested ListAdapter maps each cell type to a row layout and uses the cell id as
 * the item id that the click handler switches on.
 */
package fr.tallano.cwallet.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.wonderpush.sdk.WonderPush;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.LogoutAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.ValidateEmailListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetSponsorshipCampaignListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.activity.HowItWorksActivity;
import fr.tallano.cwallet.activity.InfosActivity;
import fr.tallano.cwallet.activity.PaymentMethodsActivity;
import fr.tallano.cwallet.activity.SdkSettingsActivity;
import fr.tallano.cwallet.activity.SponsorshipActivity;
import fr.tallano.cwallet.componentview.CustomAlertDialog;
import fr.tallano.cwallet.model.ProfileCellContent;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.NotificationsUtils;
import fr.tallano.cwallet.tools.ProfileCellContentHelper;
import fr.tallano.cwallet.tools.ProfileHelper;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;
import fr.tallano.cwallet.tools.Tools;
import fr.tallano.ugarit.Ugarit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the loaded customer and the list adapter as shared state. Almost every handler reads or
 * mutates the customer field, then asks the adapter to redraw.
 */
public class ProfileFragment extends CwalletFragment {

    /**
     * Selects a child screen to open once the profile has loaded. NONE matches no case in
     * shouldOpenChildFragment, so it means nothing is pending.
     */
    public enum ProfileFragmentChild {
        BANK,
        SPONSORSHIP,
        NONE
    }

    private static final String LOG_TAG = "ProfileFragment";

    /**
     * Starts hidden in initListView and becomes visible only once reloadView has filled the
     * adapter.
     */
    private ListView listView;
    private ListAdapter listAdapter;

    /**
     * Exactly one of the two headers is made visible by reloadView, depending on authentication;
     * initHeader hides both until then.
     */
    private View headerConnected;
    private View headerDisconnected;
    private Button emailConfirmationButton;
    /**
     * This label and the button below are shown together only while the customer's email is not
     * confirmed.
     */
    private TextView emailConfirmationTextView;
    /**
     * Resolved lazily from the connected header on the first setHeaderConnected call, then reused.
     */
    private TextView emailTextView;
    private ImageView profileImageView;

    /**
     * Stays null until getInfoAccount succeeds, and while the user is not authenticated. Click
     * handlers and setHeaderConnected check for null before touching it.
     */
    private Customer customer;
    /**
     * Null when init was never called, in which case shouldOpenChildFragment does nothing.
     */
    private ProfileFragmentChild openFragmentChild;

    // ==========================================================================================
    // region === INIT AND BASE CLASS OVERRIDES =================================================
    // ==========================================================================================

    public ProfileFragment() { }

    /**
     * Must be called before the fragment resumes for the request to take effect, since the child
     * screen is opened from onResume or from the customer load that onResume starts.
     */
    public void init(ProfileFragmentChild openFragmentChild) {
        this.openFragmentChild = openFragmentChild;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * The header must be set up before the list, because reloadView, reached later from onResume,
     * touches both.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeader(view);
        initListView(view);
    }

    /**
     * Pushes any switch changes made on this screen to the SDK each time the screen leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveCustomer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every startActivity call made from this fragment passes through here, so each launched
     * screen gets the slide-in transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        ActivityTools.startSlideIn(mActivity);
    }

    /**
     * For signed-in users this runs only after the customer has loaded. For others it runs right
     * after the first reload.
     */
    private void shouldOpenChildFragment() {
        if (this.openFragmentChild != null) {
            switch (this.openFragmentChild) {
                case BANK:
                    this.openBankInfo();
                    break;
                case SPONSORSHIP:
                    this.openSponsorship();
                    break;
            }
            // Resetting to NONE makes the request one-shot, so a later resume does not reopen the
            // same child screen.
            this.openFragmentChild = ProfileFragmentChild.NONE;
        }
    }

    // endregion


    //=========================================================================================
    // region === LOAD AND SAVE CUSTOMER ========================================================
    //=========================================================================================

    private void saveCustomer() {
        // Sends the whole in-memory customer, including opt-ins changed by the switch handlers;
        // the second argument is passed as null. Only on success is the returned customer pushed
        // to the notification service and stored locally. A failure is only logged, so the local
        // copy then keeps its previous values.
        CwalletFrSDK.with(context)
                .updateInfoAccount(customer, null, new UpdateInfoAccountListener() {
                    @Override
                    public void onUpdateInfoAccountSucceed(Customer updatedCustomer) {
                        ProfileHelper.updateWonderPush(updatedCustomer);
                        StorageAccountService.saveCustomer(context, updatedCustomer);
                    }

                    @Override
                    public void onUpdateInfoAccountFailed(CWalletException error) {
                        Log.e(LOG_TAG, error.getLocalizedMessage());
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Asynchronous: onResume returns before this result arrives, and the header and list are
     * filled only in the success callback.
     */
    private void loadCustomer() {
        CwalletFrSDK.with(context).getInfoAccount(new GetInfoAccountListener() {
            @Override
            public void onGetInfoAccountSucceed(Customer newCustomer) {
                ProfileHelper.updateWonderPush(newCustomer);
                // The customer must be set before reloadView, which fills the connected header and
                // the switch states only when this field is non-null.
                customer = newCustomer;
                reloadView();
                // Opening a pending child screen waits until the customer is loaded, so the
                // profile behind it is already populated.
                shouldOpenChildFragment();
            }

            @Override
            public void onGetInfoAccountFailed(CWalletException error) {
                Log.d("Error", error.getLocalizedMessage());
            }
        });
    }

    /**
     * Runs on every resume, regardless of authentication, so the list is rebuilt once more after
     * this answer arrives.
     */
    private void checkSponsorshipAvailability() {
        CwalletFrSDK.with(getContext()).getSponsorshipCampaign(new GetSponsorshipCampaignListener() {
            @Override
            public void onGetSponsorshipCampaignSucceed(SponsorshipCampaign sponsorshipCampaign) {
                // The availability flag is stored before reloadView rebuilds the cells, so the
                // rebuilt list reflects the new value.
                SharedPreferencesHelper.put(CwalletApplication.getInstance().getApplicationContext(), "SPONSORSHIP_CAMPAIGN_AVAILABLE", sponsorshipCampaign.isValidCampaign());
                reloadView();
            }

            @Override
            public void onGetSponsorshipCampaignFailed(CWalletException error) {
                // A failed request is recorded as no campaign available, rather than leaving an
                // earlier value in place.
                SharedPreferencesHelper.put(CwalletApplication.getInstance().getApplicationContext(), "SPONSORSHIP_CAMPAIGN_AVAILABLE", false);
                reloadView();
            }
        });
    }

    // endregion


    //=========================================================================================
    // region === LIST VIEW =====================================================================
    //=========================================================================================

    private void initHeader(View rootView) {
        // Both headers start hidden. reloadView later shows the one matching the authentication
        // state, which avoids flashing the wrong header before data arrives.
        this.headerConnected = rootView.findViewById(R.id.profileHeaderConnected);
        this.headerDisconnected = rootView.findViewById(R.id.profileHeaderDisconnected);
        this.headerConnected.setVisibility(View.GONE);
        this.emailConfirmationTextView = rootView.findViewById(R.id.profileEmailValidationTextView);
        this.emailConfirmationButton = rootView.findViewById(R.id.profileEmailValidationButton);
        this.headerDisconnected.setVisibility(View.GONE);
        // All three header buttons share one listener, which tells them apart by view id.
        rootView.findViewById(R.id.profileEditButton).setOnClickListener(getOnHeaderClickListener());
        this.emailConfirmationButton.setOnClickListener(getOnHeaderClickListener());
        rootView.findViewById(R.id.profileConnectButton).setOnClickListener(getOnHeaderClickListener());
    }

    private View.OnClickListener getOnHeaderClickListener() {
        // Dispatches on the clicked view's id: connect, edit profile, or resend the validation
        // email.
        return view -> {
            switch (view.getId()) {
                case R.id.profileConnectButton:
                    // Records an analytics event before the login flow starts, whether or not
                    // sign-in later succeeds.
                    CwalletApplication.getInstance().gaTracker.trackFirebaseEvent(getString(R.string.firebase_event_sign_in_maj));
                    mApp.performBlockWhenUserIsLoggedIn(mActivity, new Runnable() {
                        @Override
                        public void run() {
                            // Reads the customer from the SDK inside the runnable, not from the
                            // fragment field, which may still be null at this point.
                            Customer customer = CwalletFrSDK.with(getContext()).getInfoAccount();

                            // Three outcomes. A confirmed email goes straight to the offers tab. A
                            // fresh sign-up shows the sign-up alert once. Any other unconfirmed
                            // account shows the plain unconfirmed alert. Both alerts lead to the
                            // offers tab through their runnable.
                            if (customer.isEmailConfirmed()) {
                                if (getActivity() instanceof HomeActivity) ((HomeActivity) getActivity()).showTabOffers();
                            }
                            else if (customer.didJustSignUp()) {
                                // The flag is cleared and saved before the alert is shown, so the
                                // sign-up alert is not shown again on a later connect.
                                customer.setDidJustSignUp(false);
                                StorageAccountService.saveCustomer(getActivity(), customer);
                                ActivityTools.showUnconfirmedEmailSignupAlert(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() instanceof HomeActivity) ((HomeActivity) getActivity()).showTabOffers();
                                    }
                                });
                            } else {
                                ActivityTools.showUnconfirmedEmailAlert(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() instanceof HomeActivity) ((HomeActivity) getActivity()).showTabOffers();
                                    }
                                });
                            }
                        }
                    });
                    break;
                case R.id.profileEditButton:
                    this.editProfile();
                    break;
                case R.id.profileEmailValidationButton:
                    this.requestEmailValidation();
                    break;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Authenticated users get an asynchronous reload after the customer fetch. Others are
        // reloaded immediately, because no customer data is needed for the disconnected cells.
        if (AuthenticationManager.with(getActivity()).isAuthenticated()) {
            loadCustomer();
        } else {
            this.reloadView();
            shouldOpenChildFragment();
        }
        checkSponsorshipAvailability();
    }

    private void initListView(View rootView) {
        // Starts with the disconnected cells. reloadView replaces them as soon as the
        // authentication state is known.
        this.listAdapter = new ListAdapter(this.context, ProfileCellContentHelper.getDisconnectedCells(getContext()));
        this.listView = rootView.findViewById(R.id.listView);
        this.listView.setAdapter(this.listAdapter);
        // Zero divider height removes the list's own separators between rows.
        this.listView.setDividerHeight(0);
        this.listView.setOnItemClickListener(this.getItemClickListener());
        this.listView.setVisibility(View.GONE);
    }

    private void reloadView() {
        // Clears the adapter's backing list first, so the cells for the current state replace the
        // old ones instead of being appended to them.
        this.listAdapter.clear();
        // Load data
        if (AuthenticationManager.with(this.context).isAuthenticated()) {
            this.headerConnected.setVisibility(View.VISIBLE);
            this.headerDisconnected.setVisibility(View.GONE);
            this.listAdapter.addAll(ProfileCellContentHelper.getConnectedCells(getContext()));
            // The connected cells are added even without a customer, but the header text and
            // switch states are filled only once the customer has loaded. Until then the switches
            // keep the defaults that ProfileCellContentHelper gave them.
            if (this.customer != null) {
                this.setHeaderConnected();
                this.initNotificationsSwitches();
            }
        } else {
            this.headerConnected.setVisibility(View.GONE);
            this.headerDisconnected.setVisibility(View.VISIBLE);
            this.listAdapter.addAll(ProfileCellContentHelper.getDisconnectedCells(getContext()));
        }
        this.listAdapter.notifyDataSetChanged();
        this.listView.setVisibility(View.VISIBLE);
    }

    private void setHeaderConnected() {
        if (this.customer == null) return;

        // The two lookups are cached, so repeated reloads do not search the header's view tree
        // again.
        if (this.emailTextView == null) this.emailTextView = this.headerConnected.findViewById(R.id.profileEmailTextView);
        if (this.profileImageView == null) this.profileImageView = this.headerConnected.findViewById(R.id.profileAvatarImageView);

        // The avatar is loaded only when a URL is present; otherwise the image view keeps whatever
        // it already shows.
        if (StringUtils.isNotEmpty(this.customer.getUrlAvatar())) Ugarit.instance(context).from(this.customer.getUrlAvatar()).target(profileImageView);

        // Uses the full name only when both parts are non-empty. For example, "Ana" and "Roy" give
        // "Ana Roy", but "Ana" with an empty last name falls back to the email.
        String displayedIdentity = (StringUtils.isNotEmpty(this.customer.getFirstName()) && StringUtils.isNotEmpty(this.customer.getLastName())) ? this.customer.getFirstName() + " " + this.customer.getLastName() : this.customer.getEmail();
        this.emailTextView.setText(displayedIdentity);

        if (this.customer.isEmailConfirmed()) {
            this.emailConfirmationTextView.setVisibility(View.GONE);
            this.emailConfirmationButton.setVisibility(View.GONE);
        } else {
            this.emailConfirmationTextView.setVisibility(View.VISIBLE);
            this.emailConfirmationButton.setVisibility(View.VISIBLE);
        }
    }

    private void initNotificationsSwitches() {
        // When the system reports notifications as disabled, both push opt-ins are forced off in
        // the in-memory customer. saveCustomer then sends that change on the next pause.
        if (!NotificationsUtils.isNotificationEnabled(getContext())) {
            this.customer.setOptInPushNews(false);
            this.customer.setOptInPushRefund(false);
        }
        this.updateNotificationsSwitches();
    }

    private void updateNotificationsSwitches() {
        // Does nothing without a customer, so callers may invoke it before the load finishes.
        if (this.customer != null) {
            this.setNotificationsSwitch(ProfileCellContent.NOTIFICATIONS_NEWS_ID, this.customer.getOptInPushNews());
            this.setNotificationsSwitch(ProfileCellContent.NOTIFICATIONS_REFUND_ID, this.customer.getOptInPushRefund());
            this.setNotificationsSwitch(ProfileCellContent.NEWSLETTER_ID, this.customer.getOptInNewsletter());
            this.setNotificationsSwitch(ProfileCellContent.PERSONALISED_OFFERS_ID, this.customer.getOptInPersonalisedOffers());
            this.setNotificationsSwitch(ProfileCellContent.LOYALTY_CARDS_ID, this.customer.getOptInLoyaltyCards());
        }
    }

    /**
     * Looks up the cell by id rather than by position, because the set of cells differs between
     * the connected and disconnected lists. Ids not present in the current list are ignored.
     */
    private void setNotificationsSwitch(int id, boolean isOn) {
        ProfileCellContent item = this.listAdapter.getItemById(id);
        if (item != null) {
            // getItemById returns the object held in the backing list, so this already changes the
            // cell. setItem then stores it at its position again and triggers the redraw.
            item.setActivated(isOn);
            int position = this.listAdapter.getPositionById(id);
            if (position != -1) this.listAdapter.setItem(item, position);
        }
    }

    // endregion


    //=========================================================================================
    // region === EDIT PROFILE ==================================================================
    //=========================================================================================

    private void editProfile() {
        ActivityTools.showModifyProfileActivity(this.mActivity);
    }

    // endregion


    //=========================================================================================
    // region === MANAGE EMAIL CONFIRMATION =====================================================
    //=========================================================================================

    private void requestEmailValidation() {
        // Asks the SDK to send the validation email to the loaded customer's address. On success
        // the sign-up alert is shown with no follow-up action, and a failure shows the error's
        // message.
        CwalletFrSDK.with(getContext()).validateMemberEmail(this.customer.getEmail(), new ValidateEmailListener() {
            @Override
            public void onValidateEmailSucceed() {
                ActivityTools.showUnconfirmedEmailSignupAlert(getContext(), null);
            }

            @Override
            public void onValidateEmailFailed(CWalletException error) {
                ActivityTools.alertDisplay(context, "", error.getLocalizedMessage());
            }
        });
    }

    // endregion


    //=========================================================================================
    // region === LIST CELL CLICK ===============================================================
    //=========================================================================================

    private AdapterView.OnItemClickListener getItemClickListener() {
        // Relies on the adapter's getItemId returning each cell's id, so the switch compares cell
        // ids, not positions. Ids with no case do nothing.
        return (parent, view, position, id) -> {
            switch ((int) id) {
                case ProfileCellContent.PAYMENT_METHOD_ID:
                    ProfileFragment.this.openBankInfo();
                    break;
                case ProfileCellContent.FAQS_ID:
                    ProfileFragment.this.openFAQ();
                    break;
                case ProfileCellContent.TUTORIAL_ID:
                    ProfileFragment.this.openHowTo();
                    break;
                case ProfileCellContent.CONTACT_US_ID:
                    ProfileFragment.this.openContactUs();
                    break;
                case ProfileCellContent.NOTIFICATIONS_NEWS_ID:
                    ProfileFragment.this.clickNewsSwitch();
                    break;
                case ProfileCellContent.NOTIFICATIONS_REFUND_ID:
                    ProfileFragment.this.clickRefundSwitch();
                    break;
                case ProfileCellContent.NEWSLETTER_ID:
                    ProfileFragment.this.clickNewsletterSwitch();
                    break;
                case ProfileCellContent.PERSONALISED_OFFERS_ID:
                    ProfileFragment.this.clickPersonalisedOffersSwitch();
                    break;
                case ProfileCellContent.LOYALTY_CARDS_ID:
                    ProfileFragment.this.clickLoyaltyCardsSwitch();
                    break;
                case ProfileCellContent.SHARE_APP_ID:
                    ProfileFragment.this.openShareApp();
                    break;
                case ProfileCellContent.RATE_APP_ID:
                    ProfileFragment.this.openRateApp();
                    break;
                case ProfileCellContent.FOLLOW_US_ID:
                    ProfileFragment.this.openFacebookPage();
                    break;
                case ProfileCellContent.SPONSORSHIP_ID:
                    ProfileFragment.this.openSponsorship();
                    break;
                case ProfileCellContent.PRIVACY_POLICY_ID:
                    ProfileFragment.this.openPrivacy();
                    break;
                case ProfileCellContent.PRIVACY_SETTINGS_ID:
                    ProfileFragment.this.openPrivacySettings();
                    break;
                case ProfileCellContent.TERMS_ID:
                    ProfileFragment.this.openTerms();
                    break;
                case ProfileCellContent.LEGAL_NOTICE_ID:
                    ProfileFragment.this.openLegalNotice();
                    break;
                case ProfileCellContent.DISCONNECT_ID:
                    ProfileFragment.this.openLogout();
                    break;
            }
        };
    }

    // endregion


    //=========================================================================================
    // region === LIST CELL LISTENERS ===========================================================
    //=========================================================================================

    // region === Bank =========================================================================

    private void openBankInfo() {
        Intent intent = new Intent(context, PaymentMethodsActivity.class);
        this.startActivity(intent);
    }

    // endregion


    // region === FAQ ==========================================================================

    private void openFAQ() {
        Intent intent = new Intent(mActivity, InfosActivity.class);
        intent.putExtra("from", "settings");
        intent.putExtra("what", "faq");
        this.startActivity(intent);
    }

    // endregion


    // region === How to =======================================================================

    private void openHowTo() {
        Intent intent = new Intent(mActivity, HowItWorksActivity.class);
        this.startActivity(intent);
    }

    // endregion


    // region === Contact ======================================================================

    private void openContactUs() {
        // Two environments open a mail chooser addressed to a string resource. Every other
        // environment opens the in-app info screen on its contact page.
        CWalletEnvironment environnement = CwalletFrSDK.with(getContext()).getEnvironment();
        if (environnement == CWalletEnvironment.UAT_IT || environnement == CWalletEnvironment.PROD_IT) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:" + getString(R.string.contact_us_email)));
            startActivity(Intent.createChooser(intent, getString(R.string.profile_contact_us)));
        }else {
            Intent intent = new Intent(getContext(), InfosActivity.class);
            intent.putExtra("from", "settings");
            intent.putExtra("what", "contact");
            this.startActivity(intent);}
    }

    // endregion


    // region === Newsletter ===================================================================

    private void clickNewsletterSwitch() {
        // The new opt-in is the opposite of what the cell currently shows. For example, an
        // activated cell sets the newsletter opt-in to false, and updateNotificationsSwitches then
        // redraws it as off. Without a loaded customer the redraw simply restores the shown state.
        ProfileCellContent item = this.listAdapter.getItemById(ProfileCellContent.NEWSLETTER_ID);
        if (item != null) {
            if (this.customer != null) this.customer.setOptInNewsletter(!item.isActivated());
            this.updateNotificationsSwitches();
        }
    }

    // endregion

    // region === Personalised offers ==================================================================

    private void clickPersonalisedOffersSwitch() {
        ProfileCellContent item = this.listAdapter.getItemById(ProfileCellContent.PERSONALISED_OFFERS_ID);
        if (item != null) {
            if (this.customer != null) this.customer.setOptInPersonalisedOffers(!item.isActivated());
            this.updateNotificationsSwitches();
        }
    }

    // endregion

    // region === Loyalty cards ==================================================================

    private void clickLoyaltyCardsSwitch() {
        ProfileCellContent item = this.listAdapter.getItemById(ProfileCellContent.LOYALTY_CARDS_ID);
        if (item != null) {
            if (this.customer != null) this.customer.setOptInLoyaltyCards(!item.isActivated());
            this.updateNotificationsSwitches();
        }
    }

    // endregion


    // region === Push notifications: News =====================================================


    private void clickNewsSwitch() {
        // Unlike the non-push switches, nothing happens here unless a customer is loaded.
        ProfileCellContent item = this.listAdapter.getItemById(ProfileCellContent.NOTIFICATIONS_NEWS_ID);
        if (item != null && this.customer != null) {
            // Turning the switch on also requests a push subscription when system notifications
            // are off. Turning it off only changes the opt-in flag, with no unsubscribe call.
            if (!item.isActivated()) {
                this.customer.setOptInPushNews(true);
                if (!NotificationsUtils.isNotificationEnabled(getContext()))
                    WonderPush.subscribeToNotifications(true);
            } else this.customer.setOptInPushNews(false);
            this.updateNotificationsSwitches();
        }
    }

    // endregion


    // region === Push notifications: Refund ===================================================

    private void clickRefundSwitch() {
        // Same toggle rule as the news switch, but the redraw below runs even when the cell or the
        // customer is missing.
        ProfileCellContent item = this.listAdapter.getItemById(ProfileCellContent.NOTIFICATIONS_REFUND_ID);
        if (item != null && this.customer != null) {
            if (!item.isActivated()) {
                this.customer.setOptInPushRefund(true);
                if (!NotificationsUtils.isNotificationEnabled(getContext()))
                    WonderPush.subscribeToNotifications(true);
            } else this.customer.setOptInPushRefund(false);
        }
        this.updateNotificationsSwitches();
    }

    // endregion


    // region === Share =======================================================================

    private void openShareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String subject = getString(R.string.profile_share_app_title);
        String message = getString(R.string.profile_share_app_body);
        sendIntent.putExtra(Intent.EXTRA_TITLE, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        // Wrapping the send intent in a chooser lets the user pick the sharing app each time.
        this.startActivity(Intent.createChooser(sendIntent, getString(R.string.share_on)));
    }

    // endregion


    // region === Rate ========================================================================

    private void openRateApp() {
        Tools.goToMarketPage(this.mActivity);
    }

    // endregion


    // region === Facebook ====================================================================

    private void openFacebookPage() {
        // The intent is built once and reused by both paths, with only its data URI changing.
        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_VIEW);
        try {
            // getApplicationInfo throws when the package is not installed, which leads to the
            // catch block and the web URL. An installed but disabled app also gets the web URL.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (info.enabled) mainIntent.setData(Uri.parse(getString(R.string.facebook_app_url)));
            else mainIntent.setData(Uri.parse(getString(R.string.facebook_url)));
            // Being inside the try, a failure to start the app link also falls through to the
            // catch and retries with the web URL.
            this.startActivity(mainIntent);
        } catch (Exception e) {
            mainIntent.setData(Uri.parse(getString(R.string.facebook_url)));
            this.startActivity(mainIntent);
        }
    }

    // endregion


    // region === Sponsorship ==================================================================

    private void openSponsorship() {
        Intent intent = new Intent(this.mActivity, SponsorshipActivity.class);
        this.startActivity(intent);
    }

    // endregion


    // region === Privacy ======================================================================

    private void openPrivacy() {
        Intent intent = new Intent(this.mActivity, InfosActivity.class);
        intent.putExtra("from", "settings");
        intent.putExtra("what", "policy");
        this.startActivity(intent);
    }

    // endregion


    // region === Privacy settings =============================================================

    private void openPrivacySettings() {
        Intent intent = new Intent(context, SdkSettingsActivity.class);
        this.startActivity(intent);
    }

    // endregion


    // region === Terms ========================================================================

    private void openTerms() {
        Intent intent = new Intent(this.mActivity, InfosActivity.class);
        intent.putExtra("from", "settings");
        intent.putExtra("what", "terms");
        this.startActivity(intent);
    }

    // endregion


    // region === Legal ========================================================================

    private void openLegalNotice() {
        Intent intent = new Intent(this.mActivity, InfosActivity.class);
        intent.putExtra("from", "settings");
        intent.putExtra("what", "disclaimer");
        this.startActivity(intent);
    }

    // endregion


    // region === Logout =======================================================================

    private void logoutAccount() {
        // Steps run in sequence: SDK logout, then the app-level logout, then a fresh retailer list
        // is fetched and stored, then the home screen restarts. A failure at either network step
        // shows an alert and leaves the user on this screen.
        CwalletFrSDK.with(context).logoutAccount(new LogoutAccountListener() {
            @Override
            public void onLogoutAccountSucceed() {
                CwalletApplication.getInstance().logoutAccount();

                // Retailers are reloaded after logout so the app-wide retailer list is replaced
                // before the home screen is shown again.
                CwalletFrSDK.with(getActivity()).findAllRetailers(new FindAllRetailersListener() {
                    @Override
                    public void onFindAllRetailersSucceed(Retailers retailers) {
                        CwalletApplication.getInstance().setRetailers(retailers);
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        // CLEAR_TOP finishes any activities above an existing home activity in the
                        // task. The logout extra is passed along to the home screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("logout", true);
                        startActivity(intent);
                        ((CwalletActivity) getActivity()).startSlideIn();
                    }

                    @Override
                    public void onFindAllRetailersFailed(Retailers retailers, CWalletException error) {
                        ActivityTools.alertDisplay(context, "", error.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onLogoutAccountFailed(CWalletException error) {
                ActivityTools.alertDisplay(context, "", getString(R.string.logout_error));
            }
        });
    }

    private void openLogout() {
        // Logout starts only from the right button of the confirmation dialog. The left button's
        // handler is empty, so that choice simply dismisses the dialog.
        ActivityTools.alertDisplay(context, "", this.getString(R.string.logout_confirmation), this.getString(R.string.yes), this.getString(R.string.no), new CustomAlertDialog.DialogTallanoListener() {
            @Override
            public void leftButtonClick(DialogInterface dialog) { }

            @Override
            public void rightButtonClick(DialogInterface dialog) {
                ProfileFragment.this.logoutAccount();
            }
        });
    }

    // endregion

    // endregion


    //=========================================================================================
    // region === LIST ADAPTER ==================================================================
    //=========================================================================================

    private static class ViewHolder {
        public TextView title;
        public TextView subTitle;
        public ImageView imageView;
        public SwitchMaterial switchButton;
    }

    /**
     * The list it holds is the same one handed to the ArrayAdapter constructor. clear and addAll
     * in reloadView and the id lookups here therefore all work on one backing list.
     */
    private static class ListAdapter extends ArrayAdapter<ProfileCellContent> {

        private List<ProfileCellContent> list;
        private LayoutInflater layoutInflater;

        ListAdapter(Context context, List<ProfileCellContent> values) {
            super(context, 0, values);
            this.list = values;
            this.layoutInflater = ContextCompat.getSystemService(context, LayoutInflater.class);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the cell type's id as the view type. ListView requires these ids to lie from
            // zero up to getViewTypeCount minus one, so that recycled rows match their layouts.
            return this.getItem(position).getType().getId();
        }

        @Override
        public long getItemId(int position) {
            return this.getItem(position).getCellId();
        }

        @Override
        public int getViewTypeCount() {
            // One view type per enum value, matching the ids returned by getItemViewType.
            return ProfileCellContent.ProfileCellContentType.values().length;
        }

        @Override
        public boolean isEnabled(int position) {
            // Section headers and the version row cannot be clicked. Every other known type is
            // clickable, and an unknown type id is disabled.
            ProfileCellContent.ProfileCellContentType type = ProfileCellContent.ProfileCellContentType.getType(this.getItemViewType(position));
            return (type != null && type != ProfileCellContent.ProfileCellContentType.header && type != ProfileCellContent.ProfileCellContentType.rowVersion);
        }

        void setItem(ProfileCellContent item, int position) {
            this.list.set(position, item);
            this.notifyDataSetChanged();
        }

        public ProfileCellContent getItemById(int id) {
            // Linear search returning the first match. With duplicate ids only the first cell is
            // found, and a missing id yields null.
            for (ProfileCellContent item : this.list) if (item.getCellId() == id) return item;
            return null;
        }

        public int getPositionById(int id) {
            // Uses the same first-match rule as getItemById and returns -1 when no cell has the
            // id.
            for (int i=0; i<this.list.size(); ++i) if (this.list.get(i).getCellId() == id) return i;
            return -1;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ProfileCellContent.ProfileCellContentType type = ProfileCellContent.ProfileCellContentType.getType(this.getItemViewType(position));
            ProfileCellContent item = this.getItem(position);
            // An unrecognised type or a missing item returns the recycled view unchanged, without
            // binding.
            if (type == null || item == null) return convertView;

            ViewHolder viewHolder;
            // A new row is inflated from the layout for its type, and its subviews are cached in a
            // ViewHolder tag. Recycled rows reuse that tag, which is sound because ListView only
            // hands back views of the same view type.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                switch (type) {
                    case header:
                        convertView = this.layoutInflater.inflate(R.layout.profile_section_header, null);
                        viewHolder.title = convertView.findViewById(R.id.profileSectionTextView);
                        break;
                    case rowText:
                        convertView = this.layoutInflater.inflate(R.layout.profile_text_item, null);
                        viewHolder.title = convertView.findViewById(R.id.profileCellTitleTextView);
                        viewHolder.imageView = convertView.findViewById(R.id.profileCellImageView);
                        break;
                    case rowSwitch:
                        convertView = this.layoutInflater.inflate(R.layout.profile_switch_item, null);
                        viewHolder.title = convertView.findViewById(R.id.profileCellTitleTextView);
                        viewHolder.subTitle = convertView.findViewById(R.id.profileCellInfoTextView);
                        viewHolder.switchButton = convertView.findViewById(R.id.profileCellSwitchButton);
                        break;
                    case rowVersion:
                        convertView = this.layoutInflater.inflate(R.layout.profile_version_item, null);
                        viewHolder.title = convertView.findViewById(R.id.profileCellTitleTextView);
                        break;
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for both new and recycled rows, so every field a row type shows must be
            // set here on every call.
            switch (type) {
                case header:
                    viewHolder.title.setText(item.getTitle());
                    break;
                case rowText:
                    // The logout cell is drawn in red
                    if (item.getCellId() == ProfileCellContent.DISCONNECT_ID) viewHolder.title.setTextColor(this.getContext().getResources().getColor(R.color.fadedRed));
                    else viewHolder.title.setTextColor(this.getContext().getResources().getColor(R.color.dark));
                    viewHolder.title.setText(item.getTitle());
                    viewHolder.imageView.setImageResource(item.getImage());
                    break;
                case rowSwitch:
                    viewHolder.title.setText(item.getTitle());
                    viewHolder.subTitle.setText(item.getSubTitle());
                    viewHolder.switchButton.setChecked(item.isActivated());
                    break;
                case rowVersion:
                    // Version rows use the cell's title string instead of the title used by the
                    // other row types.
                    viewHolder.title.setText(item.getTitleString());
                    break;
            }

            return convertView;
        }
    }

    // endregion
}
