/*
 * Holds one sponsorship campaign read from a JSON object: a delay, an offer id and an amount for
 * the referer and for the referee, and a title. Every field starts at a default, and a missing key
 * leaves that default in place. Only a wholly empty object marks the campaign as not valid.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class SponsorshipCampaign extends CwalletModel {
    private boolean validCampaign = true;
    private int delay = 0;
    private String refererOfferId = "";
    private String refereeOfferId = "";
    private double refererAmount = 0;
    private double refereeAmount = 0;
    private String title = "";

    public SponsorshipCampaign() {
    }

    public SponsorshipCampaign(JSONObject jsonObject) {

        // An object with no keys still goes through the parsing below, so the getters return the
        // defaults along with a false validity flag.
        if (jsonObject.length() == 0) {
            validCampaign = false;
        }
        // The delay comes in as text and is parsed here. A non-numeric value throws
        // NumberFormatException out of the constructor, because nothing catches it.
        delay = Integer.valueOf(optString(jsonObject, "delay", "0"));
        refererOfferId = optString(jsonObject, "referer_offer_id", "");
        refereeOfferId = optString(jsonObject, "referee_offer_id", "");
        refererAmount = Double.parseDouble(optString(jsonObject, "referer_amount", "0"));
        refereeAmount = Double.parseDouble(optString(jsonObject, "referee_amount", "0"));
        title = optString(jsonObject, "title", "");
    }

    public boolean isValidCampaign() {
        return validCampaign;
    }

    public String getRefererOfferId() {
        return refererOfferId;
    }

    public String getRefereeOfferId() {
        return refereeOfferId;
    }

    public double getRefererAmount() {
        return refererAmount;
    }

    public double getRefereeAmount() {
        return refereeAmount;
    }

    public String getTitle() {
        return title;
    }

    public int getDelay() {
        return delay;
    }
}
