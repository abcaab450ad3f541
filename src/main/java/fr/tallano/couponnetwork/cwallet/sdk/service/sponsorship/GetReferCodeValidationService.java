/*
 * Asks the server whether a sponsorship refer code exists and passes the answer to a
 * GetReferCodeValidationServiceListener as a boolean. run sends the code given at construction as
 * the sponsoring_code parameter of a GET call. requestSucceed reads the exists field of the JSON
 * reply. Any exception raised while building or issuing the request reaches onServiceFailed as a
 * one-element list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.listeners.GetReferCodeValidationServiceListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Service dedicated getting the referer code validation.
 *
 */
public class GetReferCodeValidationService extends CWalletService<GetReferCodeValidationServiceListener> {

	private final String referCode;

	/**
	 * Get the validation of a refer code with there http call
	 * 
	 * @param context
	 * @param listener
	 * @param pRefereCode
	 */
	public GetReferCodeValidationService(Context context, GetReferCodeValidationServiceListener listener, String pRefereCode) {
		super(context, listener);

		this.referCode = pRefereCode;
	}

	@Override
	public void run() {
		try {
			// Parameters
			JSONObject params = new JSONObject();
			params.put("sponsoring_code", this.referCode);

			// Invoke service
			callService("sponsorship/referer_code_validation", HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// Stays false when exists is missing or not a boolean, so a malformed reply reaches the
		// listener as an unknown code rather than as a failure.
		boolean responseBool = false;
		try {
			JSONObject responseJSON = (JSONObject) response;
			responseBool = responseJSON.getBoolean("exists");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mListener.response(responseBool);
	}
	
}
