/*
 * Builds the navigation action from the sign-in screen to the forgotten password screen; callers
 * reach the private data class only through the companion factory, which wraps the given email.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class SignInFragmentDirections private constructor() {
  private data class ActionSignInFragmentToForgottenPasswordFragment(
    public val email: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_signInFragment_to_forgottenPasswordFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // The Bundle is rebuilt on every read of arguments, with the email always stored under the
        // "email" key.
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    public fun actionSignInFragmentToForgottenPasswordFragment(email: String): NavDirections =
        ActionSignInFragmentToForgottenPasswordFragment(email)
  }
}
