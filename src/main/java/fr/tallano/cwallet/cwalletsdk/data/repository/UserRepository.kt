/*
 * Turns the callback-based account SDK into suspend functions and keeps the signed-in customer as
 * observable state. Each auth or account operation wraps one listener call, or a chain of them, in
 * suspendCoroutine. It resumes with the result or with the CWalletException from the step that
 * failed. Only after success is the customer written to both the currentUser StateFlow and
 * UserLocalStorage, or cleared from both on sign-out. A collector started in init watches
 * currentUser and re-applies the WonderPush user id and opt-in tags when the email, the opt-ins or
 * the notification setting change, and a second StateFlow holds the Facebook profile read through
 * the Graph API.
 */
package fr.tallano.cwallet.cwalletsdk.data.repository

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.wonderpush.sdk.WonderPush
import dagger.hilt.android.qualifiers.ApplicationContext
import fr.tallano.cwallet.R
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.data.local.UserLocalStorage
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.CreateAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.DeleteAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.EmailValideAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.GetInfoAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LoginWithFacebookAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.LogoutAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.Request2FACodeListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ResetPasswordAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.UpdateInfoAccountListener
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ValidateEmailListener
import fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners.FindAllRetailersListener
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.cwalletsdk.model.Retailers
import fr.tallano.cwallet.service.preferences.UserAuthorization
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * A singleton, so one StateFlow and one WonderPush collector are shared by every injection site;
 * each extra instance would start its own restore and its own collector.
 */
@Singleton
class UserRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localStorage: UserLocalStorage,
    private val retailersRepository: RetailersRepository
) {
    /** Repo-owned scope (SupervisorJob) */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Current user state; seed asynchronously from local storage */
    private val _currentUser = MutableStateFlow<Customer?>(null)
    /**
     * Read-only view; only this class writes _currentUser. It starts as null until the restore
     * launched in init finishes, so early readers see null even when a user is stored.
     */
    val currentUser: StateFlow<Customer?> = _currentUser.asStateFlow()
    /**
     * Set by fetchFacebookProfile and cleared by clearFbProfile, which signOut also calls.
     */
    private val _fbProfile = MutableStateFlow<FbProfile?>(null)
    val fbProfile: StateFlow<FbProfile?> = _fbProfile.asStateFlow()
    /**
     * The last key pushed to WonderPush. It is Volatile because the collector can resume on
     * different Default-dispatcher threads between reading and writing it.
     */
    @Volatile private var lastWpKey: String? = null
    /**
     * Both jobs below run in the repository scope and live as long as it does; nothing in this
     * class cancels that scope.
     */
    init {
        // Non-blocking restore
        scope.launch {
            // Runs on Dispatchers.Default, so the constructor returns before storage is read.
            // Whatever loadUser returns becomes the restored value.
            _currentUser.value = localStorage.loadUser()
        }

        // Observe email + optins and reapply WonderPush on change (deduplicated by key)
        currentUser
            .map { c ->
            c to buildWpKey(c) }
            .distinctUntilChanged { old, new -> old.second == new.second }
            .onEach { (customer, key) ->
                // Only action if key changed
                if (key != lastWpKey) {
                    applyWonderPush(customer)
                    // Recorded only after applyWonderPush returns, so the key always describes
                    // what was last sent to WonderPush.
                    lastWpKey = key
                }
            }
            .launchIn(scope)
    }

    /**
     * Asks AuthenticationManager directly and does not look at currentUser, so the two can
     * disagree, for example while the restore in init is still running.
     */
    fun isAuthenticated(): Boolean =
        AuthenticationManager
            .with(context)
            .isAuthenticated()

    // --- Auth ---

    suspend fun signIn(email: String, password: String) {
        // Three calls are nested: login, then getInfoAccount, then findAllRetailers. Each failure
        // resumes with that step's exception and stops the chain, so the caller sees the first
        // step that failed.
        val user = suspendCoroutine<Customer> { cont ->
            CwalletFrSDK.with(context).login(
                email, password,
                object : LoginAccountListener {
                    override fun onLoginSucceed() {
                        CwalletFrSDK.with(context).getInfoAccount(
                            object : GetInfoAccountListener {
                                override fun onGetInfoAccountSucceed(customer: Customer) {
                                    Log.d(LOG_TAG, "onGetInfoAccountSucceed")
                                    CwalletFrSDK.with(context).findAllRetailers(
                                        object : FindAllRetailersListener{
                                            override fun onFindAllRetailersSucceed(retailers: Retailers) {
                                                Log.d(LOG_TAG, "onFindAllRetailersSucceed")
                                                // The retailers are stored before resuming, so the
                                                // list is already in RetailersRepository when signIn
                                                // returns.
                                                retailersRepository.setRetailers(retailers)
                                                cont.resume(customer)

                                            }

                                            // The retailers argument is ignored here. A retailer
                                            // failure fails the whole sign-in even though the
                                            // login succeeded, and no user is published or saved.
                                            override fun onFindAllRetailersFailed(
                                                retailers: Retailers,
                                                e: CWalletException
                                            ) {
                                                Log.e(LOG_TAG, "onFindAllRetailersFailed: $e")
                                                cont.resumeWithException(e)
                                            }

                                        } )

                                }

                                override fun onGetInfoAccountFailed(e: CWalletException) {
                                    Log.e(LOG_TAG, "onGetInfoAccountFailed: $e")
                                    cont.resumeWithException(e)
                                }
                            }

                        )
                    }

                    override fun onLoginFailed(e: CWalletException) {

                        Log.e(LOG_TAG, "onLoginFailed: $e")
                        cont.resumeWithException(e)

                    }
                }
            )
        }
        // Reached only on success; on any exception both the StateFlow and storage keep their
        // previous values. Setting the value also triggers the WonderPush collector.
        _currentUser.value = user
        localStorage.saveUser(user)
    }

    data class FbProfile(val id: String, val token: String, val email: String)
    /**
     * The blocking executeAndWait runs on the IO dispatcher. Failures surface in three ways: a
     * Graph error is rethrown as is, a missing body throws IllegalStateException through error(),
     * and a missing or blank email throws CWalletException with a localized message.
     */
    suspend fun fetchFacebookProfile(token: AccessToken): FbProfile =
        withContext(Dispatchers.IO) {
            val req   = GraphRequest.newMeRequest(token, null)
            /**
             * The request also asks for name, but only id and email are kept.
             */
            val bundle = Bundle().apply { putString("fields", "id,name,email") }
            req.parameters = bundle

            val resp = req.executeAndWait()
            /**
             * Only an error that carries an exception is thrown here. An error without one falls
             * through to the jsonObject check.
             */
            resp.error?.exception?.let { throw it }

            val json = resp.jsonObject ?: error("Empty response")
            /**
             * Without an email the profile cannot be used for the account lookup in
             * signinWithFacebook, so it fails here, before fbProfile is set.
             */
            val email = json.optString("email")?.takeIf { !it.isNullOrBlank() }
                ?: throw CWalletException(
                    null,
                    context.getString(R.string.facebook_email_missing)
                )

            /**
             * also publishes the profile to fbProfile before returning it, so observers and the
             * caller get the same instance.
             */
            FbProfile(
                id    = json.optString("id"),
                token = token.token,
                email = email
            ).also { _fbProfile.value = it }
        }

    suspend fun signinWithFacebook(token: String, facebookId: String, email: String) {
        // Same success chain as signIn. A failed Facebook login adds one more call that tells
        // apart the two reasons the social login can fail.
        val user = suspendCoroutine<Customer> { cont ->
            CwalletFrSDK.with(context).loginWithFacebook(
                token, facebookId,
                object : LoginWithFacebookAccountListener {
                    override fun onLoginWithFacebookSucceed() {
                        Log.d(LOG_TAG, "onLoginWithFacebookSucceed")
                        CwalletFrSDK.with(context).getInfoAccount(
                            object : GetInfoAccountListener {
                                override fun onGetInfoAccountSucceed(customer: Customer) {
                                    Log.d(LOG_TAG, "onGetInfoAccountSucceed")
                                    CwalletFrSDK.with(context).findAllRetailers(
                                        object : FindAllRetailersListener {
                                            override fun onFindAllRetailersSucceed(retailers: Retailers) {
                                                Log.d(LOG_TAG, "onFindAllRetailersSucceed")
                                                retailersRepository.setRetailers(retailers)
                                                cont.resume(customer)

                                            }

                                            override fun onFindAllRetailersFailed(
                                                retailers: Retailers,
                                                e: CWalletException
                                            ) {
                                                Log.e(LOG_TAG, "onFindAllRetailersFailed: $e")
                                                cont.resumeWithException(e)
                                            }

                                        })

                                }

                                override fun onGetInfoAccountFailed(e: CWalletException) {
                                    Log.e(LOG_TAG, "onGetInfoAccountFailed: $e")
                                    cont.resumeWithException(e)
                                }
                            }
                        )
                    }

                    override fun onLoginWithFacebookFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onLoginWithFacebookFailed: $e")
                        // Checks whether the email is already registered. Both outcomes still fail
                        // the sign-in, only with different exceptions.
                        CwalletFrSDK.with(context).emailValideAccount(
                            email,
                            object : EmailValideAccountListener {
                                override fun onEmailValideAccountSucceed(exists: Boolean) {
                                    Log.d(LOG_TAG, "onEmailValideAccountSucceed, exists: $exists")
                                    // true means an account with this email exists but is not
                                    // linked to Facebook. false means no account exists. The two
                                    // cases are told apart by the string passed as the first
                                    // constructor argument.
                                    if (exists) {
                                        cont.resumeWithException(
                                            CWalletException("social_acccount_not_linked", null))

                                    } else {
                                        cont.resumeWithException(
                                            CWalletException("social_account_not_found", null))
                                    }
                                }

                                // If the check itself fails, the caller gets the check's
                                // exception, not the original login exception logged above.
                                override fun onEmailValideAccountFailed(e: CWalletException) {
                                    Log.e(LOG_TAG, "onEmailValideAccountFailed: $e")
                                        cont.resumeWithException(e)
                                }

                            } )

                    }
                }
            )
        }
        // As in signIn, state and storage change only when the whole chain succeeded.
        _currentUser.value = user
        localStorage.saveUser(user)
    }

    suspend fun signup(customer: Customer) {
        // Unlike the sign-in paths, no retailer fetch follows account creation.
        val user = suspendCoroutine<Customer> { cont ->
            CwalletFrSDK.with(context).createAccount(
                customer, object : CreateAccountListener {
                    override fun onCreateAccountSucceed(customer: Customer) {
                        Log.d(LOG_TAG, "onCreateAccountSucceed")
                        CwalletFrSDK.with(context).getInfoAccount(
                            object : GetInfoAccountListener {
                                // This parameter shadows the customer returned by createAccount,
                                // so the value stored is the one re-read from getInfoAccount.
                                override fun onGetInfoAccountSucceed(customer: Customer) {
                                    Log.d(LOG_TAG, "onGetInfoAccountSucceed")
                                    cont.resume(customer)
                                }

                                override fun onGetInfoAccountFailed(e: CWalletException) {
                                    Log.e(LOG_TAG, "onGetInfoAccountFailed: $e")
                                    cont.resumeWithException(e)
                                }
                            }
                        )

                    }

                    override fun onCreateAccountFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onCreateAccountFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }

        _currentUser.value = user
        localStorage.saveUser(user)
    }

    suspend fun signOut() {
        // State is cleared only after the logout call succeeds. A failure throws and leaves the
        // user, the Facebook profile and storage unchanged.
        suspendCoroutine<Unit> { cont ->
            CwalletFrSDK.with(context).logoutAccount(
                object: LogoutAccountListener{
                    override fun onLogoutAccountSucceed() {
                        Log.d(LOG_TAG, "onLogoutAccountSucceed")
                        cont.resume(Unit)}

                    override fun onLogoutAccountFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onLogoutAccountFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }
        clearFbProfile()
        // Publishing null makes the collector clear the WonderPush user id and remove all tags.
        _currentUser.value = null
        localStorage.clearUser()
    }

    suspend fun deleteAccount() {

         // Only the remote call happens here; currentUser, storage and fbProfile are not touched
         // by this method.
         suspendCoroutine<Unit> { cont ->
            CwalletFrSDK.with(context).deleteAccount(
                object: DeleteAccountListener {
                    override fun onDeleteAccountSucceed() {
                        Log.d(LOG_TAG, "onDeleteAccountSucceed")
                        cont.resume(Unit)
                    }

                    override fun onDeleteAccountFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onDeleteAccountFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }
    }

    suspend fun resetPassword(email: String) {
        // Needs no signed-in user from this class and changes no local state.
        suspendCoroutine<Unit> { cont ->
            CwalletFrSDK.with(context).resetPasswordAccount(email, object: ResetPasswordAccountListener{
                override fun onRestPasswordAccountSucceed() {
                    Log.d(LOG_TAG, "onRestPasswordAccountSucceed")
                    cont.resume(Unit)
                }

                override fun onRestPasswordAccountFailed(e: CWalletException) {
                    Log.e(LOG_TAG, "onRestPasswordAccountFailed: $e")
                    cont.resumeWithException(e)
                }

            })

        }
    }

    // --- Account ops ---

    suspend fun getAccount() {
        // Refreshes the customer from the server and overwrites both the StateFlow and the stored
        // copy.
        val user = suspendCoroutine<Customer> { cont ->
            CwalletFrSDK.with(context).getInfoAccount(
                object : GetInfoAccountListener {
                    override fun onGetInfoAccountSucceed(customer: Customer) {
                        Log.d(LOG_TAG, "onGetInfoAccountSucceed")
                        cont.resume(customer)
                    }

                    override fun onGetInfoAccountFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onGetInfoAccountFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }
        _currentUser.value = user
        localStorage.saveUser(user)
    }

    /**
     * validationCode is passed through unchanged, and the signature allows null.
     */
    suspend fun updateAccount(customer: Customer, validationCode: String?) {
        val user = suspendCoroutine<Customer> { cont ->
            CwalletFrSDK.with(context).updateInfoAccount(
                customer, validationCode, object : UpdateInfoAccountListener {
                    override fun onUpdateInfoAccountSucceed(customer: Customer) {
                        Log.d(LOG_TAG, "onUpdateInfoAccountSucceed")
                        CwalletFrSDK.with(context).getInfoAccount(
                            object : GetInfoAccountListener {
                                // The re-read works only as a gate. If it fails, the update is
                                // reported as failed and nothing is published or stored.
                                override fun onGetInfoAccountSucceed(refreshedCustomer: Customer) {
                                    Log.d(LOG_TAG, "onGetInfoAccountSucceed")
                                    cont.resume(customer)

                                }

                                override fun onGetInfoAccountFailed(e: CWalletException) {
                                    Log.e(LOG_TAG, "onGetInfoAccountFailed: $e")
                                    cont.resumeWithException(e)
                                }
                            })

                    }

                    override fun onUpdateInfoAccountFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onUpdateInfoAccountFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }
        // Both the StateFlow and storage receive the customer from the update callback.
        _currentUser.value = user
        localStorage.saveUser(user)
    }

    suspend fun requestEmailValidation(email: String) {
        // Only triggers the remote email validation; no local state changes.
        suspendCoroutine<Unit> { cont ->
            CwalletFrSDK.with(context).validateMemberEmail(
                email, object : ValidateEmailListener {
                    override fun onValidateEmailSucceed() {
                        Log.d(LOG_TAG, "onValidateEmailSucceed")
                        cont.resume(Unit)
                    }

                    override fun onValidateEmailFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onValidateEmailFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }
    }

    suspend fun request2FACode(){
        // Requests a 2FA code and returns once the SDK confirms; the code itself is not seen here.
        suspendCoroutine<Unit> { cont ->
            CwalletFrSDK.with(context).request2FACode(
                object: Request2FACodeListener{
                    override fun onRequest2FACodeSucceed() {
                        Log.d(LOG_TAG, "onRequest2FACodeSucceed")
                        cont.resume(Unit)
                    }

                    override fun onRequest2FACodeFailed(e: CWalletException) {
                        Log.e(LOG_TAG, "onRequest2FACodeFailed: $e")
                        cont.resumeWithException(e)
                    }
                }
            )
        }

    }
    /**
     * Clears only the Facebook profile. currentUser and storage are left as they are.
     */
    fun clearFbProfile() { _fbProfile.value = null }

    // --- WonderPush helpers ---

    private fun buildWpKey(c: Customer?): String {
        // The notification setting is read only when currentUser emits, so a change to that
        // setting alone is picked up at the next user emission. Example: a signed-out user with
        // notifications on gives "null|true".
        val notificationEnabled = UserAuthorization.notificationEnabled()
        return c?.let { "${it.email}|${it.optInPushNews}|${it.optInPushRefund}|$notificationEnabled" }
            ?: "null|$notificationEnabled"
    }

    private suspend fun applyWonderPush(customer: Customer?) {


        // Dispatchers.Main.immediate runs the block in place when already on the main thread, so
        // every WonderPush call here happens on the main thread.
        withContext(Dispatchers.Main.immediate) {
            // All tags are removed first, so an opt-out takes effect through the rebuild rather
            // than through an explicit tag removal.
            WonderPush.removeAllTags()
            if (customer == null) {
                WonderPush.setUserId(null)
                Log.d(LOG_TAG, "WP email: Null")
            } else {
                Log.d(LOG_TAG, "WP email: set")
                WonderPush.setUserId(customer.email)
                // With notifications disabled the email stays set as the user id but no tags are
                // added.
                if (UserAuthorization.notificationEnabled()) {
                    if (customer.optInPushNews) WonderPush.addTag(WPNewsOptin)
                    if (customer.optInPushRefund) WonderPush.addTag(WPServicesOptin)
                    Log.d(LOG_TAG, "$WPNewsOptin: ${customer.optInPushNews}")
                    Log.d(LOG_TAG, "$WPServicesOptin: ${customer.optInPushRefund}")
                }
            }
        }
    }

    /**
     * Tag names used both for WonderPush and in the debug log lines.
     */
    companion object {
        private const val LOG_TAG = "UserRepository"
        private const val WPNewsOptin = "WPNewsOptin"
        private const val WPServicesOptin = "WPServicesOptin"
    }
}
