/*
 * Adds receipt images to an existing receipt by sending a PUT to
 * members/{customerId}/receipts/{ticketId} with a JSON object that holds only the snapshots array.
 * The listener gets a bare completion callback when the request succeeds.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.UpdateReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateReceiptsRewardsService extends CWalletService<UpdateReceiptsRewardsServiceListener> {

    private JSONArray mAryImg ;
    /**
     * Receipt id appended as the last path segment of the endpoint.
     */
    private String mTicketId;


    /**
     * Constructor with context, ticketId, receipt images and listener
     *
     * @param context
     * @param ticketId
     * @param img
     * @param listener
     */
    public UpdateReceiptsRewardsService(final Context context,
                                        final String ticketId,
                                        final JSONArray img,
                                        final UpdateReceiptsRewardsServiceListener listener) {
        super(context, listener);
        mTicketId= ticketId;
        mAryImg= img;
    }

    @Override
    public void run() {
        /* Create put body */
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("snapshots",  mAryImg);
            // PUT is not one of the methods turned into a query string, so the object goes out as
            // the body. By string concatenation, a null ticket id would be appended as the text
            // null.
            this.callService("members/" + AuthenticationManager.with(this.getContext()).getCustomerId() + "/receipts/" + this.mTicketId , HTTPCaller.HTTPMethod.PUT, jsonObject);
        } catch (Exception e) {
            // Errors from building the body or reading the customer id reach the listener
            // directly; callService failures go through requestFailed.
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
