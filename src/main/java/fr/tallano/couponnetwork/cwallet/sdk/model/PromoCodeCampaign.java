/*
 * Describes a promo code campaign through getters only; both constructors ignore their input,
 * isEnabled returns false and every other getter returns null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.Date;

import org.json.JSONObject;

public class PromoCodeCampaign extends CwalletModel {

	private static final long serialVersionUID = 1L;

	public PromoCodeCampaign()
	{

	}

	public PromoCodeCampaign(JSONObject jcamp)
	{

	}

	public boolean isEnabled() {
		return false;
	}

	public String getId() {
		return null;
	}

	public String getName() {
		return null;
	}

	public Date getCreatedDate() {
		return null;
	}

	public Date getUpdatedDate() {
		return null;
	}

	public Date getStartedDate() {
		return null;
	}

	public Date getEndedDate() {
		return null;
	}

	public String getUrl() {
		return null;
	}

	public String getBrandId() {
		return null;
	}
}
