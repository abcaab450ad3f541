package fr.tallano.cwallet.cwalletsdk;

import android.content.Context;

import fr.tallano.cwallet.R;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.account.CreateAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.DeleteAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.EmailValideAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.GetInfoAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.LoginAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.LoginWithFacebookAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.LogoutAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.RefreshAccessTokenLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.RefreshDeviceLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.Request2FACodeLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.ResetPasswordAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.UpdateInfoAccountLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.ValidateEmailLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.CreateAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.DeleteAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.EmailValideAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.GetInfoAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginWithFacebookAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LogoutAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshAccessTokenListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshDeviceListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.Request2FACodeListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ResetPasswordAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.UpdateInfoAccountListener;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ValidateEmailListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.AddOfferInBasketLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.DeleteOfferFromBasketLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.FindOfferByBarcodeLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.GetBasketLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.SubmitReceiptsRewardsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.UpdateReceiptsRewardsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.DeleteOfferFromBasketListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.SubmitReceiptsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.UpdateReceiptsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.logic.events.FindEventByIdLogic;
import fr.tallano.cwallet.cwalletsdk.logic.events.FindEventsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.events.listeners.FindEventByIdListener;
import fr.tallano.cwallet.cwalletsdk.logic.events.listeners.FindEventsListener;
import fr.tallano.cwallet.cwalletsdk.logic.gain.GetGainLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.GetGainRewardsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.GetValidatedChallengesRewardsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.GetValidatedMissionsRewardsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainListener;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetValidatedChallengesRewardsListener;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetValidatedMissionsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.logic.game.FindGameLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.FindGamesLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.GameSubscriptionLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.FindGameListener;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.FindGamesListener;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.cwallet.cwalletsdk.logic.inreadcover.GetInreadCoversLogic;
import fr.tallano.cwallet.cwalletsdk.logic.inreadcover.listeners.GetInreadCoversListener;
import fr.tallano.cwallet.cwalletsdk.logic.interstitials.FindInterstitialLogic;
import fr.tallano.cwallet.cwalletsdk.logic.interstitials.SendOnClickBannerLogic;
import fr.tallano.cwallet.cwalletsdk.logic.interstitials.listener.FindInterstitialListener;
import fr.tallano.cwallet.cwalletsdk.logic.offers.FindALLOffersLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.FindOfferLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.FindOffersForBarcodeLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.FindRelatedOffersLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.GetBrandsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.GetOfferOfferCategoriesLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindAllOffersListener;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindOfferListener;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindRelatedOffersListener;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetBrandsListener;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetOfferCategoriesListener;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.FindQuizByIdLogic;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.ValidateQuizLogic;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.FindQuizByIdListener;
import fr.tallano.cwallet.cwalletsdk.logic.quizzes.listeners.ValidateQuizListener;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.FindAllHoldersLogic;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.FindAllRetailersLogic;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.UpdateCardRetailerLogic;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllHoldersListener;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.UpdateCardRetailerListener;
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.GetReferCodeValidationLogic;
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.GetSponsorshipCampaignLogic;
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener.GetReferCodeValidationListener;
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener.GetSponsorshipCampaignListener;
import fr.tallano.cwallet.cwalletsdk.logic.spotlights.FindSpotlightsLogic;
import fr.tallano.cwallet.cwalletsdk.logic.spotlights.listeners.FindSpotlightsListener;
import fr.tallano.cwallet.cwalletsdk.logic.videos.FindVideoByIdLogic;
import fr.tallano.cwallet.cwalletsdk.logic.videos.ValidateVideoLogic;
import fr.tallano.cwallet.cwalletsdk.logic.videos.listener.FindVideoByIdListener;
import fr.tallano.cwallet.cwalletsdk.logic.videos.listener.ValidateVideoListener;
import fr.tallano.cwallet.cwalletsdk.model.Banner;
import fr.tallano.cwallet.cwalletsdk.model.BasketItem;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.model.Offer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Entry point of the CWallet SDK: {@code CwalletFrSDK.with(context).member(...)} runs the matching
 * logic, whose listener gets the result.
 * <p>
 * {@link #init(CWalletEnvironment)} is called once by the application. The server URLs and the API
 * credentials are settings (string resources), read once into static fields.
 * </p>
 */
public class CwalletFrSDK {

    /**
     * Environment given to init, shared by every instance
     */
    private static CWalletEnvironment sEnvironment;

    /**
     * Settings read from the string resources
     */
    private static String sServerUrl;
    private static String sCptCauseServerUrl;
    private static String sClientId;
    private static String sClientSecret;
    private static String sPartnerId;
    private static String sApiManagementKey;
    private static String sCptCauseApiManagementKey;
    private static String sTotemBaseURL;

    /**
     * Context handed to the logic classes
     */
    private final Context mContext;

    /**
     * Instances are made only through with(); the settings and the environment stay static and are
     * shared by all of them.
     */
    private CwalletFrSDK(Context context) {
        mContext = context;
    }

    /**
     * Get an SDK instance working with the given context. The settings are read on the first call
     * that has a context.
     *
     * @param context Context used by the logic classes
     * @return an SDK instance
     */
    public static CwalletFrSDK with(Context context) {
        // A null context skips loading: an instance is still returned, and the static getters keep
        // returning null until a call with a context has read the settings.
        if (sServerUrl == null && context != null) {
            loadSettings(context);
        }
        return new CwalletFrSDK(context);
    }

    /**
     * Read the settings from the string resources of the application
     */
    private static synchronized void loadSettings(Context context) {
        // Checked again under the lock, since two threads can both pass the check in with(); only
        // the first one reads the resources.
        if (sServerUrl != null) {
            return;
        }
        // Only strings are read here and no context is kept, so any context works; the application
        // context is used when there is one, else the given one.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sCptCauseServerUrl = appContext.getString(R.string.sdk_cptcause_server_url);
        sClientId = appContext.getString(R.string.sdk_client_id);
        sClientSecret = appContext.getString(R.string.sdk_client_secret);
        sPartnerId = appContext.getString(R.string.sdk_partner_id);
        sApiManagementKey = appContext.getString(R.string.sdk_api_management_key);
        sCptCauseApiManagementKey = appContext.getString(R.string.sdk_cptcause_api_management_key);
        sTotemBaseURL = appContext.getString(R.string.sdk_totem_base_url);
        // Set last: it marks the settings as read //
        sServerUrl = appContext.getString(R.string.sdk_server_url);
    }

    // ---------------------------------------------------------------------------------------------
    // Configuration and session
    // ---------------------------------------------------------------------------------------------

    /**
     * Initialize the SDK: store the environment and load the stored tokens, so that the access
     * token is sent and the refresh token is known from the start.
     *
     * @param environment Environment to use
     */
    public void init(CWalletEnvironment environment) {
        // Static, so a second init replaces the environment for every instance, including those
        // created before it.
        sEnvironment = environment;
        AuthenticationManager.with(mContext).initialize();
    }

    /**
     * @return the environment given to init, null before init
     */
    public CWalletEnvironment getEnvironment() {
        return sEnvironment;
    }

    /**
     * @return true if a customer is signed in (a token and a customer id are stored)
     */
    public boolean isLogged() {
        return AuthenticationManager.with(mContext).isAuthenticated();
    }

    /**
     * @return base URL of the CWallet API
     */
    public static String getServerUrl() {
        // Static, so it can be read without an instance; it returns null until the settings have
        // been read.
        return sServerUrl;
    }

    /**
     * @return base URL of the CptCause API
     */
    public static String getCptCauseServerUrl() {
        return sCptCauseServerUrl;
    }

    /**
     * @return client id, the key of the request signature
     */
    public static String getClientId() {
        return sClientId;
    }

    /**
     * @return client secret, part of the signed message
     */
    public static String getClientSecret() {
        return sClientSecret;
    }

    /**
     * @return partner id, sent in X-Cwallet-Partner-Id
     */
    public static String getPartnerId() {
        return sPartnerId;
    }

    /**
     * @return API management key of the CWallet API
     */
    public static String getApiManagementKey() {
        return sApiManagementKey;
    }

    /**
     * @return API management key of the CptCause API
     */
    public static String getCptCauseApiManagementKey() {
        return sCptCauseApiManagementKey;
    }

    /**
     * @return base URL of the totem (challenges) web app
     */
    public static String getTotemBaseURL() {
        return sTotemBaseURL;
    }

    /**
     * Build the totem home URL for a retailer: the base URL with the retailer id, the member id and
     * the current access token as query parameters. Call it after a token refresh when the token
     * is too old.
     *
     * @param retailerId Retailer id
     * @return the home URL of the totem web app
     */
    public String getTotemHomeURL(String retailerId) {
        AuthenticationManager authenticationManager = AuthenticationManager.with(mContext);
        // Needs the settings: until a with(context) call has read them the base URL is null, and
        // contains then throws NullPointerException.
        String baseURL = getTotemBaseURL();
        // With base "…/totem" this gives "…/totem?retailer_id=R1&member_id=42&access_token=abc"; a
        // base that already holds "?", such as "…/totem?lang=fr", is continued with "&". The
        // member id is appended as it is, while the retailer id and the token go through encode.
        return baseURL + (baseURL.contains("?") ? "&" : "?")
                + "retailer_id=" + encode(retailerId)
                + "&member_id=" + authenticationManager.getCustomerId()
                + "&access_token=" + encode(authenticationManager.getAccessToken());
    }

    /**
     * URL-encode a query value, null giving an empty value
     */
    private static String encode(String value) {
        // A null value gives an empty parameter, such as "access_token=", rather than the text
        // "null".
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: "a b&c" becomes "a+b%26c", so a value holding "&" or "=" cannot split
            // the query into extra parameters.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported //
            return value;
        }
    }

    /**
     * @return the stored customer id, as the services expect it
     */
    private String getCustomerId() {
        // The stored id is turned into its text, so 42 becomes "42", the form the logic classes
        // take.
        return String.valueOf(AuthenticationManager.with(mContext).getCustomerId());
    }

    /**
     * Get a new access token from the refresh token
     */
    public void refreshAccessToken(int customerId, String refreshToken, RefreshAccessTokenListener listener) {
        // Every call builds a new logic object and runs it at once; nothing is kept between calls,
        // and the result reaches the caller only through the listener.
        new RefreshAccessTokenLogic(mContext, customerId, refreshToken, listener).run();
    }

    /**
     * Register or update this device
     */
    public void refreshDevice(String userAgent, RefreshDeviceListener listener) {
        new RefreshDeviceLogic(mContext, userAgent, listener).run();
    }

    // ---------------------------------------------------------------------------------------------
    // Account
    // ---------------------------------------------------------------------------------------------

    public void login(String email, String password, LoginAccountListener listener) {
        new LoginAccountLogic(mContext, email, password, listener).run();
    }

    /**
     * Sign in with a Facebook access token and Facebook user id
     */
    public void loginWithFacebook(String facebookToken, String facebookId, LoginWithFacebookAccountListener listener) {
        new LoginWithFacebookAccountLogic(mContext, facebookToken, facebookId, listener).run();
    }

    public void createAccount(Customer customer, CreateAccountListener listener) {
        new CreateAccountLogic(mContext, customer, listener).run();
    }

    /**
     * Get the signed-in customer
     */
    public void getInfoAccount(GetInfoAccountListener listener) {
        new GetInfoAccountLogic(mContext, null, listener).run();
    }

    /**
     * Update the signed-in customer; validationCode is the 2FA code, null when none was asked
     */
    public void updateInfoAccount(Customer customer, String validationCode, UpdateInfoAccountListener listener) {
        new UpdateInfoAccountLogic(mContext, customer, validationCode, listener).run();
    }

    /**
     * Delete the signed-in customer
     */
    public void deleteAccount(DeleteAccountListener listener) {
        new DeleteAccountLogic(mContext, null, listener).run();
    }

    /**
     * Sign out locally
     */
    public void logoutAccount(LogoutAccountListener listener) {
        new LogoutAccountLogic(mContext, listener).run();
    }

    public void resetPasswordAccount(String email, ResetPasswordAccountListener listener) {
        new ResetPasswordAccountLogic(mContext, email, listener).run();
    }

    /**
     * Check whether an account already uses this email
     */
    public void emailValideAccount(String email, EmailValideAccountListener listener) {
        new EmailValideAccountLogic(mContext, email, listener).run();
    }

    /**
     * Send the email validation mail again
     */
    public void validateMemberEmail(String email, ValidateEmailListener listener) {
        new ValidateEmailLogic(mContext, email, listener).run();
    }

    /**
     * Send a 2FA code to the signed-in customer
     */
    public void request2FACode(Request2FACodeListener listener) {
        // Uses the stored customer id rather than a parameter, so it belongs after sign-in; the
        // same holds for getBasket and the gain calls.
        new Request2FACodeLogic(mContext, getCustomerId(), listener).run();
    }

    // ---------------------------------------------------------------------------------------------
    // Basket and offers
    // ---------------------------------------------------------------------------------------------

    public void getBasket(String retailerId, GetBasketListener listener) {
        // The customer id comes from storage and the retailer from the caller.
        new GetBasketLogic(mContext, getCustomerId(), retailerId, listener).run();
    }

    public void addOfferInBasket(Offer offer, String retailerId, AddOfferInBasketListener listener) {
        // Unlike getBasket, no customer id is passed here.
        new AddOfferInBasketLogic(mContext, offer, retailerId, listener).run();
    }

    public void deleteOfferFromBasket(BasketItem basketItem, DeleteOfferFromBasketListener listener) {
        new DeleteOfferFromBasketLogic(mContext, basketItem, listener).run();
    }

    public void submitReceiptsRewards(JSONArray rewards, JSONArray images, SubmitReceiptsRewardsListener listener) {
        new SubmitReceiptsRewardsLogic(mContext, rewards, images, listener).run();
    }

    public void updateReceiptsRewards(String receiptId, JSONArray images, UpdateReceiptsRewardsListener listener) {
        new UpdateReceiptsRewardsLogic(mContext, receiptId, images, listener).run();
    }

    /**
     * Find the basket offers matching a scanned barcode
     */
    public void checkOfferInBasketByBarcode(String retailerId, String barcode, FindOfferByBarcodeListener listener) {
        new FindOfferByBarcodeLogic(mContext, retailerId, barcode, listener).run();
    }

    /**
     * Find the offers matching a scanned barcode
     */
    public void findOffersForBarcode(String retailerId, String barcode, FindOfferByBarcodeListener listener) {
        // Shares its listener type with checkOfferInBasketByBarcode, so one listener can serve
        // both searches.
        new FindOffersForBarcodeLogic(mContext, retailerId, barcode, listener).run();
    }

    public void findAllOffers(String retailerId, FilterOffers filters, boolean withProgramId, FindAllOffersListener listener) {
        new FindALLOffersLogic(mContext, retailerId, filters, withProgramId, listener).run();
    }

    /**
     * Find one offer; the listener may be null (cache warm-up)
     */
    public void findOffer(String retailerId, String offerId, FindOfferListener listener) {
        new FindOfferLogic(mContext, retailerId, offerId, listener).run();
    }

    public void findRelatedOffers(String retailerId, String offerId, FindRelatedOffersListener listener) {
        new FindRelatedOffersLogic(mContext, retailerId, offerId, listener).run();
    }

    public void getOfferCategories(String retailerId, GetOfferCategoriesListener listener) {
        new GetOfferOfferCategoriesLogic(mContext, retailerId, listener).run();
    }

    public void getBrands(GetBrandsListener listener) {
        new GetBrandsLogic(mContext, listener).run();
    }

    public void getInreadCovers(int categoryId, String retailerId, GetInreadCoversListener listener) {
        new GetInreadCoversLogic(mContext, categoryId, retailerId, listener).run();
    }

    public void findSpotlights(String retailerId, FindSpotlightsListener listener) {
        new FindSpotlightsLogic(mContext, retailerId, listener).run();
    }

    // ---------------------------------------------------------------------------------------------
    // Retailers and loyalty cards
    // ---------------------------------------------------------------------------------------------

    public void findAllRetailers(FindAllRetailersListener listener) {
        new FindAllRetailersLogic(mContext, listener).run();
    }

    public void findAllHolders(FindAllHoldersListener listener) {
        new FindAllHoldersLogic(mContext, listener).run();
    }

    /**
     * Add, update or (with an empty ref) delete a loyalty card
     */
    public void updateCardRetailer(String retailerId, String cardId, String ref, boolean useBalance, boolean useConsent, UpdateCardRetailerListener listener) {
        new UpdateCardRetailerLogic(mContext, retailerId, cardId, ref, useBalance, useConsent, listener).run();
    }

    // ---------------------------------------------------------------------------------------------
    // Gain
    // ---------------------------------------------------------------------------------------------

    public void getGain(Calendar startDate, Calendar endDate, GetGainListener listener) {
        // Not scoped to a retailer, unlike the gain calls below; the Calendar dates are handed on
        // as given.
        new GetGainLogic(mContext, getCustomerId(), startDate, endDate, listener).run();
    }

    public void getGainRewards(String retailerId, Calendar startDate, Calendar endDate, GetGainRewardsListener listener) {
        new GetGainRewardsLogic(mContext, getCustomerId(), retailerId, startDate, endDate, listener).run();
    }

    public void getValidatedMissionsRewards(String retailerId, Calendar startDate, Calendar endDate, GetValidatedMissionsRewardsListener listener) {
        new GetValidatedMissionsRewardsLogic(mContext, getCustomerId(), retailerId, startDate, endDate, listener).run();
    }

    public void getValidatedChallengesRewards(String retailerId, Calendar startDate, Calendar endDate, GetValidatedChallengesRewardsListener listener) {
        new GetValidatedChallengesRewardsLogic(mContext, getCustomerId(), retailerId, startDate, endDate, listener).run();
    }

    // ---------------------------------------------------------------------------------------------
    // Games and events
    // ---------------------------------------------------------------------------------------------

    public void findGames(FindGamesListener listener) {
        new FindGamesLogic(mContext, listener).run();
    }

    public void findGame(String gameId, FindGameListener listener) {
        new FindGameLogic(mContext, gameId, listener).run();
    }

    /**
     * Subscribe to a game; cptCauseProjectId is null except for associative games
     */
    public void gameSubscription(Game game, String cptCauseProjectId, GameSubscriptionListener listener) {
        new GameSubscriptionLogic(mContext, game, cptCauseProjectId, listener).run();
    }

    public void findEvents(FindEventsListener listener) {
        new FindEventsLogic(mContext, listener).run();
    }

    public void findEventById(String eventId, FindEventByIdListener listener) {
        new FindEventByIdLogic(mContext, eventId, listener).run();
    }

    // ---------------------------------------------------------------------------------------------
    // Bonus content, interstitials and sponsorship
    // ---------------------------------------------------------------------------------------------

    public void findQuizById(String quizId, String offerId, FindQuizByIdListener listener) {
        new FindQuizByIdLogic(mContext, quizId, offerId, listener).run();
    }

    public void validateQuiz(String quizId, String answerId, String offerId, String retailerId, ValidateQuizListener listener) {
        new ValidateQuizLogic(mContext, quizId, answerId, offerId, retailerId, listener).run();
    }

    public void findVideoById(String videoId, String offerId, FindVideoByIdListener listener) {
        new FindVideoByIdLogic(mContext, videoId, offerId, listener).run();
    }

    public void validateVideo(String videoId, String offerId, String retailerId, ValidateVideoListener listener) {
        new ValidateVideoLogic(mContext, videoId, offerId, retailerId, listener).run();
    }

    public void findInterstitial(String viewId, String viewName, String retailerId, FindInterstitialListener listener) {
        new FindInterstitialLogic(mContext, viewId, viewName, retailerId, listener).run();
    }

    /**
     * Report a click on a banner (no result)
     */
    public void SendOnClickBanner(Banner banner) {
        new SendOnClickBannerLogic(mContext, banner).run();
    }

    public void getSponsorshipCampaign(GetSponsorshipCampaignListener listener) {
        new GetSponsorshipCampaignLogic(mContext, listener).run();
    }

    /**
     * Check a sponsorship code (the listener comes first)
     */
    public void getReferCodeValidation(GetReferCodeValidationListener listener, String referCode) {
        new GetReferCodeValidationLogic(mContext, listener, referCode).run();
    }
}
