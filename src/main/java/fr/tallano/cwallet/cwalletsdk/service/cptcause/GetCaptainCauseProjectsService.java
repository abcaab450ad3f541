/*
 * Lists every project of one Captain Cause campaign with a GET on campaigns/<id>/projects, and
 * hands the listener a CaptainCauseProjects collection. run sends an empty parameter object and
 * routes any exception to onServiceFailed as a one-element CWalletException list. requestSucceed
 * expects a JSON array response and converts it entry by entry.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProject;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProjects;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseProjectsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCaptainCauseProjectsService extends CWalletService<GetCaptainCauseProjectsServiceListener> {

	private final String mCampaignId;

	public GetCaptainCauseProjectsService(Context context, String campaignId, GetCaptainCauseProjectsServiceListener listener) {
		super(context, listener);
		mCampaignId = campaignId;
		setIsCptCauseService(true);
	}

	@Override
	public void run() {
		try {
			JSONObject parameters = new JSONObject();

			callService("campaigns/" + mCampaignId + "/projects", HTTPCaller.HTTPMethod.GET, parameters);
		}
		catch (Exception exception) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(exception));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		CaptainCauseProjects projects = new CaptainCauseProjects();
		JSONArray jProjects = (JSONArray)response;
		// Entries are added in array order, so an empty array yields an empty collection, and
		// three entries yield three projects at indexes 0 to 2.
		for (int i = 0; i < jProjects.length(); i++) {
			// optJSONObject returns null for an entry that is not a JSON object, and that null is
			// passed to the project constructor as is.
			JSONObject project = jProjects.optJSONObject(i);
			projects.add(new CaptainCauseProject(project));
		}
		mListener.response(projects);
	}
}
