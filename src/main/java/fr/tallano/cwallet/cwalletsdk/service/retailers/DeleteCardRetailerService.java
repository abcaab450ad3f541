/*
 * Sends an HTTP DELETE for one of the signed-in member's holders, with a path built from the
 * stored customer id and the card id given at construction. Any exception raised while building or
 * issuing the call is wrapped in a one-element list and passed to onServiceFailed. On success the
 * listener's no-argument response is called.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.retailers.listners.UpdateCardRetailerServiceListener;

import java.util.ArrayList;

public class DeleteCardRetailerService extends CWalletService<UpdateCardRetailerServiceListener> {

    /**
     * Holder id used as given as the last path segment.
     */
    private String mCardId;

    public DeleteCardRetailerService(Context context, String cardId, UpdateCardRetailerServiceListener listener) {
        super(context, listener);
        mCardId = cardId;
    }

    @Override
    public void run() {

        try {
            callService(
                    "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/holders/" + mCardId,
                    HTTPCaller.HTTPMethod.DELETE
            );
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }

    }

    @Override
    public void requestSucceed(Object response) {
        // The response body is ignored, and success alone is reported.
        mListener.response();
    }
}
