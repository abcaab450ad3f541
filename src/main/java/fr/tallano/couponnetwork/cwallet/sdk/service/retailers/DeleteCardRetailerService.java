/*
 * Deletes one of the logged-in member's holders by sending a DELETE to
 * members/{customerId}/holders/{cardId}. run builds that path and passes it to the inherited
 * callService. Any exception raised while doing so is wrapped in a one-element CWalletException
 * list and reported through onServiceFailed. On success, requestSucceed ignores the returned data
 * and signals completion through the listener's no-argument response.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.UpdateCardRetailerServiceListener;

import java.util.ArrayList;

public class DeleteCardRetailerService extends CWalletService<UpdateCardRetailerServiceListener> {

	private String		mCardId;

	public DeleteCardRetailerService(Context context, String cardId, UpdateCardRetailerServiceListener listener) {
		super(context, listener);
		mCardId = cardId;

	}

	@Override
	public void run() {
		try {
			String path = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/holders/" + mCardId;

			callService(path, HTTPCaller.HTTPMethod.DELETE);
		} catch (Exception ex) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(ex));

			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object data) {
		mListener.response();
	}
}
