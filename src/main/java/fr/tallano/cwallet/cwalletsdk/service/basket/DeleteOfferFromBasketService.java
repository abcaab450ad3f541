/*
 * Removes a basket entry by sending a DELETE to members/{customerId}/basket, identifying the entry
 * by the stored id under the reward_id key. Completion is reported to the listener without reading
 * the response.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.DeleteOfferFromBasketServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Service to delete an offer from the user basket
 */
public class DeleteOfferFromBasketService extends CWalletService<DeleteOfferFromBasketServiceListener> {

    String mBasketItemId;

    /**
     * Constructor with context, basketItemId and listener
     *
     * @param context
     * @param basketItemId
     * @param listener
     */
    public DeleteOfferFromBasketService(final Context context, final String basketItemId, final DeleteOfferFromBasketServiceListener listener) {
        super(context, listener);
        mBasketItemId = basketItemId;
    }

    @Override
    public void run() {
        try {
            final JSONObject jsonObject = new JSONObject();
            // Because the method is DELETE, callService does not send this object as a body. It
            // turns it into a URL query string, adding pf=android and, when the app's package
            // version is found, va, with each key and value URL-encoded as UTF-8.
            jsonObject.put("reward_id",  mBasketItemId);

            this.callService("members/" + AuthenticationManager.with(this.getContext()).getCustomerId() + "/basket", HTTPCaller.HTTPMethod.DELETE, jsonObject);
        } catch (Exception e) {
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }
}
