/*
 * Sends named events to Firebase Analytics through one instance that `init` fetches and holds.
 * `init` gets the instance and turns collection on. Until `init` has run, `logEvent` still writes
 * to logcat, but the null-safe call skips sending. Event names come from the `FAnalyticsEvent`
 * strings. The object also exposes an enum of source labels and a set of string constants, none of
 * which `logEvent` reads itself.
 */
package fr.tallano.cwallet.service.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

object FAnalyticsService {
    private const val LOG_TAG = "FAnalyticsService"

    /**
     * Null until `init` runs; each later `init` call replaces the held reference.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        Log.d(LOG_TAG, "Initializing Firebase Analytics")
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Collection is switched on every time `init` runs.
        this.firebaseAnalytics?.setAnalyticsCollectionEnabled(true)
    }

    fun logEvent(event: FAnalyticsEvent, params: Bundle? = null) {
        // The `Bundle` prints through its `toString`, and this log line runs even when Firebase
        // was never initialized.
        Log.d(LOG_TAG, "Logging event: '${event.value}' params: '$params'")
        firebaseAnalytics?.logEvent(event.value, params)
    }

    /**
     * Short labels for where an action came from; nothing in this file reads them.
     */
    enum class FAnalyticsEventSource(val value: String) {
        HOME_PAGE("HP"), ONBOARDING("Onboarding"), PROFILE("Profil")
    }

    /**
     * `logEvent` sends `value`, not the enum name. Renaming a constant leaves the reported event
     * unchanged, but editing a string reports the event under a new name.
     */
    enum class FAnalyticsEvent(val value: String) {
        SELECT_RETAILER("Retailer_Offers"),
        SELECT_CHALLENGES_RETAILER("Retailer_Challenges"),
        SPOTLIGHT_VIEW("Screen_Spotlight"),
        SELECT_SPOTLIGHT("Spotlight"),
        HOME_PAGE_VIEW("HP"),
        HOME_PAGE_ERROR("HP_Error"),
        SELECT_CATEGORY("Category"),
        CLIP_OFFER("Clip"),
        LAUNCH_WALLET("Wallet"),
        SELECT_OFFERS_TAB("Tabbar_Offres"),
        SELECT_CHALLENGES_TAB("Tabbar_Challenges"),
        SELECT_GAMES_TAB("Tabbar_Bonsplans"),
        INREAD_COVER_VIEW("Screen_inreadcover"),
        SELECT_INREAD_COVER("Inreadcover"),
        SELECT_OFFER("Offer"),
        BONUS_ALERT("Reward"),
        OFFER_DETAILS_VIEW("Screen_Offer"),
        SHARE("Share"),
        CHECK_OFFER_CLICKED("verifier_avant_achat"),
        BONUS_QUIZ_CLICKED("Quizz"),
        BONUS_VIDEO_CLICKED("Video"),
        LOYALTY_CARDS_VIEW("Cartefid"),
        ADD_LOYALTY_CARD("Ajouter_Cartefid"),
        LOYALTY_CARD_ADDED("Ajout_CarteFid_yes"),
        GAMES_VIEW("Screen_BonsPlans"),
        SELECT_GAME("BonPlan"),
        GAME_DETAILS_VIEW("Screen_BonPlan"),
        PLAY_GAME("Participants_BonPlan"),
        WALLET_VIEW("Screen_Wallet"),
        REFUND_BUTTON_CLICKED("Step1_Submission"),
        REFUND_VIEW("Screen_Step2_Submission"),
        CAPTURE_RECEIPTS_VIEW("Screen_Step3_Submission"),
        RECEIPTS_SENT_VIEW("Screen_Step4_Submission"),
        SIGNUP_LATER_CLICKED("Signup_later"),
        SIGNUP_EMAIL_VIEW("Screen_createform_email_1"),
        SIGNUP_PASSWORD_VIEW("Screen_createform_email_2"),
        SIGNUP_PREFERENCES_VIEW("Screen_createform_email_3"),
        SIGNUP_CONFIRMATION_VIEW("Screen_createform_email_4"),
        PERSONALIZED_OFFERS_OPTIN("Notifications_personnalised"),
        NEWSLETTER_OPTIN("Notifications_newsletter"),
        PUSH_NOTIFICATION_OPTIN("Notifications_push"),
        PUSH_NOTIFICATION_REFUND_OPTIN("Notifications_push_refund"),
        ACCOUNT_LOYALTY_CARDS_CLICKED("Cartes_de_fidélité"),
        ACCOUNT_CONTACT_US_CLICKED("Service_client"),
        ACCOUNT_FAQ_CLICKED("Service_client_FAQ"),
        ACCOUNT_TUTORIAL_CLICKED("Service_client_CCM"),
        ONBOARDING_FIRST_VIEW("Tuto_1"),
        ONBOARDING_SECOND_VIEW("Tuto_2"),
        ONBOARDING_THIRD_VIEW("Tuto_3"),
        ONBOARDING_FOURTH_VIEW("Tuto_4"),
        SPONSORSHIP_VIEW("Screen_Referafriend"),
        SPONSORSHIP_COPY_BUTTON_CLICKED("Copy_code_Referafriend"),
        SPONSORSHIP_SHARE_BUTTON_CLICKED("Share_code_Referafriend"),
        SELECT_SEARCH("Homepage_Search"),
        SEARCH_SCREEN("Screen_Search"),
        SEARCH_BAR("Search_Page_Search_Bar"),
        SEARCH_PERFORMED("Search_Performed")
    }

    /**
     * Plain string constants for callers. `SELECT_CHALLENGES_RETAILER` and
     * `SELECT_OFFERS_RETAILER` repeat the strings of `FAnalyticsEvent.SELECT_CHALLENGES_RETAILER`
     * and `SELECT_RETAILER`. Nothing ties the two copies together, so editing one leaves the other
     * as it was.
     */
    const val IMPORT = "Import"
    const val OFFER = "Offer"
    const val CANAL = "Canal"
    const val PAGE = "Page"
    const val CATEGORY = "Category"
    const val ID = "ID"
    const val NAME = "Name"
    const val PHOTO = "Photo"
    const val BON_PLAN = "BonPlan"
    const val SPOTLIGHT = "Spotlight"
    const val RETAILER = "Retailer"
    const val SOURCE_IMAGE = "Source_Image"
    const val STATUS = "Status"
    const val SELECT_CHALLENGES_RETAILER = "Retailer_Challenges"
    const val SELECT_OFFERS_RETAILER = "Retailer_Offers"

    /**
     * Lowercase, unlike the other constants; the exact string is what gets sent, so its case must
     * be kept.
     */
    const val SEARCH_PERFORMED_SEARCH_QUERY = "search_query"
}
