/*
 * Creates or updates one of the logged-in member's holders for a retailer. run puts the retailer
 * id, the reference and the balance and consent flags into a JSON body. When a card id is given,
 * it sends the body with PATCH to members/{customerId}/holders/{cardId}; otherwise it uses POST to
 * members/{customerId}/holders. Exceptions raised during this are wrapped in a one-element list
 * for onServiceFailed. Success only triggers the listener's no-argument response, and the returned
 * data is not read.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.UpdateCardRetailerServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class UpdateCardRetailerService extends CWalletService<UpdateCardRetailerServiceListener> {

	private String		mRetailerId;
	private String		mCardId;
	private String		mRef;
	private boolean		mUseBalance;
	private boolean		mUseConsent;

	public UpdateCardRetailerService(Context context, String retailerId, String cardId, String ref, boolean useBalance, boolean useConsent, UpdateCardRetailerServiceListener listener) {
		super(context, listener);
		
		mRetailerId = retailerId;
		mCardId = cardId;
		mRef = ref;
		mUseBalance = useBalance;
		mUseConsent = useConsent;
	}

	@Override
	public void run() {
		try {
			
			JSONObject body = new JSONObject();
			// JSONObject.put removes the key when the value is null, so a null retailer id or ref
			// is left out of the body instead of being sent as null.
			body.put("retailer_id", mRetailerId);
			body.put("ref", mRef);
			body.put("use_retailer_balance", mUseBalance);
			body.put("consent_data_collection", mUseConsent);
			
			int customerId = AuthenticationManager.with(getContext()).getCustomerId();
			
			// an existing card is updated, otherwise a new one is created
			if (mCardId != null && !mCardId.isEmpty()) {
				
				String path = "members/" + customerId + "/holders/" + mCardId;
				callService(path, HTTPCaller.HTTPMethod.PATCH, body);
				
			} else {
				
				String path = "members/" + customerId + "/holders";
				callService(path, HTTPCaller.HTTPMethod.POST, body);
				
			}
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
