/*
 * Builds NavDirections for the two actions that leave the connection screen, each wrapping an
 * action id with no arguments; the private constructor leaves the companion functions as the only
 * entry points.
 */
package fr.tallano.cwallet.activity.connection.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

/**
 * Navigation actions available from the connection screen.
 */
class ConnectionFragmentDirections private constructor() {
    companion object {
        fun actionConnectionFragmentToSignInFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_connectionFragment_to_signInFragment)

        fun actionConnectionFragmentToSignUpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_connectionFragment_to_signUpFragment)
    }
}
