/*
 * Fetches a single project of a Captain Cause campaign with a GET on
 * campaigns/<campaignId>/projects/<projectId>, and passes the resulting CaptainCauseProject to the
 * listener. run sends an empty parameter object. Exceptions raised while building or sending the
 * call become a one-element CWalletException list given to onServiceFailed. requestSucceed casts
 * the response to a JSON object and wraps it in the model.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProject;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseProjectServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCaptainCauseProjectService extends CWalletService<GetCaptainCauseProjectServiceListener> {

	private final String mCampaignId;
	private final String mProjectId;

	public GetCaptainCauseProjectService(Context context, String campaignId, String projectId, GetCaptainCauseProjectServiceListener listener) {
		super(context, listener);
		mCampaignId = campaignId;
		mProjectId = projectId;
		setIsCptCauseService(true);
	}

	@Override
	public void run() {
		try {
			JSONObject parameters = new JSONObject();

			// Both ids are concatenated unescaped, so campaignId "12" and projectId "7" give
			// campaigns/12/projects/7.
			callService("campaigns/" + mCampaignId + "/projects/" + mProjectId, HTTPCaller.HTTPMethod.GET, parameters);
		}
		catch (Exception exception) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(exception));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		CaptainCauseProject project = new CaptainCauseProject((JSONObject)response);
		mListener.response(project);
	}
}
