/*
 * Uploads the offers kept in an offline basket by POSTing the JSON array built by
 * getJSONArrayOffers to members/{customerId}/basket, the same endpoint used to add a single offer.
 * Success is reported to the listener with no data.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.SynchronyBasketServiceListener;

import java.util.ArrayList;

/**
 * Service to Synchronize a basket data of the user
 */
public class SynchronyBasketService extends CWalletService<SynchronyBasketServiceListener> {

    private BasketsOffLine mBasketItemOffLines;

    /**
     * Constructor with context, offline basket items and listener
     *
     * @param context
     * @param basketItemOffLines
     * @param listener
     */
    public SynchronyBasketService(final Context context, final BasketsOffLine basketItemOffLines, final SynchronyBasketServiceListener listener) {
        super(context, listener);
        mBasketItemOffLines = basketItemOffLines;
    }

    @Override
    public void run() {
        /* Create post body */
        try {
            // The array is produced from the stored BasketsOffLine at run() time, not in the
            // constructor. The JSONArray overload of callService sends it as the request body.
            this.callService("members/" + AuthenticationManager.with(this.getContext()).getCustomerId() + "/basket", HTTPCaller.HTTPMethod.POST, mBasketItemOffLines.getJSONArrayOffers());
        } catch (Exception e) {
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            // Errors from building the array or reading the customer id are passed directly to the
            // listener rather than through requestFailed.
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }
}
