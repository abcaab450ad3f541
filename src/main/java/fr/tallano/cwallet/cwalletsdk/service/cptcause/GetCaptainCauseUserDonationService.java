/*
 * Looks up the current user's donation record for a Captain Cause campaign with a GET on
 * campaigns/<id>/users/, identifying the user through the customer id held by
 * AuthenticationManager. run builds the parameters and reports any exception to onServiceFailed as
 * a one-element CWalletException list. requestSucceed always ends by calling the listener with a
 * donation object. It is built from the first array entry when there is one, and is otherwise
 * empty.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseUserDonation;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseUserDonationServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCaptainCauseUserDonationService extends CWalletService<GetCaptainCauseUserDonationServiceListener> {

	private final String mCampaignId;

	public GetCaptainCauseUserDonationService(Context context, String campaignId, GetCaptainCauseUserDonationServiceListener listener) {
		super(context, listener);
		mCampaignId = campaignId;
		setIsCptCauseService(true);
	}

	@Override
	public void run() {
		try {
			JSONObject parameters = new JSONObject();

			int customerId = AuthenticationManager.with(getContext()).getCustomerId();
			// A customer id of -1 is treated as no customer, so the client_identification
			// parameter is left out rather than sent as -1.
			if (customerId != -1)
				parameters.put("client_identification", customerId);

			// The path keeps a trailing slash, e.g. campaign "5" gives campaigns/5/users/.
			callService("campaigns/" + mCampaignId + "/users/", HTTPCaller.HTTPMethod.GET, parameters);
		}
		catch (Exception exception) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(exception));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// Starts from an empty donation so the listener still gets an object when the array is
		// empty or reading it fails.
		CaptainCauseUserDonation userDonation = new CaptainCauseUserDonation();

		try {
			JSONArray jUserDonations = (JSONArray)response;
			// Only index 0 is read; any further entries in the array are ignored.
			if (jUserDonations.length() > 0)
				userDonation = new CaptainCauseUserDonation((JSONObject)jUserDonations.get(0));
		} catch (JSONException e) {
			// A JSONException is only logged, and the empty default donation is still delivered
			// below.
			e.printStackTrace();
		}

		mListener.response(userDonation);
	}
}
