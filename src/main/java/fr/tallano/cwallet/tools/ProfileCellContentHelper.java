/*
 * Builds the ordered rows of the profile screen, each section being a header cell followed by its
 * rows. The signed-out list has help, promotion and about sections; the signed-in list adds info,
 * notifications and preferences sections and a sign-out row. Which rows appear also depends on the
 * SDK environment, a stored campaign flag, the account's refer code and the loaded retailers.
 * Every list ends with a version row.
 */
package fr.tallano.cwallet.tools;

import android.content.Context;
import android.text.TextUtils;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.cwallet.CwalletApplication;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.model.ProfileCellContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class ProfileCellContentHelper {

    /**
     * Order: help, app promotion, about; the about section is built without the sign-out row.
     */
    public static List<ProfileCellContent> getDisconnectedCells(Context context){
        List<ProfileCellContent> contents = new ArrayList<>();
        contents.addAll(getAssistSection());
        contents.addAll(getRatingSection());
        contents.addAll(getAboutSection(false));

        return contents;
    }

    /**
     * A new list is assembled on each call, so environment, retailer or account changes show up
     * the next time it is built.
     */
    public static List<ProfileCellContent> getConnectedCells(Context context){
        List<ProfileCellContent> contents = new ArrayList<>();
        contents.addAll(getMyInfoSection());
        contents.addAll(getAssistSection());
        contents.addAll(getNotificationsSection());
        contents.addAll(getPreferencesSection(context));
        contents.addAll(getRatingSection());
        contents.addAll(getAboutSection(true));

        return contents;
    }

    private static List<ProfileCellContent> getMyInfoSection(){
        List<ProfileCellContent> contents = new ArrayList<>();
        // Headers pass 0 as the icon and share SECTION_ID, so only rows carry distinguishing IDs.
        contents.add(new ProfileCellContent(R.string.profile_info_section, 0, ProfileCellContent.ProfileCellContentType.header, ProfileCellContent.SECTION_ID));
        contents.add(new ProfileCellContent(R.string.profile_payment_methods,
                R.mipmap.ic_profile_payment, ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.PAYMENT_METHOD_ID));

        return contents;
    }

    private static List<ProfileCellContent> getAssistSection(){
        List<ProfileCellContent> contents = new ArrayList<>();
        contents.add(new ProfileCellContent(R.string.profile_help_section, 0, ProfileCellContent.ProfileCellContentType.header, ProfileCellContent.SECTION_ID));
        contents.add(new ProfileCellContent(R.string.profile_faqs, R.mipmap.ic_profile_faqs,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.FAQS_ID));
        contents.add(new ProfileCellContent(R.string.profile_help, R.mipmap.ic_profile_help,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.TUTORIAL_ID));
        contents.add(new ProfileCellContent(R.string.profile_contact_us, R.mipmap.ic_profile_contact_us,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.CONTACT_US_ID));

        return contents;
    }

    private static List<ProfileCellContent> getNotificationsSection(){
        List<ProfileCellContent> contents = new ArrayList<>();
        contents.add(new ProfileCellContent(R.string.profile_notifications_section, 0, ProfileCellContent.ProfileCellContentType.header, ProfileCellContent.SECTION_ID));
        // Switch rows use the constructor that also takes an info string resource, with 0 as the
        // icon.
        contents.add(new ProfileCellContent(R.string.profile_push_news, R.string.profile_push_news_info, 0,
                ProfileCellContent.ProfileCellContentType.rowSwitch, ProfileCellContent.NOTIFICATIONS_NEWS_ID));
        contents.add(new ProfileCellContent(R.string.profile_push_refund,R.string.profile_push_refund_info, 0,
                ProfileCellContent.ProfileCellContentType.rowSwitch, ProfileCellContent.NOTIFICATIONS_REFUND_ID));

        return contents;
    }

    private static List<ProfileCellContent> getPreferencesSection(Context context){
        CWalletEnvironment currentMode = CwalletFrSDK.with(context).getEnvironment();

        List<ProfileCellContent> contents = new ArrayList<>();
        contents.add(new ProfileCellContent(R.string.profile_preferences_section, 0, ProfileCellContent.ProfileCellContentType.header, ProfileCellContent.SECTION_ID));
        contents.add(new ProfileCellContent(R.string.profile_newsletter, R.string.profile_newsletter_info, 0,
                ProfileCellContent.ProfileCellContentType.rowSwitch, ProfileCellContent.NEWSLETTER_ID));
        // Personalised offers and loyalty cards are offered only in the FR environments; elsewhere
        // this section holds just the newsletter switch.
        if (currentMode == CWalletEnvironment.UAT_FR || currentMode == CWalletEnvironment.PROD_FR) {
            contents.add(new ProfileCellContent(R.string.profile_personalised_offers, R.string.profile_personalised_offers_info, 0,
                    ProfileCellContent.ProfileCellContentType.rowSwitch, ProfileCellContent.PERSONALISED_OFFERS_ID));

            // Counts partner retailers that have a non-empty loyalty card. For example, among
            // three retailers where one partner has a card and another partner has an empty one,
            // the count is 1, so the cards row is added.
            int cardsCount = 0;
            for (Retailer retailer : CwalletApplication.getInstance().getRetailers()) {
                if (retailer.getPartner() && !TextUtils.isEmpty(retailer.getLoyaltyCard())) {
                    cardsCount++;
                }
            }
            if (cardsCount > 0) {
                contents.add(new ProfileCellContent(R.string.profile_cards, R.string.profile_cards_info, 0,
                        ProfileCellContent.ProfileCellContentType.rowSwitch, ProfileCellContent.LOYALTY_CARDS_ID));
            }
        }


        return contents;

    }

    private static List<ProfileCellContent> getRatingSection(){
        List<ProfileCellContent> contents = new ArrayList<>();
        contents.add(new ProfileCellContent(R.string.profile_app_promotion, 0, ProfileCellContent.ProfileCellContentType.header, ProfileCellContent.SECTION_ID));
        contents.add(new ProfileCellContent(R.string.profile_share_app, R.mipmap.ic_profile_share_app,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.SHARE_APP_ID));
        contents.add(new ProfileCellContent(R.string.profile_rate_app, R.mipmap.ic_profile_rate_app,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.RATE_APP_ID));

        // The environment is read through the application context, since this section receives no
        // context.
        CWalletEnvironment currentMode = CwalletFrSDK.with(CwalletApplication.getInstance().getApplicationContext()).getEnvironment();
        // The follow-us row appears in the FR and DE environments only.
        if (   currentMode == CWalletEnvironment.UAT_FR
            || currentMode == CWalletEnvironment.PROD_FR
            || currentMode == CWalletEnvironment.UAT_DE
            || currentMode == CWalletEnvironment.PROD_DE) {

            contents.add(new ProfileCellContent(R.string.profile_facebook_app, R.mipmap.ic_profile_facebook,
                    ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.FOLLOW_US_ID));

            if (currentMode == CWalletEnvironment.UAT_FR || currentMode == CWalletEnvironment.PROD_FR) {
                Context context = CwalletApplication.getInstance().getApplicationContext();
                boolean referCampaignAvailable = SharedPreferencesHelper.getBoolean(context, "SPONSORSHIP_CAMPAIGN_AVAILABLE", false);
                // Sponsorship needs the stored campaign flag plus either a signed-out user or a
                // signed-in user with a non-empty refer code; short-circuiting means the account
                // info is read only when the user is authenticated.
                if (referCampaignAvailable && (!AuthenticationManager.with(context).isAuthenticated() || !StringUtils.isEmpty(CwalletFrSDK.with(context).getInfoAccount().getReferCode()))) {
                    contents.add(new ProfileCellContent(R.string.profile_sponsorship, R.mipmap.ic_profile_sponsorship,
                            ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.SPONSORSHIP_ID));
                }
            }
        }

        return contents;
    }

    private static List<ProfileCellContent> getAboutSection(boolean isConnected){
        List<ProfileCellContent> contents = new ArrayList<>();
        contents.add(new ProfileCellContent(R.string.profile_about_section, 0, ProfileCellContent.ProfileCellContentType.header, ProfileCellContent.SECTION_ID));
        contents.add(new ProfileCellContent(R.string.profile_privacy_policy, R.mipmap.ic_profile_privacy,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.PRIVACY_POLICY_ID));
        contents.add(new ProfileCellContent(R.string.profile_privacy_settings,R.mipmap.ic_profile_privacy_preference,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.PRIVACY_SETTINGS_ID));
        contents.add(new ProfileCellContent(R.string.profile_terms,R.mipmap.ic_profile_terms,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.TERMS_ID));
        contents.add(new ProfileCellContent(R.string.profile_legal_notice,R.mipmap.ic_profile_privacy,
                ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.LEGAL_NOTICE_ID));

        // Only the signed-in list gets the sign-out row.
        if (isConnected) {
            contents.add(new ProfileCellContent(R.string.profile_signout, R.mipmap.ic_profile_sign_out,
                    ProfileCellContent.ProfileCellContentType.rowText, ProfileCellContent.DISCONNECT_ID));
        }

        // The version text is formatted from a string resource with a literal argument, and it
        // uses the constructor that takes ready text instead of a resource ID.
        String versionName = CwalletApplication.getInstance().getBaseContext().getString(R.string.profile_app_version, "4.3.5");
        contents.add(new ProfileCellContent(versionName, ProfileCellContent.ProfileCellContentType.rowVersion, 0));

        return contents;
    }
}
