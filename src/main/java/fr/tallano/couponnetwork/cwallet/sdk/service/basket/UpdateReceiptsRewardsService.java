/*
 * Adds snapshots to an existing receipt. run() sends a PUT to members/{customer
 * id}/receipts/{ticket id} with the images array under snapshots in the body. On success it only
 * calls response().
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.UpdateReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateReceiptsRewardsService extends CWalletService<UpdateReceiptsRewardsServiceListener> {

    private String    mTicketId;
	  private JSONArray    mAryImg;

    public UpdateReceiptsRewardsService(Context context, String ticketId, JSONArray arrayImages, UpdateReceiptsRewardsServiceListener listener) {
        super(context, listener);

        mTicketId = ticketId;
        mAryImg = arrayImages;
    }


	@Override
	public void requestSucceed(Object response) {
		mListener.response();
	}

	@Override
	public void run() {

		try {
			JSONObject params = new JSONObject();
			params.put("snapshots", mAryImg);
            // The ticket id is appended to the path as given, without URL encoding; a null id
            // becomes the text "null".
            String url = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/receipts/" + mTicketId;
            callService(url, HTTPCaller.HTTPMethod.PUT, params);

		} catch (Exception e) {
			// Setup errors are reported to the listener directly rather than through
			// requestFailed.
			ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

			arrExceptions.add(new CWalletException(e));
			mListener.onServiceFailed(arrExceptions);
		}

	}
}
