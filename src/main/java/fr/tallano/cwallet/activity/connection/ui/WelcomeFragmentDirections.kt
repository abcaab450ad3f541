/*
 * Exposes the single argument-free action from the welcome screen to the loyalty cards screen.
 */
package fr.tallano.cwallet.activity.connection.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class WelcomeFragmentDirections private constructor() {
  public companion object {
    public fun actionWelcomeFragmentToLoyaltyCardsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_welcomeFragment_to_loyaltyCardsFragment)
  }
}
