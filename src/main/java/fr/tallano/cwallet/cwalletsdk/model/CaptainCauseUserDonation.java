package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class CaptainCauseUserDonation extends CwalletModel {
	private static final long serialVersionUID = 1L;

	public CaptainCauseUserDonation(){
		super();
		userId = "";
		cnUserId = "";
		donation = new CaptainCauseAmount();
	}

	public CaptainCauseUserDonation(JSONObject json){
		// Missing or JSON-null "id" and "client_identification" both become empty strings, never
		// null.
		userId = CaptainCauseUserDonation.optString(json, "id", "");
		cnUserId = CaptainCauseUserDonation.optString(json, "client_identification", "");
		// A missing or non-object "amount_distributed_in_campaign" leaves donation null, while the
		// no-argument constructor always supplies an empty amount, so callers must handle both.
		donation = json.optJSONObject("amount_distributed_in_campaign") != null ? new CaptainCauseAmount(json.optJSONObject("amount_distributed_in_campaign")) : null;
	}

    private String userId;
    public String getUserId() {
        return userId;
    }

    private String cnUserId;
    public String getCnUserId() {
        return cnUserId;
    }

    private CaptainCauseAmount donation;
    public CaptainCauseAmount getDonation() {
        return donation;
    }

}
