/*
 * Holds the wallet app's process-wide state and connects it to the wallet SDK, push, attribution
 * and lifecycle callbacks. onCreate stores the instance in a static field, then initialCwallet
 * builds empty offer, basket, retailer, game and event collections, restores the saved current
 * retailer, picks the SDK environment from a string resource and starts the SDK and the other
 * libraries. Screens read and replace the shared collections through getters and setters.
 * setRetailers splits the full list into event, available and partner retailers. Several
 * perform…Block methods park a Runnable in a field and open a login, store-selection or card
 * screen; the matching perform…CompletionBlock call later posts the Runnable to the main thread
 * and clears it.
 */
package fr.tallano.cwallet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.wonderpush.sdk.DeepLinkEvent;
import com.wonderpush.sdk.WonderPush;
import com.wonderpush.sdk.WonderPushDelegate;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletEnvironment;
import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.SendTokenIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.FindOfferListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.retailers.listeners.FindAllRetailersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Reward;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.StorageOffersDetailsService;
import fr.tallano.cwallet.activity.ConnectionActivity;
import fr.tallano.cwallet.activity.CwalletActivity;
import fr.tallano.cwallet.activity.HomeActivity;
import fr.tallano.cwallet.activity.OfferDetailsActivity;
import fr.tallano.cwallet.fragments.EditRetailerFragment;
import fr.tallano.cwallet.fragments.SelectRetailerFragment;
import fr.tallano.cwallet.listeners.LstOffersListener;
import fr.tallano.cwallet.listeners.OnRetailerSelectedListener;
import fr.tallano.cwallet.tools.ActivityTools;
import fr.tallano.cwallet.tools.GATrackersUtils;
import fr.tallano.cwallet.tools.ProfileHelper;
import fr.tallano.cwallet.tools.SharedPreferencesHelper;
import fr.tallano.cwallet.tools.StorageCurrentRetailer;
import fr.tallano.cwallet.tools.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * initialisation SDK
 */
public class CwalletApplication extends MultiDexApplication implements FindAllRetailersListener,  LifecycleObserver , WonderPushDelegate, AppsFlyerConversionListener, DeepLinkListener {

    /**
     * Compared as a prefix in checkInstallSource, so any installer whose package name begins with
     * this string passes the check.
     */
    private static final String PLAYSTORE_PACKAGE_NAME = "com.android.vending";

    /**
     * Assigned in onCreate, so getInstance returns the framework-created application once onCreate
     * has run.
     */
    private static CwalletApplication mInstanceApp;

    /**
     * Public and mutable, so screens read it directly. initialCwallet creates it, and logout
     * clears it in place instead of replacing it.
     */
    public Criterias lstCriterias;
    /**
     * Offer Wall baskets: setLstBaskets replaces the whole object, while clearLstBaskets empties
     * it in place.
     */
    private Baskets lstBaskets;
    /**
     * Event baskets, kept apart from the Offer Wall baskets and never used to refresh the tab bar.
     */
    private Baskets lstEventBaskets;
    /**
     * Full retailer list. setRetailers clears and refills this same object, so references held
     * elsewhere see the new content.
     */
    private Retailers retailers;
    /**
     * Every retailer from the last setRetailers call except the one whose ref is "999".
     */
    private Retailers availableRetailers;
    /**
     * Subset of the available retailers whose getPartner is true.
     */
    private Retailers partnerRetailers;
    /**
     * Retailer whose ref is "999", or null when the last list given to setRetailers had none.
     */
    private Retailer eventsRetailer;
    private Games games;
    private Events events;
    public Spotlights lstSpotlights;
    /**
     * Set to true by initialCwallet on every process start, then read and reset by callers through
     * the accessor pair below.
     */
    private boolean shouldCheckGDPRDisclaimer;

    public Integer applicationStamp;
    /**
     * AppsFlyer deep-link value received while no HomeActivity was registered, kept so it can be
     * used later.
     */
    public String appsFlyerDeeplink;
    public GATrackersUtils gaTracker;
    
    /**
     * Set to true on process ON_PAUSE and back to false on the next ON_RESUME, which then
     * refreshes the account info.
     */
    private boolean wasInbackground;

    /**
     * setLstAllOffers calls this listener without a null check, so it must be registered before
     * that setter is called.
     */
    private LstOffersListener lstAllOffersListener;
    
    // structures pour afficher les offres en Offer Wall
    public Offers lstAllOffers = new Offers();
    /**
     * Offer Wall in-read covers: replaced by setLstInreadCovers and cleared on logout.
     */
    public InreadCovers lstInreadCovers = new InreadCovers();
    /**
     * Recent offers: replaced by setLstRecentOffers and left untouched by logout.
     */
    public Offers lstRecentOffers = new Offers();

    /**
     * Replaces the reference and then notifies the registered listener, so the Offer Wall can
     * redraw from the new list.
     */
    public void setLstAllOffers(Offers lstAllOffers) {
        this.lstAllOffers = lstAllOffers;
        lstAllOffersListener.onListUpdated();
    }

    public void setLstInreadCovers(InreadCovers lstInreadCovers) {
        this.lstInreadCovers = lstInreadCovers;
    }

    public void setLstRecentOffers(Offers lstRecentOffers) {
        this.lstRecentOffers = lstRecentOffers;
    }

    public void setLstAllOffersListener(LstOffersListener lstAllOffersListener) {
        this.lstAllOffersListener = lstAllOffersListener;
    }

    /**
     * Items the user has picked. These start as null and are replaced with empty collections by
     * initialCwallet.
     */
    public Baskets mBasketItemsSelected = null;
    public ArrayList<String> mBarcodeItemsSelected = null;
    
    public Offer lastOfferOnlyForTracking = null;

    /**
     * Rewards for the current retailer. While it is null, every reward query below answers false
     * or an empty string.
     */
    public RewardsRetailer rewardsRetailer;
    
    /**
     * Returns true at the first validated reward whose payment method equals the enum value tested
     * below. Returns false when rewardsRetailer is null or no validated reward matches.
     */
    public boolean userHasWaitingRefund(){
        if(rewardsRetailer != null) {
            for (Reward reward : rewardsRetailer.getRewardsValidated()) {
                if (reward.getPaymentMethod().equals(Reward.PaymentMethod.Sogec)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when any of the validated, to-be-paid or pending reward lists has an entry. For
     * example, no validated rewards plus one pending reward gives true.
     */
    public boolean getValidatedOrPendingPayement(){
        if(rewardsRetailer != null){
            return !rewardsRetailer.getRewardsValidated().isEmpty() || !rewardsRetailer.getRewardsToBePaid().isEmpty()|| !rewardsRetailer.getRewardsPending().isEmpty();
        }else{
            return false;
        }
    }

    /**
     * Returns, as a string, the day count that Tools.getDaysCount gives from now to the earliest
     * expiry among validated rewards. It returns "" when there is no rewardsRetailer, no validated
     * reward, or the calculation throws.
     */
    public String getValidatedPayementTime(){
        if(rewardsRetailer != null){
            if(!rewardsRetailer.getRewardsValidated().isEmpty()){
                try {
                    Date closestRewardExpirationDate = getClosestRewardExpirationDate();
                    Date now = Calendar.getInstance().getTime();
                    return ""+Tools.getDaysCount(now, closestRewardExpirationDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            } else {
                return "";
            }
        }else{
            return "";
        }
    }

    /**
     * Scans the list once for the earliest expiry, using the first validated reward as the
     * starting minimum. The list must therefore be non-empty, which getValidatedPayementTime
     * checks before calling. Example: expiries on the 10th, 3rd and 7th give the 3rd.
     */
    private Date getClosestRewardExpirationDate() {

        Date minDate = rewardsRetailer.getRewardsValidated().get(0).getDateExpired();
        for(Reward reward : rewardsRetailer.getRewardsValidated()){
            if(reward.getDateExpired().compareTo(minDate) < 0){
                minDate = reward.getDateExpired();
            }
        }

        return minDate;
    }

    public boolean shouldCheckGDPRDisclaimer() {
        return shouldCheckGDPRDisclaimer;
    }

    public void setShouldCheckGDPRDisclaimer(boolean shouldCheckGDPRDisclaimer) {
        this.shouldCheckGDPRDisclaimer = shouldCheckGDPRDisclaimer;
    }

    /**
     * Returns the instance stored by onCreate, so callers rely on the application having been
     * created first.
     */
    public static CwalletApplication getInstance() {
        if (mInstanceApp == null) {
            mInstanceApp = new CwalletApplication();
        }
        return mInstanceApp;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        

        // Stored before the initialisation below, so any getInstance call made during it returns
        // this object.
        mInstanceApp = this;

        initialCwallet();

        // Clears any stored access token on each process start; this runs only after
        // initialCwallet has initialised the SDK.
        AuthenticationManager.with(this).clearAccessToken();

        // Registers for process-wide lifecycle events. ProcessLifecycleOwner reports pause and
        // resume for the app as a whole, not for each activity, and these events drive the two
        // annotated methods below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void appInResumeState(){
        // Only a resume that follows a pause triggers the refresh; the first resume after launch
        // does nothing because the flag starts false.
        if(wasInbackground){
            wasInbackground = false;
            if (AuthenticationManager.with(getApplicationContext()).isAuthenticated()) {
                // Refreshes the account info with a null listener, so no result is handled here.
                CwalletFrSDK.with(getApplicationContext()).getInfoAccount(null);
            }
        }
    }
    
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appInPauseState(){
        wasInbackground = true;
    }
    
    
    
    private void initialCwallet() {

        // Collections are rebuilt here, at process start, before the SDK is initialised.
        mBarcodeItemsSelected = new ArrayList<>();
        mBasketItemsSelected = new Baskets();

        // init instance for application life cycle
        lstCriterias = new Criterias();
        lstBaskets = new Baskets();
        lstEventBaskets = new Baskets();
        lstAllOffers = new Offers();

        retailers = new Retailers();
        availableRetailers = new Retailers();
        partnerRetailers = new Retailers();

        lstSpotlights = new Spotlights();

        games = new Games();

        events = new Events();

        // Restores the last chosen retailer from storage; null means none has been saved.
        currentRetailer = StorageCurrentRetailer.load(this);

        if (currentRetailer == null) {
            // display completely onboarding from his start and reset onboarding views flag
            SharedPreferencesHelper.put(this, "ONBOARDING_VIEWS_NEEDS_DISPLAY", true);
            SharedPreferencesHelper.put(this, "ONBOARDING_STD_VIEWS_NEEDS_DISPLAY", true);
            // Unlike the two onboarding flags above, the first-clip flag is set to false when no
            // retailer is stored.
            SharedPreferencesHelper.put(this, "ONBOARDING_FIRST_CLIP_VIEW_NEEDS_DISPLAY", false);
        }


        // Starts from PROD_FR; any env value other than the five names tested below keeps it.
        CWalletEnvironment dkCWalletEnvironment = CWalletEnvironment.PROD_FR;
        String env = getResources().getString(R.string.env);
        if ("UAT_FR".equals(env)) {
            dkCWalletEnvironment = CWalletEnvironment.UAT_FR;
        } else if ("UAT_IT".equals(env)) {
            dkCWalletEnvironment = CWalletEnvironment.UAT_IT;
        } else if ("PROD_IT".equals(env)) {
            dkCWalletEnvironment = CWalletEnvironment.PROD_IT;
        } else if ("UAT_DE".equals(env)) {
            dkCWalletEnvironment = CWalletEnvironment.UAT_DE;
        } else if ("PROD_DE".equals(env)) {
            dkCWalletEnvironment = CWalletEnvironment.PROD_DE;
        }

        // Initialises the SDK with the chosen environment. onCreate clears the access token only
        // after this call returns.
        CwalletFrSDK.with(this).init(dkCWalletEnvironment);

        gaTracker = new GATrackersUtils(this);

        // This object receives WonderPush deep-link and notification callbacks through the
        // overrides at the end of the class.
        WonderPush.setDelegate(this);
        
        shouldCheckGDPRDisclaimer = true;

        AppsFlyerLib.getInstance().setDebugLog(true);
        // The deep-link subscription is made before init, and this object is passed to init as the
        // conversion listener, so attribution and deep-link callbacks all reach the overrides
        // below.
        AppsFlyerLib.getInstance().subscribeForDeepLink(this);

        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_dev_key), this, this);

        // Hands the remaining SDK start-up to GDPRHelper, after the attribution library has been
        // set up.
        GDPRHelper.initAllSdk(this);

    }

    /**
     * Clears the push profile, offers, covers, both basket lists, spotlights, games and criteria,
     * resets the stored clip count, then reloads the retailer list with this object as listener.
     * Events, recent offers and the current retailer are kept; the reload later refreshes the
     * current retailer in onFindAllRetailersSucceed.
     */
    public void logoutAccount() {
        
        ProfileHelper.updateWonderPush(null);
        
        clearLstAllOffers();
        clearLstInreadCovers();
        // Besides emptying the baskets, this also refreshes the home tab bar when a HomeActivity
        // is registered.
        clearLstBaskets();
        clearLstEventBaskets();
        lstSpotlights.clear();
        games.clear();
        if (lstCriterias != null) {
            lstCriterias.clear();
        }
        IOProgram.save(this, null, "number_clip");
        CwalletFrSDK.with(this).findAllRetailers(this);
    }


    /**
     * Finishes the given activity when the installer is null or its name does not start with the
     * Play Store package. A failed lookup returns "", which also fails the prefix test.
     */
    public void checkInstallSource(Activity activity) {
        String installerPackageName = getInstallerPackageName();
        if(installerPackageName == null || !installerPackageName.startsWith(PLAYSTORE_PACKAGE_NAME)) activity.finish();

    }

    /**
     * On API 30 (R) and above, asks InstallSourceInfo for the installing package. When that object
     * is null, or on older versions, it falls back to the older PackageManager call.
     */
    private String getInstallerPackageName() {
        try {
            String myPackageName = getPackageName();
            PackageManager pm = getPackageManager();

            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSourceInfo = pm.getInstallSourceInfo(myPackageName);
                if(installSourceInfo != null){
                    return installSourceInfo.getInstallingPackageName();
                }
            }
            return pm.getInstallerPackageName(myPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void exitApp() {
        // Ends the whole process immediately with status 0.
        System.exit(0);
    }

    /**
     * Fetches the Firebase messaging token asynchronously and passes it with the user agent to
     * sendToken. A failed task returns silently and is not retried.
     */
    public void fcmToken(final String userAgent) {
        // get token Firebase
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();

                        // send token to SDK

                        sendToken(token, userAgent);
                    }
                });
    }

    /**
     * Current retailer. setCurrentRetailer and setRetailers both save it to storage whenever they
     * change it.
     */
    private Retailer currentRetailer;
    /**
     * Block waiting for a favourite store to be chosen; a second request made before the first
     * completes overwrites it.
     */
    private Runnable storeSelectedCompletionBlock;
    /**
     * Block waiting for an L2C store to be chosen; like the field above, a later request replaces
     * it.
     */
    private Runnable l2cStoreSelectedCompletionBlock;

    /**
     * With a current retailer, the block is posted to the main thread at once. Otherwise it is
     * parked and the selector is shown, and picking a retailer runs it through
     * performFavoriteStoreCompletionBlock.
     */
    public void performBlockWhenFavoriteStoreSelected(final FragmentActivity activity, Runnable completionBlock) {
        if (getCurrentRetailer() != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(completionBlock);
        } else {
            // Mémorise le block pour l'exécuter une fois le retailer selectionné (Task et dismiss PopUp)
            storeSelectedCompletionBlock = completionBlock;

            // Affiche le popup de sélection
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SelectRetailerFragment.showRetailerSelector(activity, new OnRetailerSelectedListener() {
                        @Override
                        public void onRetailerSelected(Retailer retailer) {
                            performFavoriteStoreCompletionBlock();
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts the parked block and clears it only after it has run. Until the main thread reaches
     * it, the field stays set, so a second call in that window posts it again.
     */
    public void performFavoriteStoreCompletionBlock() {

        if (storeSelectedCompletionBlock != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    storeSelectedCompletionBlock.run();
                    storeSelectedCompletionBlock = null;
                }
            });
        }
    }

    /**
     * Works like the favourite-store flow, except the current retailer must be a partner, and the
     * editor shown is restricted to L2C retailers. The parameter shadows the field of the same
     * name, hence the explicit this when parking it.
     */
    public void performBlockWhenL2CStoreSelected(final FragmentActivity activity, Runnable l2cStoreSelectedCompletionBlock) {
        if (getCurrentRetailer() != null && getCurrentRetailer().getPartner()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(l2cStoreSelectedCompletionBlock);
        } else {
            // Mémorise le block pour l'exécuter une fois le retailer selectionné (Task et dismiss PopUp)
            this.l2cStoreSelectedCompletionBlock = l2cStoreSelectedCompletionBlock;

            // Affiche le popup de sélection
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EditRetailerFragment.newInstance(new OnRetailerSelectedListener() {
                        @Override
                        public void onRetailerSelected(Retailer retailer) {
                            performL2CStoreCompletionBlock();
                        }
                    }, EditRetailerFragment.RetailerFilter.L2C_RETAILERS).show(activity.getSupportFragmentManager(), "editRetailer");
                }
            });
        }
    }

    /**
     * Posts the parked L2C block and clears it after it runs, in the same way as
     * performFavoriteStoreCompletionBlock.
     */
    public void performL2CStoreCompletionBlock() {

        if (l2cStoreSelectedCompletionBlock != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l2cStoreSelectedCompletionBlock.run();
                    l2cStoreSelectedCompletionBlock = null;
                }
            });
        }
    }


    private Runnable loginCompletionBlock;

    /**
     * Runs the block synchronously when logged in. Otherwise it parks the block and opens
     * ConnectionActivity for a result, and performLoginCompletionBlock runs the block later.
     */
    public void performBlockWhenUserIsLoggedIn(final OfferDetailsActivity activity, final String offerId, final String retailerId, final boolean editInfoOnly, final String from, Runnable loginCompletionBlock) {

        if (CwalletFrSDK.with(this).isLogged()) {
            // run block
            loginCompletionBlock.run();
        } else {

            // Mémorise le block pour l'exécuter une fois la connexion faite
            this.loginCompletionBlock = loginCompletionBlock;

            // Affiche l'écran de connexion
            Intent intent = new Intent(activity, ConnectionActivity.class);
            // This request code identifies the login result; the caller is expected to call
            // performLoginCompletionBlock when that result comes back.
            activity.startActivityForResult(intent, CwalletActivity.REQUEST_CONNECTION);
            // The slide-in animation is applied after startActivityForResult, so it affects the
            // transition to the login screen.
            ActivityTools.startSlideFromBottomIn(activity);
        }
    }

    /**
     * Same login gate for any CwalletActivity: the block runs now, or is parked until
     * performLoginCompletionBlock is called.
     */
    public void performBlockWhenUserIsLoggedIn(final CwalletActivity activity, Runnable loginCompletionBlock) {

        if (CwalletFrSDK.with(this).isLogged()) {
            // run block

            loginCompletionBlock.run();
        } else {

            // Mémorise le block pour l'exécuter une fois la connexion faite
            this.loginCompletionBlock = loginCompletionBlock;

            // Affiche l'écran de connexion
            Intent intent = new Intent(activity, ConnectionActivity.class);
            activity.startActivityForResult(intent, CwalletActivity.REQUEST_CONNECTION);
            ActivityTools.startSlideFromBottomIn(activity);
        }
    }

    /**
     * Runs the block only for a logged-in customer with a confirmed email. The first unconfirmed
     * check right after sign-up clears the just-signed-up flag, saves the customer and shows the
     * sign-up variant of the alert; later checks show the plain alert. When the user is not logged
     * in, nothing happens.
     */
    public void performBlockWhenUserEmailConfirmed(final CwalletActivity activity, Runnable confirmedCompletionBlock) {

        if (CwalletFrSDK.with(this).isLogged()) {
            final Customer customer = CwalletFrSDK.with(this).getInfoAccount();
            if(customer.isEmailConfirmed()) {
                confirmedCompletionBlock.run();
            } else if (customer.didJustSignUp()) {
                customer.setDidJustSignUp(false);
                StorageAccountService.saveCustomer(activity, customer);
                ActivityTools.showUnconfirmedEmailSignupAlert(activity, null);
            } else {
                ActivityTools.showUnconfirmedEmailAlert(activity, null);
            }
        }

    }

    private Runnable editCardInfoCompletionBlock = null;
    /**
     * For a partner retailer whose loyalty card is null or empty, parks the block and opens the
     * loyalty card editor, and performEditCardInfoCompletionBlock runs it later. Non-partner
     * retailers, and partners that have a card, run the block at once.
     */
    public void performBlockEditCardInfo(CwalletActivity activity, Retailer retailer, ChallengeOffer offer, Runnable completionBlock) {

        boolean isPartnerRetailerWithoutCard = false;
        // si le retailer n'a pas de code loyalty

        if (retailer.getPartner()) {
            String code = retailer.getLoyaltyCard();
            isPartnerRetailerWithoutCard = code == null || "".equals(code);
        }

        if (isPartnerRetailerWithoutCard) {
            editCardInfoCompletionBlock = completionBlock;

            ActivityTools.showEditLoyaltyCardActivity(activity,
                    retailer,
                    activity.getString(R.string.firebase_page_name_home));

        } else {
            completionBlock.run();
        }
    }

    private Runnable offerClipCompletionBlock;
    /**
     * A null, empty or "0" offer id runs the block directly. An offer counts as clipped when its
     * stored details carry a reward, or when a basket item exists for its id. Otherwise the block
     * is parked for performOfferClipCompletionBlock and the offer is added to the basket, after
     * first being fetched from the API when no stored copy exists.
     */
    public void performBlockWhenOfferIsClipped(final Activity activity, final String offerId, final Runnable completionBlock, final AddOfferInBasketListener listener) {


        if (offerId == null || offerId.isEmpty() || offerId.equals("0")) {
            completionBlock.run();
            return;
        }


        // Stored details are looked up under the current retailer's id, or under an empty id when
        // no retailer is set.
        Offer offer = StorageOffersDetailsService.loadOfferDetails(activity, offerId, getCurrentRetailer() != null ? getCurrentRetailer().getRetailerId() : "");

        boolean offerIsClipped = (offer != null && offer.getOfferReward() != null)
                ||
                (getLstBaskets() != null && getLstBaskets().getBasketItemByOfferId(offerId) != null);

        if (offerIsClipped) {
            completionBlock.run();
        } else {

            offerClipCompletionBlock = completionBlock;

            if (offer != null) {
                // This branch, and the findOffer call below, use an empty retailer id when no
                // current retailer is set, as the stored offer lookup above does.
                CwalletFrSDK.with(this).addOfferInBasket(offer, getCurrentRetailer() != null ? getCurrentRetailer().getRetailerId() : "", listener);
            } else {
                // Récupère l'offre par API
                CwalletFrSDK.with(this).findOffer(getCurrentRetailer() != null ? getCurrentRetailer().getRetailerId() : "", offerId, new FindOfferListener() {
                    @Override
                    public void onFindOfferSucceed(Offer offer) {

                        if (offer != null) {
                            // Re-enters this method with the same arguments to repeat the clipped
                            // check and, if the offer is still not clipped, to add it to the
                            // basket.
                            performBlockWhenOfferIsClipped(activity, offerId, completionBlock, listener);
                        } else {
                            // A missing offer still runs the block, so the caller carries on
                            // without a clip.
                            completionBlock.run();
                        }
                    }

                    @Override
                    public void onFindOfferFailed(Offer offer, CWalletException e) {
                        // A failed lookup also runs the block directly; the block parked above
                        // remains in offerClipCompletionBlock.
                        completionBlock.run();
                    }
                });
            }
        }
    }

    /**
     * Returns true when a pending clip block was posted, and false when none was waiting. The
     * block is cleared on the main thread after it runs.
     */
    public boolean performOfferClipCompletionBlock() {

        if (offerClipCompletionBlock != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    offerClipCompletionBlock.run();
                    clearOfferClipBlock();
                }
            });

            return true;
        }
        return false;
    }

    public void clearOfferClipBlock() {
        offerClipCompletionBlock = null;
    }

    /**
     * Returns true when a parked login block was posted, and false otherwise. This is meant for
     * the REQUEST_CONNECTION result path, and the block is cleared after it runs.
     */
    public boolean performLoginCompletionBlock() {

        if (loginCompletionBlock != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loginCompletionBlock.run();
                    clearBlock();
                }
            });

            return true;
        }
        return false;
    }

    public void clearBlock() {
        loginCompletionBlock = null;
    }

    /**
     * Returns true when a parked card-editing block was posted, and false otherwise. The block is
     * cleared only after it has run.
     */
    public boolean performEditCardInfoCompletionBlock() {

        if (editCardInfoCompletionBlock != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    editCardInfoCompletionBlock.run();
                    clearEditCardInfoBlock();
                }
            });

            return true;
        }
        return false;
    }

    public boolean hasEditCardInfoCompletionBlock() {
        // Lets callers know whether a loyalty card edit is still waiting to resume an action.
        return (editCardInfoCompletionBlock != null);
    }

    public void clearEditCardInfoBlock() {
        editCardInfoCompletionBlock = null;
    }

    /**
     * Sends the push token and user agent to the SDK. Success and failure are only logged under
     * the "/devices" tag.
     */
    public void sendToken(String token, String userAgent) {

        Customer customer = CwalletFrSDK.with(this).getInfoAccount();

        String customerId = "";

        if (customer != null) {
            customerId = customer.getCustomerId();
        }

        CwalletFrSDK.with(this).sendTokenId(token, userAgent, new SendTokenIdListener() {
            @Override
            public void onSendTokenIdSucceed() {
                Log.d("/devices", "success");

            }

            @Override
            public void onSendTokenIdFailed(CWalletException e) {
                Log.d("/devices", "failure " + e.getLocalizedMessage());
            }
        });

    }


    public Customer getCustomer() {
        return CwalletFrSDK.with(this).getInfoAccount();
    }

    public Retailers getRetailers() {
        return retailers;
    }

    public Retailers getAvailableRetailers() {
        return availableRetailers;
    }

    public Retailers getPartnerRetailers() {
        return partnerRetailers;
    }

    /**
     * Copies the list into the existing collections, then splits it. The ref "999" entry becomes
     * eventsRetailer and stays out of the other two lists; every other entry goes to available,
     * and partners also go to partner. If the current retailer's id matches an entry, the fresh
     * object replaces it and is saved. Example: refs 999, A (partner), B give events=999,
     * available=[A,B], partner=[A].
     */
    public void setRetailers(Retailers retailers) {
        this.retailers.clear();
        this.retailers.addAll(retailers);

        availableRetailers.clear();
        partnerRetailers.clear();
        eventsRetailer = null;

        for (Retailer retailer : retailers) {

            if (retailer.getRef().equals("999")) { // retailer pour les events
                eventsRetailer = retailer;
            } else {
                if (retailer.getPartner()) {
                    partnerRetailers.add(retailer);
                }
                availableRetailers.add(retailer);
            }
            if (currentRetailer != null && currentRetailer.getRetailerId().equals(retailer.getRetailerId())) {
                currentRetailer = retailer;
                StorageCurrentRetailer.save(this, retailer);
            }
        }
    }

    public Retailer getEventsRetailer() { return eventsRetailer; }

    public Games getGames() {
        return games;
    }

    /**
     * Clears and refills the existing collection, so any holder of the reference sees the new
     * games.
     */
    public void setGames(Games games) {
        this.games.clear();
        this.games.addAll(games);
    }

    public Events getEvents() {
        return events;
    }

    /**
     * Clears and refills the existing collection, so any holder of the reference sees the new
     * events.
     */
    public void setEvents(Events events) {
        this.events.clear();
        this.events.addAll(events);
    }

    public boolean hasFavoriteRetailer() {
        // True only when a current retailer exists and its id is not "0".
        return (currentRetailer != null && !currentRetailer.getRetailerId().equals("0")) ;
    }

    public Retailer getCurrentRetailer() {
        return currentRetailer;
    }

    /**
     * A null argument is ignored, so this setter cannot clear the current retailer. Spotlights are
     * cleared only when switching to a different retailer id, and every non-null call saves to
     * storage.
     */
    public void setCurrentRetailer(Retailer currentRetailer) {

        if (currentRetailer != null) {

            // si retailer différent on clear les spotlights
            if (this.currentRetailer != null &&
                    !this.currentRetailer.getRetailerId().equals(currentRetailer.getRetailerId())) {
                lstSpotlights.clear();
            }

            this.currentRetailer = currentRetailer;
            StorageCurrentRetailer.save(this, currentRetailer);
        }
    }

    /**
     * Registered home screen, used to refresh its tab bar after basket changes and to receive
     * AppsFlyer deep links directly.
     */
    public HomeActivity homeActivity;

    public void clearLstBaskets() {
        if (getLstBaskets() != null) {
            getLstBaskets().clear();
            if (homeActivity != null) {
                homeActivity.updateTabBar();
            }
        }
    }

    public void clearLstEventBaskets() {
        if (getLstEventBaskets() != null) {
            getLstEventBaskets().clear();
        }
    }

    public void clearLstAllOffers() {
        if (lstAllOffers != null) {
            lstAllOffers.clear();
        }
    }

    public void clearLstInreadCovers() {
        if (lstInreadCovers != null) {
            lstInreadCovers.clear();
        }
    }

    /**
     * donne les paniers Offer Wall
     */
    public Baskets getLstBaskets() {
        return lstBaskets;
    }

    /**
     * donne les paniers Events
     */
    public Baskets getLstEventBaskets() {
        return lstEventBaskets;
    }

    // overwrite baskets
    public void setLstBaskets(Baskets lastBaskets) {
        // Replacing the reference means anyone holding the old Baskets no longer sees updates; the
        // tab bar is refreshed to match the new list.
        lstBaskets = lastBaskets;
        if (homeActivity != null) {
            homeActivity.updateTabBar();
        }
    }

    // overwrite baskets
    public void setLstEventBaskets(Baskets lastBaskets) {
        // Replaces the event baskets without any tab bar refresh.
        lstEventBaskets = lastBaskets;
    }

    @Override
    public void onFindAllRetailersSucceed(Retailers retailers) {

        // Mettre à jour le favoriteRetailer quand la liste a été récupérée

        if (currentRetailer != null) {

            for (Retailer retailer : retailers) {

                if (retailer.getRetailerId().equals(currentRetailer.getRetailerId())) {
                    setCurrentRetailer(retailer);
                }
            }
        }
    }

    public void onStop(LifecycleOwner owner) {
        // Only writes a log line.
        Log.d("-- CNAPP", "on Stop");
    }

    @Override
    public void onFindAllRetailersFailed(Retailers retailers, CWalletException e) {

    }

    @NonNull
    @Override
    public String urlForDeepLink(@NonNull DeepLinkEvent event) {
        return event.getUrl();
    }

    @Override
    public void onNotificationOpened(JSONObject notification, int actionIndex) {
        // Keeps the library's default handling for an opened notification.
        WonderPushDelegate.super.onNotificationOpened(notification, actionIndex);
    }

    @Override
    public void onNotificationReceived(JSONObject notification) {
        // Keeps the library's default handling for a received notification.
        WonderPushDelegate.super.onNotificationReceived(notification);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // The attribution callbacks only log their data and do not change app state.
        Log.d("AppsFlyer", "onConversionDataSuccess: " + conversionData);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        Log.e("AppsFlyer", "onConversionDataFail: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        // Log attribution data
        Log.d("AppsFlyer", "onAppOpenAttribution: " + attributionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        Log.e("AppsFlyer", "onAttributionFailure: " + errorMessage);
    }

    @Override
    public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
        Log.d("AppsFlyer", "onDeepLinking: " + deepLinkResult);

         if (deepLinkResult.getDeepLink() == null || StringUtils.isEmpty(deepLinkResult.getDeepLink().getDeepLinkValue())) {
            return;
        } else {
            if (homeActivity != null) {
                 homeActivity.runFromSchemeUrl(Uri.parse(deepLinkResult.getDeepLink().getDeepLinkValue()));
             } else {
                 appsFlyerDeeplink = deepLinkResult.getDeepLink().getDeepLinkValue();
             }
        }
    }
}
