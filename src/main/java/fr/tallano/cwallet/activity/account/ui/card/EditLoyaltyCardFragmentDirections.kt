/*
 * Exposes the one navigation action from the edit loyalty card screen to the scan screen as
 * NavDirections.
 */
package fr.tallano.cwallet.activity.account.ui.card

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class EditLoyaltyCardFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id with an empty arguments Bundle, so
         * the scan screen receives no arguments from here.
         */
        fun actionEditLoyaltyCardFragmentToScanLoyaltyCardFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_editLoyaltyCardFragment_to_scanLoyaltyCardFragment)
    }
}
