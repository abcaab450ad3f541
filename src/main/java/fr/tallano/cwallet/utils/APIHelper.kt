/*
 * Wraps two SDK calls for a CWalletActivity in callback form. loadOffer fetches one offer and
 * passes it to completion; clipOffer adds an offer to the basket, then reloads it through
 * loadOffer. Failure paths hide the activity's loading indicator and show an error, while success
 * paths leave hiding it to completion.
 */
package fr.tallano.cwallet.utils

import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.AddOfferInBasketListener
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindOfferListener
import fr.tallano.cwallet.cwalletsdk.model.Baskets
import fr.tallano.cwallet.cwalletsdk.model.Offer
import fr.tallano.cwallet.extension.showError

class APIHelper {
    companion object {

        fun loadOffer(
            activity: CWalletActivity,
            retailerId: String,
            offerId: String,
            completion: ((Offer) -> Unit)
        ) {
            CwalletFrSDK.with(activity).findOffer(
                retailerId,
                offerId,
                object : FindOfferListener {
                    override fun onFindOfferSucceed(offer: Offer) {
                        completion(offer)
                    }

                    // completion is not called here, so the caller sees only the error; the
                    // message is null when e is null.
                    override fun onFindOfferFailed(offer: Offer?, e: CWalletException?) {
                        activity.hideLoading()
                        activity.showError(e?.message)
                    }
                }
            )
        }

        fun clipOffer(activity: CWalletActivity, retailerId: String, offer: Offer, completion: ((Offer) -> Unit)) {
            CwalletFrSDK.with(activity).addOfferInBasket(
                offer,
                retailerId,
                object : AddOfferInBasketListener {
                    // The offer is fetched again so completion gets the SDK's updated state rather
                    // than the offer passed in. If that fetch fails, completion never runs.
                    override fun onAddOfferInBasketSucceed() {
                        loadOffer(activity, retailerId, offer.offerId) {
                            completion(it)
                        }
                    }

                    // Offline add: completion still gets the original offer, then the no-network
                    // error is shown.
                    override fun onAddOfferInBasketOffLineSucceed(baskets: Baskets?) {
                        completion(offer)
                        activity.hideLoading()
                        activity.showError(activity.getString(R.string.error_no_network))
                    }

                    // Unlike a failure in loadOffer, completion still runs here with the unchanged
                    // offer before the error appears.
                    override fun onAddOfferInBasketFailed(e: CWalletException?) {
                        completion(offer)
                        activity.hideLoading()
                        activity.showError(e?.message)
                    }
                }
            )
        }
    }
}
