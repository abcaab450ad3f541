/*
 * Splits a member's rewards into groups by status (validated, pending, paid, to be paid, refused)
 * and also keeps every parsed reward in a combined list. One constructor reads a JSON object whose
 * arrays are already grouped by key; the other reads a flat array of challenges and groups each by
 * its numeric "status". Both record the status code as text through setSstate. addAllRewards
 * merges another instance into this one, getAllRewards concatenates the groups, and clear empties
 * all six lists in place, so lists already handed out by the getters are emptied too.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardsRetailer extends CwalletModel
{
	private static final long serialVersionUID = 1L;

	public RewardsRetailer()
	{
		this.validated = new Rewards();
		this.pending = new Rewards();
		this.paid = new Rewards();
		this.toBePaid = new Rewards();
		this.refused = new Rewards();
		this.rewards = new Rewards();
	}
	
	public RewardsRetailer( JSONObject jsonMember)
	{
		this.validated = new Rewards();
		this.pending = new Rewards();
		this.paid = new Rewards();
		this.toBePaid = new Rewards();
		this.refused = new Rewards();
		this.rewards = new Rewards();

		// Each JSON key implies one status code; an absent key adds nothing, and the keys are read
		// in this order, which fixes the order of the combined list.
		if (jsonMember.has("pending"))
			this.addRewardsToList(jsonMember.optJSONArray("pending"), Reward.K_I_STATUS_PENDING_VALIDATION);
		if (jsonMember.has("validated"))
			this.addRewardsToList(jsonMember.optJSONArray("validated"), Reward.K_I_STATUS_VALIDATED);
		if (jsonMember.has("lottery_rejected"))
			this.addRewardsToList(jsonMember.optJSONArray("lottery_rejected"), Reward.K_I_STATUS_LOTTERY_REJECTED);
		if (jsonMember.has("refused"))
			this.addRewardsToList(jsonMember.optJSONArray("refused"), Reward.K_I_STATUS_REFUSED);
		if (jsonMember.has("to_be_paid"))
			this.addRewardsToList(jsonMember.optJSONArray("to_be_paid"), Reward.K_I_STATUS_TO_BE_PAID);
		if (jsonMember.has("paid"))
			this.addRewardsToList(jsonMember.optJSONArray("paid"), Reward.K_I_STATUS_PAID);
	}

	public RewardsRetailer( JSONArray challenges) {
		this.validated = new Rewards();
		this.pending = new Rewards();
		this.paid = new Rewards();
		this.toBePaid = new Rewards();
		this.refused = new Rewards();
		this.rewards = new Rewards();

		// Sort challenges depending their status
		for (int i=0; i< challenges.length(); i++) {
			try {
				// An element that is not a JSON object makes getJSONObject throw, and the catch
				// skips just that element.
				JSONObject jsonChallenge = challenges.getJSONObject(i);
				Reward reward = new Reward(jsonChallenge);
				// A missing "status" gives -1, stored as sState "-1"; codes with no case below,
				// such as 1 (activated), reach only the combined list.
				int iStatus = jsonChallenge.optInt("status", -1);
				reward.setSstate("" + iStatus);

				switch (iStatus) {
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
					// In this constructor K_I_STATUS_REFUSED_BY_BANK also goes to the refused
					// group; addRewardsToList has no case for it.
					case Reward.K_I_STATUS_REFUSED_BY_BANK:
					case Reward.K_I_STATUS_LOTTERY_REJECTED:
						refused.add(reward);
						break;
				}
				rewards.add(reward);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The status comes from the caller rather than from each item, and each reward goes to the
	 * matching group and to the combined list.
	 */
	private void addRewardsToList(JSONArray iRewards, int iStatus) {
		for (int i=0; i<iRewards.length(); i++) {
			Reward reward = new Reward( iRewards.optJSONObject(i));
			reward.setSstate("" + iStatus);

			switch (iStatus) {
				case Reward.K_I_STATUS_VALIDATED:
					this.validated.add(reward);
					break;
				case Reward.K_I_STATUS_TO_BE_PAID:
					this.toBePaid.add(reward);
					break;
				case Reward.K_I_STATUS_PAID:
					this.paid.add(reward);
					break;
				case Reward.K_I_STATUS_PENDING_VALIDATION:
					this.pending.add(reward);
					break;
				case Reward.K_I_STATUS_REFUSED:
				case Reward.K_I_STATUS_LOTTERY_REJECTED:
					this.refused.add(reward);
					break;
			}
			this.rewards.add(reward);
		}
	}

	public void addAllRewards( RewardsRetailer rewards)
	{
		this.validated.addAll( rewards.validated);
		this.pending.addAll( rewards.pending);
		this.paid.addAll( rewards.paid);
		this.toBePaid.addAll( rewards.toBePaid);
		this.refused.addAll( rewards.refused);
		
		// The combined list is rebuilt: rewards from both sides whose status string already occurs
		// here come first, grouped by status, then incoming rewards with new statuses. Example:
		// with statuses "2" and "4" here and "2" and "5" incoming, the result is old "2", incoming
		// "2" and old "4" (groups in HashSet order), then incoming "5". The status used is
		// getStatus, the JSON string, not sState.
		Rewards lstToKill = new Rewards();
		Rewards rewardsNew = new Rewards();
		rewardsNew.addAll( rewards.rewards);
		
		// Statuses already present in this list
		Set<String> allStatus = new HashSet<String>();
		for( Reward reward : this.rewards)
			allStatus.add( reward.getStatus());
		
		for( String iStatus : allStatus)
		{
			for( Reward reward : this.rewards)
				if( reward.getStatus().equals(iStatus))
					lstToKill.add( reward);
			
			for( Reward reward : rewards.rewards)
				if( reward.getStatus().equals(iStatus))
					lstToKill.add( reward);
		}
			
		// removeAll drops incoming rewards already collected into lstToKill, so they are not added
		// twice.
		rewardsNew.removeAll( lstToKill);

		this.rewards.clear();
		this.rewards.addAll( lstToKill);
		this.rewards.addAll( rewardsNew);
	}

	public Rewards getRewardsValidated()
	{
		return this.validated;
	}

	public Rewards getRewardsPending()
	{
		return this.pending;
	}

	public Rewards getRewardsPaid()
	{
		return this.paid;
	}

	public Rewards getRewardsToBePaid()
	{
		return this.toBePaid;
	}
	
	public Rewards getRewardsRefused()
	{
		return this.refused;
	}
	
	public Rewards getAllRewards()
	{
		// The order is pending, validated, refused, to be paid, paid; rewards whose status fits no
		// group are left out, unlike the combined list.
		Rewards lstAll = new Rewards();
		lstAll.addAll( this.getRewardsPending());
		lstAll.addAll( this.getRewardsValidated());
		lstAll.addAll( this.getRewardsRefused());
		lstAll.addAll( this.getRewardsToBePaid());
		lstAll.addAll( this.getRewardsPaid());
		return lstAll;
	}
	
	/**
	 * Rewards grouped by status, plus the list of all rewards.
	 */
	private Rewards validated;
	private Rewards pending;
	private Rewards paid;
	private Rewards toBePaid;
	private Rewards refused;
	private Rewards rewards;

	public void clear() {
		this.validated.clear();
		this.pending.clear();
		this.paid.clear();
		this.toBePaid.clear();
		this.refused.clear();
		this.rewards.clear();
	}
}
