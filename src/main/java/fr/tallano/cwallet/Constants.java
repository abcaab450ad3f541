/*
 * Holds the string keys and integer codes the app shares between its classes: keys for passed data
 * and stored preferences, result codes, tutorial numbers, and the names and screen values grouped
 * under the link scheme. Every member is a static final literal, so it is a compile-time constant:
 * other classes copy its value in when they compile, and changing one only takes effect in callers
 * after they are recompiled.
 */
package fr.tallano.cwallet;

public class Constants {

    public static final String CONNECT_VIA_FACEBOOK = "connect_via_facebook_from_forget_password_activity";
    public static final String ACCOUNT_CREATED = "account_created";
    public static final String ACCOUNT_CREATED_FACEBOOK = "account_created_facebook";
    public static final String ACCOUNT_CREATED_USER_EMAIL = "account_created_user_email";

    public static final String K_S_SHARED_PREF_FIRST_LAUNCH = "first_launch";
    public static final String K_S_SHARED_PREF_LAST_TIME_SHOW_RATE_POPUP = "last_time_show_rate_popup";
    public static final String K_S_SHARED_PREF_NB_LAUNCH = "nbLaunch";
    public static final String K_S_SHARED_PREF_RETAILERS_WITH_NEW_REWARDS ="K_S_SHARED_PREF_RETAILERS_WITH_NEW_REWARDS";

    public static final String K_S_SHARED_USER_HAS_NEW_REWARDS ="K_S_SHARED_USER_HAS_NEW_REWARDS";
    public static final String K_S_SHARED_LST_NOTIF_STATE = "K_S_SHARED_LST_NOTIF_STATE";
    // Call this only if we come from HomeActivity, normally getActivity().getIntent().getExtras().getBoolean(Constants.K_S_FROM_HOME_ACTIVITY)
    public static final String K_S_FROM_HOME_ACTIVITY = "fromHomeActivity";

    public static final String K_S_FIRST_LAUNCH_AFTER_UPDATE_APP = "firstLaunchAfterUpdateApp";

    public static final String K_S_FORCE_VIDEO_FINISH = "forceVideoFinish";
    public static final String K_S_SHOW_RECEIPT_SNACKBAR = "showReceiptSnackbar";
    public static final String K_S_SHOW_WEAK_PASSWORD_SNACKBAR = "showWeakPasswordSnackbar";

    public static final String K_S_LOGOUT = "logout";

    //Id des vues pour afficher les autres vues de l'appli
    public static final String K_S_VIEW_HOME 				= "home";
    /**
     * Holds the same string as K_S_OFFER, so in any bundle or map where both are used as keys they
     * address the same entry.
     */
    public static final String K_S_VIEW_OFFER 				= "offer";

    public static final String K_S_SHARE_TITLE              = "shareTitle";
    public static final String K_S_SHARE_HEADER             = "shareHeader";
    public static final String K_S_SHARE_TEXT               = "shareText";
    public static final String K_S_SHARE_TEXT_TWITTER       = "shareTextTwitter";
    public static final String K_S_SHARE_TEXT_FACEBOOK      = "shareTextFacebook";

    //Clés pour passer des donnes entres les activites d'une même application
    public static final String K_S_ID 						= "id";
    public static final String K_S_TITLE 					= "title";
    public static final String K_S_OFFER 					= "offer";

    public static final String K_S_EMAIL 					= "email";


    public static final String K_S_FACEBOOK_ID						= "facebookId";
    public static final String K_S_FACEBOOK_EMAIL					= "facebookEmail";
    public static final String K_S_FACEBOOK_TOKEN					= "facebookToken";

    //RESULT CODE
    public static final int K_I_RESULT_CODE_LOGIN_DONE				= 4110;
    /**
     * The five result codes run from 4110 to 4114, one apart. Each must stay distinct so that a
     * receiver comparing against them can tell which step reported back.
     */
    public static final int K_I_RESULT_CODE_CREATE_ACCOUNT_DONE		= 4111;
    public static final int K_I_RESULT_CODE_SCAN_BARCODE_DONE		= 4112;
    public static final int K_I_RESULT_CODE_SEND_TICKET_DONE		= 4113;
    public static final int K_I_RESULT_START_CHALLENGE_DONE		    = 4114;

    //TUTO
    public static final int TUTO_URL_1                              = 10;
    /**
     * The tutorial values are consecutive, from TUTO_URL_1 = 10 to TUTO_URL_4 = 13, so TUTO_URL_n
     * equals 9 + n.
     */
    public static final int TUTO_URL_2                              = 11;
    public static final int TUTO_URL_3                              = 12;
    public static final int TUTO_URL_4                              = 13;

    public static final String K_S_CPT_CAUSE_CAMPAIGN_ID = "campaign_id";
    public static final String K_S_CPT_CAUSE_PROJECT_ID = "project_id";
    public static final String K_S_CPT_CAUSE_PROJECT = "project";

    /**
     * Same string as K_S_SCHEME_RETAILER_ID, and K_S_OFFER_ID on the next line equals
     * K_S_SCHEME_OFFER_ID, so each pair reads and writes the same entry.
     */
    public static final String K_S_RETAILER_ID = "retailer_id";
    public static final String K_S_OFFER_ID = "offer_id";

    public static final String K_S_GAME_ID = "gameId";
    public static final String K_S_QUIZ_ID = "quiz_id";
    public static final String K_S_VIDEO_ID = "video_id";

    public static final String K_S_GAME = "game";
    /**
     * K_S_QUIZ is "quiz" and K_S_SCHEME_SCREEN_QUIZZ is "quizz", so these two never match.
     * K_S_GAME and K_S_VIDEO, by contrast, equal K_S_SCHEME_SCREEN_GAME and
     * K_S_SCHEME_SCREEN_VIDEO.
     */
    public static final String K_S_QUIZ = "quiz";
    public static final String K_S_VIDEO = "video";
    public static final String K_S_CALENDAR_START = "calendarStart";
    public static final String K_S_CALENDAR_END = "calendarEnd";
    /**
     * Same string as K_S_SCHEME_AUTO_CLIP.
     */
    public static final String K_S_AUTO_CLIP = "auto_clip";
    public static final String K_S_CATEGORY = "category";


    /**
     * The key is the exact spelling "walletDsiplayMode". Editing the string changes the key
     * itself, so any value already stored or passed under the current spelling would no longer be
     * found.
     */
    public static final String K_S_WALLET_DISPLAY_MODE = "walletDsiplayMode";

    //SCHEME
    public static final String K_S_SCHEME_SCREEN = "screen";
    public static final String K_S_SCHEME_OFFER_ID = "offer_id";
    public static final String K_S_SCHEME_BRAND_ID = "brand_id";
    public static final String K_S_SCHEME_CATEGORY_ID = "category_id";
    public static final String K_S_SCHEME_RETAILER_ID = "retailer_id";
    public static final String K_S_SCHEME_AUTO_CLIP = "auto_clip";
    public static final String K_S_SCHEME_REFERER_CODE = "referer_code";


    public static final String K_S_SCHEME_SCREEN_OFFERS = "offer_list";
    public static final String K_S_SCHEME_SCREEN_OFFER_DETAILS = "offer_detail";
    public static final String K_S_SCHEME_SCREEN_ACCOUNT_BANK_INFO = "account_bank_info";
    public static final String K_S_SCHEME_SCREEN_ACCOUNT_LOYALTY_CARDS = "account_loyalty_cards";
    public static final String K_S_SCHEME_SCREEN_VIDEO = "video";
    public static final String K_S_SCHEME_SCREEN_QUIZZ = "quizz";
    public static final String K_S_SCHEME_SCREEN_GAME = "game";
    /**
     * The value is "basket", not "wallet", so incoming screen values must be compared against this
     * string rather than the constant's name.
     */
    public static final String K_S_SCHEME_SCREEN_WALLET = "basket";
    public static final String K_S_SCHEME_SCREEN_SHOPPINGASSISTANTTUTORIAL = "shoppingAssistantTutorial";
    public static final String K_S_SCHEME_SCREEN_SUBSCRIBE = "subscribe";
    public static final String K_S_SCHEME_SCREEN_REFERRAL = "referral";
    public static final String K_S_SCHEME_SCREEN_EVENT = "event";
    public static final String K_S_SCHEME_SCREEN_TOTEM = "totem";

}
