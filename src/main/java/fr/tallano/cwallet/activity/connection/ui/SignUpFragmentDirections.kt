/*
 * Builds the two navigation actions leaving the sign-up screen: a plain one to the welcome screen
 * and one to the web view screen that carries arguments. Each factory returns a NavDirections, and
 * the web view variant is a private data class whose arguments getter packs its three fields into
 * a fresh Bundle.
 */
package fr.tallano.cwallet.activity.connection.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import fr.tallano.cwallet.R

class SignUpFragmentDirections private constructor() {
  private data class ActionSignUpFragmentToWebViewFragment(
    public val webContentType: Int,
    public val isModal: Boolean = false,
    public val url: String? = null
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_signUpFragment_to_webViewFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putInt("webContentType", this.webContentType)
        result.putBoolean("isModal", this.isModal)
        // A null url is still written, so the "url" key is present and maps to null rather than
        // being absent.
        result.putString("url", this.url)
        return result
      }
  }

  public companion object {
    public fun actionSignUpFragmentToWelcomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signUpFragment_to_welcomeFragment)

    public fun actionSignUpFragmentToWebViewFragment(
      webContentType: Int,
      isModal: Boolean = false,
      url: String? = null,
    ): NavDirections = ActionSignUpFragmentToWebViewFragment(webContentType, isModal, url)
  }
}
