/*
 * Models a promo code and its PromoCodeCampaign as a set of getters. Both constructors leave the
 * object without state, the JSON argument is not read, and each getter returns null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * All informations about a promo code
 *
 */
public class PromoCode extends CwalletModel {

	private static final long serialVersionUID = 1L;

	public PromoCode()
	{

	}

	public PromoCode(JSONObject jobj)
	{

	}

	public String getId() {
		return null;
	}

	public Date getCreateDate() {
		return null;
	}

	public Date getUpdateDate() {
		return null;
	}

	public Date getExpiredDate() {
		return null;
	}

	public String getStatus() {
		return null;
	}

	public String getClearingBarcode() {
		return null;
	}

	public PromoCodeCampaign getCampaign() {
		return null;
	}

	public String getCampaignId() {
		return null;
	}

	public String getPromoCodeValue() {
		return null;
	}

	public String getPictureUrl() {
		return null;
	}

	public String getCode() {
		return null;
	}

	public String getUserCap() {
		return null;
	}

}
