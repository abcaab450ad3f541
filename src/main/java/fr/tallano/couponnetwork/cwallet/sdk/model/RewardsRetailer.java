/*
 * Sorts rewards into five per-status lists (validated, pending, paid, to be paid, refused) and
 * also keeps every parsed reward in one combined list. Rewards come either from an object whose
 * keys name a status and hold arrays, or from a flat array where each item carries its own numeric
 * status. Each reward's sState is set to the status code it was filed under. The getters hand out
 * the live lists, and addAllRewards and clear change them in place.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liste de récompenses organisées par status.
 */
public class RewardsRetailer extends CwalletModel {
    private static final long serialVersionUID = 1L;
    /**
     * rewards holds every parsed reward, even ones whose status matches no bucket; the other five
     * lists hold only their own status group.
     */
    private Rewards validated, pending, paid, toBePaid, refused, rewards;

    /**
     * Constructeur vide.
     */
    public RewardsRetailer() {

        // All six lists start empty rather than null, so the getters, addAllRewards and clear work
        // right away.
        validated = new Rewards();
        pending = new Rewards();
        paid = new Rewards();
        toBePaid = new Rewards();
        refused= new Rewards();
        rewards = new Rewards();
    }

    /**
     * Constructeur en fonction d'un JSONObject de récompenses.
     *
     * @param jsonObject JSONObject de récompenses
     */
    public RewardsRetailer(JSONObject jsonObject) {
        validated = new Rewards();
        pending = new Rewards();
        paid = new Rewards();
        toBePaid = new Rewards();
        refused= new Rewards();
        rewards = new Rewards();
        // Keys are read in this fixed order, so the combined list runs pending, validated,
        // lottery_rejected, refused, to_be_paid, paid, each in array order; a missing key adds
        // nothing.
        if(jsonObject.has("pending")) addRewardsToList(jsonObject.optJSONArray("pending"),Reward.K_I_STATUS_PENDING_VALIDATION);
        if(jsonObject.has("validated")) addRewardsToList(jsonObject.optJSONArray("validated"),Reward.K_I_STATUS_VALIDATED);
        if(jsonObject.has("lottery_rejected")) addRewardsToList(jsonObject.optJSONArray("lottery_rejected"),Reward.K_I_STATUS_LOTTERY_REJECTED);
        if(jsonObject.has("refused")) addRewardsToList(jsonObject.optJSONArray("refused"),Reward.K_I_STATUS_REFUSED);
        if(jsonObject.has("to_be_paid")) addRewardsToList(jsonObject.optJSONArray("to_be_paid"),Reward.K_I_STATUS_TO_BE_PAID);
        if(jsonObject.has("paid")) addRewardsToList(jsonObject.optJSONArray("paid"),Reward.K_I_STATUS_PAID);

    }

    /**
     * Constructeur en fonction d'un JSONArray de récompenses.
     *
     * @param jsonArray JSONArray de récompenses
     */
    public RewardsRetailer(JSONArray jsonArray) {
        validated = new Rewards();
        pending = new Rewards();
        paid = new Rewards();
        toBePaid = new Rewards();
        refused= new Rewards();
        rewards = new Rewards();
        // Here each element's own status field picks its list; a missing status reads as -1,
        // matches no case, and the reward lands only in the combined list.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                Reward reward = new Reward(json);
                int status = json.optInt("status", -1);
                reward.setSstate(""+status);
                switch(status){
                    case Reward.K_I_STATUS_VALIDATED:
                        validated.add(reward);
                        break;
                    case Reward.K_I_STATUS_TO_BE_PAID:
                        toBePaid.add(reward);
                        break;
                    case Reward.K_I_STATUS_PAID:
                        paid.add(reward);
                        break;
                    case Reward.K_I_STATUS_PENDING_VALIDATION:
                        pending.add(reward);
                        break;
                    // Refusals by the bank and lottery rejections share the refused list with
                    // plain refusals.
                    case Reward.K_I_STATUS_REFUSED:
                    case Reward.K_I_STATUS_REFUSED_BY_BANK:
                    case Reward.K_I_STATUS_LOTTERY_REJECTED:
                        refused.add(reward);

                        break;
                }
                // Added after the switch so every parsed reward, filed or not, reaches the
                // combined list.
                rewards.add(reward);
            } catch (JSONException e) {
                // An element that is not an object is logged and skipped; the loop continues with
                // the next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * Files every object under the status given by the caller, not the status inside the JSON, so
     * getStatus() still reports the JSON field while sState reports this code.
     */
    private void addRewardsToList(JSONArray rewardsArray,int status){
        for(int i=0;i<rewardsArray.length();i++){
            JSONObject json =  rewardsArray.optJSONObject(i);
            Reward reward  = new Reward(json);
            reward.setSstate(""+status);
            switch(status){
                case Reward.K_I_STATUS_VALIDATED:
                    validated.add(reward);
                    break;
                case Reward.K_I_STATUS_TO_BE_PAID:
                    toBePaid.add(reward);
                    break;
                case Reward.K_I_STATUS_PAID:
                    paid.add(reward);
                    break;
                case Reward.K_I_STATUS_PENDING_VALIDATION:
                    pending.add(reward);
                    break;
                case Reward.K_I_STATUS_REFUSED:
                case Reward.K_I_STATUS_LOTTERY_REJECTED:
                    refused.add(reward);
                    break;
            }
            rewards.add(reward);
        }
    }

    /**
     * Ajoute les récompenses de l'objet passé en paramètres dans l'objet courant.
     * @param r RewardsRetailer contenant des récompenses.
     */
    public void addAllRewards(RewardsRetailer r){
        // Bucket lists are merged by plain appending, so duplicates are kept.
        this.validated.addAll(r.validated);
        this.pending.addAll(r.pending);
        this.paid.addAll(r.paid);
        this.toBePaid.addAll(r.toBePaid);
        this.refused.addAll(r.refused);
        Rewards newList= new Rewards();
        Rewards listatADd= new Rewards();
        listatADd.addAll(r.rewards);

        // The combined list is rebuilt by status: for each status already present here, this
        // object's rewards of that status come first, then the argument's. Group order follows
        // HashSet iteration and is not fixed.
        Set<String> statuslist = new HashSet<String>();
        for(Reward c:this.rewards){
            statuslist.add(c.getStatus());
        }
        for(String str:statuslist){

            for(Reward c:this.rewards){
                if(c.getStatus().equals(str)){
                    newList.add(c);
                }
            }
            for(Reward c:r.rewards){
                if(c.getStatus().equals(str)){
                    newList.add(c);
                }
            }
        }

        // What remains are the argument's rewards whose status never occurs here; they go last.
        // Example: here 2, 5, 2 and in r 5, 7 give groups 2, 2 and 5, 5 in either order, then 7.
        listatADd.removeAll(newList);
        this.rewards.clear();
        this.rewards.addAll(newList);
        this.rewards.addAll(listatADd);
    }

    /**
     * retourne la liste des récompenses validées
     * @return liste de récompenses
     */
    public Rewards getRewardsValidated() {
        return validated;
    }

    /**
     * retourne la liste des récompenses en attente
     * @return liste de récompenses
     */
    public Rewards getRewardsPending() {
        return pending;
    }

    /**
     * retourne la liste des récompenses payées
     * @return liste de récompenses
     */
    public Rewards getRewardsPaid() {
        return paid;
    }

    /**
     * retourne la liste des récompenses à payer
     * @return liste de récompenses
     */
    public Rewards getRewardsToBePaid() {
        return toBePaid;
    }

    /**
     * retourne la liste des récompenses réfusées
     * @return liste de récompenses
     */
    public Rewards getRewardsRefused() {
        return refused;
    }


    /**
     * Returns a new list ordered pending, validated, refused, to be paid, paid; rewards held only
     * in the combined list are left out.
     */
    public Rewards getAllRewards(){
        Rewards newList = new Rewards();
        newList.addAll(getRewardsPending());
        newList.addAll(getRewardsValidated());
        newList.addAll(getRewardsRefused());
        newList.addAll(getRewardsToBePaid());
        newList.addAll(getRewardsPaid());
        return newList;
    }

    /**
     * Clears the existing lists instead of replacing them, so lists already handed out by the
     * getters become empty too.
     */
    public void clear() {
        validated.clear();
        pending.clear();
        paid.clear();
        toBePaid.clear();
        refused.clear();
        rewards.clear();
    }
}
