package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

/**
 * Représente une campagne sponsorship dans le cWallet.
 *
 */
public class SponsorshipCampaign extends CwalletModel {
    private boolean validCampaign = true;
    private int delay;
    private String refererOfferId, refereeOfferId, title;
    private double refererAmount, refereeAmount ;

    /**
     * Constructeur vide.
     */
    public SponsorshipCampaign() {
        delay = 0;
        refererOfferId = "";
        refereeOfferId = "";
        refererAmount = 0;
        refereeAmount = 0;
        title = "";
    }

    /**
     * Constructeur en fonction d'un JSONObject de campagne.
     *
     * @param jsonObject JSONObject de campagne
     */
    public SponsorshipCampaign(JSONObject jsonObject) {
        // An empty object marks the campaign invalid, though fields are still filled with
        // defaults.
        if(jsonObject.length()==0){
           validCampaign = false;
        }

        // Values are read as strings and parsed, so a non-numeric delay or amount throws
        // NumberFormatException.
        delay = Integer.valueOf(optString(jsonObject, "delay", "0"));
        refererOfferId = optString(jsonObject, "referer_offer_id", "");
        refereeOfferId = optString(jsonObject, "referee_offer_id", "");
        refererAmount = Double.parseDouble(optString(jsonObject, "referer_amount", "0"));
        refereeAmount = Double.parseDouble(optString(jsonObject, "referee_amount", "0"));
        title = optString(jsonObject, "title", "");
    }

    public boolean isValidCampaign(){
        return validCampaign;
    }

    /**
     * retourne id du coffre de l'ambassadeur
     * @return id du coffre
     */
    public String getRefererOfferId(){
        return refererOfferId;
    }

    /**
     * retourne id du coffre de l'invité
     * @return id du coffre
     */
    public String getRefereeOfferId() {
        return refereeOfferId;
    }

    /**
     * retourne le gain pour l'ambassadeur
     * @return montant du gain
     */
    public double getRefererAmount() {
        return refererAmount;
    }

    /**
     * retourne le bonus pour l'invité
     * @return montant du gain
     */
    public double getRefereeAmount() {
        return refereeAmount;
    }

    /**
     * retourne le titre de la campagne
     * @return titre de la campagne
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return délai de la campagne
     */
    public int getDelay() {
        return delay;
    }

}
