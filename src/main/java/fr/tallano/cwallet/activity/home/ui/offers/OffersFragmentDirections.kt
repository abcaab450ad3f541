/*
 * Builds navigation requests for moves out of the offers screen. Each companion factory wraps its
 * arguments in a small NavDirections value. That value's actionId names the navigation-graph
 * action, and its arguments getter packs the fields into a Bundle under fixed string keys. Callers
 * pass the result to a NavController, which reads both properties, and the receiving screen must
 * read the same keys. Object arguments are stored as Parcelable or Serializable, chosen by a
 * runtime type check.
 */
package fr.tallano.cwallet.activity.home.ui.offers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.model.Interstitial
import fr.tallano.cwallet.cwalletsdk.model.Offer
import java.io.Serializable

/**
 * The constructor is private, so the class is never instantiated. Only the companion factories are
 * used, and the concrete direction types stay hidden behind the NavDirections return type.
 */
class OffersFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal arguments compare equal. If only retailerId and
   * offerId are given, e.g. ("r", "o"), the bundle also gets mainCTAEnabled true, autoClip false
   * and categoryId 0 from the defaults.
   */
  private data class ActionOffersFragmentToOfferDetailsFragment(
    public val retailerId: String,
    public val offerId: String,
    public val mainCTAEnabled: Boolean = true,
    public val autoClip: Boolean = false,
    public val categoryId: Int = 0,
    public val programId: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_offerDetailsFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, so a receiver that changes one bundle never affects
        // the direction object or later reads.
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        result.putString("offerId", this.offerId)
        result.putBoolean("mainCTAEnabled", this.mainCTAEnabled)
        result.putBoolean("autoClip", this.autoClip)
        result.putInt("categoryId", this.categoryId)
        result.putString("programId", this.programId)
        return result
      }
  }

  private data class ActionOffersFragmentToVideoBonusFragment(
    public val retailerId: String,
    public val offer: Offer
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_videoBonusFragment

    /**
     * The casts below are written against the static Offer type, hence the suppressed warning. The
     * reflection check picks which branch runs, so only the cast that matches Offer's real
     * supertypes executes.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
          result.putParcelable("offer", this.offer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
          result.putSerializable("offer", this.offer as Serializable)
        } else {
          // Reached only if Offer implements neither interface. The failure shows up when the
          // arguments are read during navigation, not when the direction is created.
          throw UnsupportedOperationException(Offer::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Packs its arguments the same way as the video bonus direction, under the same two keys; only
   * the action id differs.
   */
  private data class ActionOffersFragmentToQuizBonusFragment(
    public val retailerId: String,
    public val offer: Offer
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_quizBonusFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("retailerId", this.retailerId)
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
          result.putParcelable("offer", this.offer as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
          result.putSerializable("offer", this.offer as Serializable)
        } else {
          throw UnsupportedOperationException(Offer::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionOffersFragmentToWebviewFragment(
    public val webContentType: Int,
    public val isModal: Boolean = false,
    public val url: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_webviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("webContentType", this.webContentType)
        result.putBoolean("isModal", this.isModal)
        // When url is left null, the key is still written, holding null, so the receiver finds the
        // key present.
        result.putString("url", this.url)
        return result
      }
  }

  private data class ActionOffersFragmentToInterstitialFragment(
    public val interstitial: Interstitial
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_interstitialFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This direction has no retailerId, so the bundle holds just the one object under the
        // interstitial key.
        if (Parcelable::class.java.isAssignableFrom(Interstitial::class.java)) {
          result.putParcelable("interstitial", this.interstitial as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Interstitial::class.java)) {
          result.putSerializable("interstitial", this.interstitial as Serializable)
        } else {
          throw UnsupportedOperationException(Interstitial::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionOffersFragmentToCheckOfferFragment(
    public val offer: Offer?,
    public val offerScan: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_checkOfferFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // offer may be null, and the nullable casts let a null pass through to the bundle. The
        // offer key is therefore written even when there is no offer, and offerScan is added after
        // it.
        if (Parcelable::class.java.isAssignableFrom(Offer::class.java)) {
          result.putParcelable("offer", this.offer as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Offer::class.java)) {
          result.putSerializable("offer", this.offer as Serializable?)
        } else {
          throw UnsupportedOperationException(Offer::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("offerScan", this.offerScan)
        return result
      }
  }

  companion object {
    public fun actionOffersFragmentToOfferDetailsFragment(
      retailerId: String,
      offerId: String,
      mainCTAEnabled: Boolean = true,
      autoClip: Boolean = false,
      categoryId: Int = 0,
      programId: String = ""
    ): NavDirections = ActionOffersFragmentToOfferDetailsFragment(retailerId, offerId,
        mainCTAEnabled, autoClip, categoryId, programId)

    public fun actionOffersFragmentToVideoBonusFragment(retailerId: String, offer: Offer):
        NavDirections = ActionOffersFragmentToVideoBonusFragment(retailerId, offer)

    public fun actionOffersFragmentToQuizBonusFragment(retailerId: String, offer: Offer):
        NavDirections = ActionOffersFragmentToQuizBonusFragment(retailerId, offer)

    /**
     * No arguments travel with this move; the receiver gets only the action id.
     */
    public fun actionOffersFragmentToLoyaltyCardsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_offersFragment_to_loyaltyCardsFragment)

    public fun actionOffersFragmentToWebviewFragment(
      webContentType: Int,
      isModal: Boolean = false,
      url: String? = null
    ): NavDirections = ActionOffersFragmentToWebviewFragment(webContentType, isModal, url)

    public fun actionOffersFragmentToInterstitialFragment(interstitial: Interstitial):
        NavDirections = ActionOffersFragmentToInterstitialFragment(interstitial)

    /**
     * Like the loyalty cards move, this carries no bundle data, only the search action id.
     */
    public fun actionOffersFragmentToOffersSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_offersFragment_to_offersSearchFragment)

    /**
     * offerScan defaults to false, so a caller passing only an offer, or null, gets a direction
     * with offerScan false.
     */
    public fun actionOffersFragmentToCheckOfferFragment(offer: Offer?, offerScan: Boolean = false):
        NavDirections = ActionOffersFragmentToCheckOfferFragment(offer, offerScan)
  }
}
