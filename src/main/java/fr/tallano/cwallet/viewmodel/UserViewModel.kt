/*
 * Runs the account actions behind the app's screens and reports their progress through one
 * observable state. Each public action launches a coroutine in viewModelScope, sets uiState to
 * Loading, calls UserRepository and often RetailersRepository in order, and ends in
 * LoadingSuccess, AccountDeletionSuccess or Error carrying the thrown exception. Login status and
 * profiles are not stored here but exposed straight from UserRepository, with isLoggedIn derived
 * from currentUser. The UI observes uiState and calls clearUIState after handling a result;
 * otherwise the last result stays until the next action starts.
 */
package fr.tallano.cwallet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.facebook.AccessToken
import fr.tallano.cwallet.cwalletsdk.data.repository.RetailersRepository
import fr.tallano.cwallet.cwalletsdk.data.repository.UserRepository
import fr.tallano.cwallet.cwalletsdk.model.Customer
import javax.inject.Inject
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

@HiltViewModel
class UserViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val retailersRepository: RetailersRepository,
) : ViewModel() {

    // Single state shared by every action; actions are never cancelled when a new one starts, so
    // two running at once overwrite each other's states and the last write wins.
    private val _uiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState: StateFlow<UiState> = _uiState
    val fbProfile = userRepository.fbProfile
    val currentUser = userRepository.currentUser
    // Eagerly starts collecting when the view model is created, so the value is false until
    // currentUser first emits; a null user maps to false, any non-null user to true.
    val isLoggedIn = currentUser.map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * sign in to cWallet backend
     */
    fun signIn(email: String, password: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                withContext(Dispatchers.IO) {
                    userRepository.signIn(email, password)
                }
                // When a Facebook profile was fetched earlier in the session, an email sign-in
                // links it by building a Customer from the signed-in user and sending the profile
                // id and token as an account update.
                if (userRepository.fbProfile.value != null) {
                    currentUser.value?.let {
                        val customer = Customer(it).apply {
                            faceBookId = userRepository.fbProfile.value?.id
                            faceBookToken = userRepository.fbProfile.value?.token
                        }
                        withContext(Dispatchers.IO) {
                            userRepository.updateAccount(customer, null)
                        }
                    }
                }
                withContext(Dispatchers.IO) {
                    retailersRepository.getRetailers()
                }
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * sign in to Facebook
     */
    fun facebookLogin(token: AccessToken) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                // The profile is fetched first because its id and email are arguments to
                // signinWithFacebook; unlike signIn, these calls run on the launching dispatcher
                // with no switch to IO.
                userRepository.fetchFacebookProfile(token).also {
                    userRepository.signinWithFacebook(
                        token.token,
                        it.id,
                        it.email
                    )
                }
                retailersRepository.getRetailers()
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * sign up to cWallet backend
     */
    fun signUp(customer: Customer) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                withContext(Dispatchers.IO) {
                    userRepository.signup(customer)
                }
                // Once signup succeeds, the retailer fetch and the validation-email request run in
                // parallel; coroutineScope waits for both, and if either throws, the other is
                // cancelled and the exception reaches the catch below.
                coroutineScope {
                    val getRetailers = async(Dispatchers.IO) {
                        retailersRepository.getRetailers()
                    }
                    val requestValidationCode = async(Dispatchers.IO) {
                        userRepository.requestEmailValidation(customer.email)
                    }
                    awaitAll(getRetailers, requestValidationCode)
                }
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                withContext(Dispatchers.IO) {
                    userRepository.signOut()
                }
                withContext(Dispatchers.IO) {
                    retailersRepository.getRetailers()
                }
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                withContext(Dispatchers.IO) {
                    // The account is deleted before signing out, so a failed deletion leaves the
                    // session in place and ends in Error.
                    userRepository.deleteAccount()
                }
                withContext(Dispatchers.IO) {
                    userRepository.signOut()
                }
                withContext(Dispatchers.IO) {
                    retailersRepository.getRetailers()
                }
                // A distinct terminal state lets the UI handle deletion separately from the other
                // successes.
                _uiState.value = UiState.AccountDeletionSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * reset password
     */
    fun resetPassword(email: String) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                userRepository.resetPassword(email)
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * account
     */
    fun fetchAccount() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                userRepository.getAccount()
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    fun updateAccount(customer: Customer, validationCode: String? = null) {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                userRepository.updateAccount(customer, validationCode)
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    /**
     * 2FA
     */
    fun request2FACode() {
        viewModelScope.launch {
            _uiState.value = UiState.Loading
            try {
                userRepository.request2FACode()
                _uiState.value = UiState.LoadingSuccess
            } catch (e: Throwable) {
                _uiState.value = UiState.Error(e)
            }
        }
    }

    // Returns the state to Idle so a consumed Error or success is not handled a second time when
    // the UI observes it again.
    fun clearUIState() {
        _uiState.value = UiState.Idle
    }

    fun clearFbProfile() {
        userRepository.clearFbProfile()
    }

    // Error keeps the original Throwable so the UI can inspect it; the other states carry no data.
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        data class Error(val error: Throwable) : UiState()
        object LoadingSuccess : UiState()
        object AccountDeletionSuccess : UiState()
    }
}
