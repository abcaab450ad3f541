/*
 * Shows the splash screen while startup data loads, then opens MainActivity. For a user who is
 * already authenticated, the access token is cleared and refreshed first, and the data load starts
 * only after the refresh succeeds or fails. For a signed-out user the load starts at once. Load
 * states arrive through a flow that is collected while the activity is started. A full success
 * moves on to MainActivity, while a partial or failed load shows an error and keeps the splash
 * screen.
 */
package fr.tallano.cwallet.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.home.MainActivity
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshAccessTokenListener
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.viewmodel.LoadingViewModel
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : CWalletActivity() {
    private val loadingViewModel: LoadingViewModel by viewModels()

    // region - CWalletActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_splash_screen)

        observeViewModel()

        // refresh the access token of an authenticated user before loading data
        with(this@SplashActivity) {
            AuthenticationManager.with(this).run {
                if (isAuthenticated) {
                    // The customer id and refresh token are copied before clearAccessToken, so the
                    // refresh call still gets them, whatever that call resets.
                    val formerCustomerId = customerId
                    val formerRefreshToken = refreshToken
                    clearAccessToken()

                    with(CwalletFrSDK.with(this@SplashActivity)) {
                        refreshAccessToken(
                            formerCustomerId,
                            formerRefreshToken,
                            object : RefreshAccessTokenListener {
                                override fun onRefreshAccessTokenSucceed() {
                                    loadingViewModel.fetchData()
                                }

                                override fun onRefreshAccessTokenFailed(exception: CWalletException?) {
                                    // On refresh failure the user is signed out; once the error is
                                    // acknowledged, the data load goes on as for a signed-out launch.
                                    showError(exception?.message) { loadingViewModel.fetchData() }
                                    userViewModel.signOut()
                                }
                            })
                    }
                } else {
                    loadingViewModel.fetchData()
                }
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // Collection stops when the activity stops and resumes on start, so navigation and
            // error dialogs only happen while the activity is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loadingViewModel.uiState.collect { state ->
                    when (state) {
                        is LoadingViewModel.UiState.Idle -> {}
                        is LoadingViewModel.UiState.Loading -> {}
                        is LoadingViewModel.UiState.LoadingSuccess -> {
                            nextActivity()
                        }
                        is LoadingViewModel.UiState.Partial -> {
                            // The message falls back in order: the first failure's non-blank
                            // message, then its toString, then the generic error text when the
                            // failure list is empty. For example, a failure with a blank message
                            // shows its toString.
                            val failure = state.failures.firstOrNull()
                            val message = failure?.message?.takeIf { it.isNotBlank() }
                                ?: failure?.toString()
                                ?: getString(R.string.error_generic)
                            // A partial load does not move on; only LoadingSuccess leads to
                            // nextActivity.
                            showError(message)
                        }
                        is LoadingViewModel.UiState.Error -> {
                            showError(state.error.message)
                        }
                    }
                }
            }
        }
    }

    private fun nextActivity() {
        // pass the incoming uri on to MainActivity
        val formerUri = intent?.data

        val mainIntent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears the task, so going back from MainActivity never returns
        // to the splash screen.
        mainIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // A null uri leaves MainActivity with no data, as for a plain launch.
        mainIntent.data = formerUri
        startActivity(mainIntent)

        finish()
    }
    // endregion
}
