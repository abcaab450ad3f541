/*
 * Supplies the single navigation action from the rewards list to one reward, with no arguments
 * attached.
 */
package fr.tallano.cwallet.activity.wallet.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class WalletRewardsFragmentDirections private constructor() {
  companion object {
    fun actionRewardsToReward(): NavDirections =
        ActionOnlyNavDirections(R.id.action_rewards_to_reward)
  }
}
