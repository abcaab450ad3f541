/*
 * A base activity that other screens extend to share a loading overlay, keyboard handling, sign-in
 * gating, child-activity launches and camera permission prompts. Child activities are started
 * through launchers registered as properties, and each launcher's callback forwards the result to
 * a single stored completion. Because activityResultCompletion and permissionResultCompletion each
 * hold only one callback, a new launch or request made before the previous one returns replaces
 * the earlier callback. Sign-in gating checks AuthenticationManager first, runs the action at once
 * when the user is authenticated, and otherwise opens ConnectionActivity and resumes only on a
 * sign-in or sign-up result code.
 */
package fr.tallano.cwallet.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.activity.account.AccountActivity
import fr.tallano.cwallet.activity.connection.ConnectionActivity
import fr.tallano.cwallet.activity.connection.ConnectionActivity.ConnectionContext
import fr.tallano.cwallet.activity.refund.RefundActivity
import fr.tallano.cwallet.activity.wallet.WalletActivity
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager
import fr.tallano.cwallet.cwalletsdk.model.Retailer
import fr.tallano.cwallet.dialog.LoadingDialog
import fr.tallano.cwallet.dialog.MediaAuthorizationDialog
import fr.tallano.cwallet.dialog.SelectChallengesRetailerDialog
import fr.tallano.cwallet.extension.showUnconfirmedEmailAlert
import fr.tallano.cwallet.service.preferences.UserAuthorization
import fr.tallano.cwallet.viewmodel.RetailersViewModel
import fr.tallano.cwallet.viewmodel.UserViewModel

/**
 * Open so that feature activities can inherit the helpers; it also receives the
 * MediaAuthorizationDialog callbacks and turns them into permission results.
 */
@AndroidEntryPoint(AppCompatActivity::class)
open class CWalletActivity : Hilt_CWalletActivity(), MediaAuthorizationDialog.MediaAuthorizationDialogListener
{
	companion object
	{
		const val LOG_TAG = "CWalletActivity"

		// Result codes returned by child activities; they are powers of two, and the launcher
		// callbacks compare them with plain equality.
		const val RESULT_DID_SIGN_IN = 2
		const val RESULT_DID_SIGN_UP = 4
		const val RESULT_REFUND_TO_WALLET = 8
		const val RESULT_REFUND_TO_OFFERS = 16
	}

	// Both view models are activity-scoped through viewModels(), so fragments hosted by the same
	// activity instance can reach the same instances.
	val retailersViewModel: RetailersViewModel by viewModels()
	val userViewModel: UserViewModel by viewModels()

	// Pending callback for whichever child activity was launched last; it is overwritten on every
	// launch and never cleared after use.
	private var activityResultCompletion: ((ActivityResult) -> Unit)? = null
	// Pending callback for the camera permission flow, set only when the authorization dialog is
	// shown.
	private var permissionResultCompletion: ((Boolean) -> Unit)? = null

	private var loadingDialog: LoadingDialog? = null

	// When set to false, FLAG_NOT_TOUCHABLE is set on the window so it ignores all touches;
	// setting it back to true clears the flag.
	var isUserInteractionEnabled = true
		set(value)
		{
			field = value
			if (field)
			{
				window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
			}
			else
			{
				window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
			}
		}

	fun getTopFragment(): CWalletFragment?
	{
		// Takes the last visible fragment in the manager's list; it returns null when no fragment
		// is visible or when that fragment is not a CWalletFragment.
		return supportFragmentManager.fragments.findLast { it.isVisible } as? CWalletFragment
	}

	// ----------------------------------
	// Region: Life cycle
	// ----------------------------------

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
	}

	// ----------------------------------
	// Region: Loading
	// ----------------------------------

	fun showLoading()
	{
		// Posted to the UI thread so the method can be called from background work; the null check
		// keeps repeated calls from stacking dialogs.
		runOnUiThread {
			try {
				if (loadingDialog == null) {
					val dialog = LoadingDialog()
					dialog.show(supportFragmentManager, "LoadingDialog")
					loadingDialog = dialog
				}
			} catch (e: Exception) {
				// If show throws, loadingDialog stays null, so the next showLoading call tries
				// again.
				e.printStackTrace()
			}
		}

	}

	fun hideLoading()
	{
		runOnUiThread {
			try {
				// Safe-call makes hiding a no-op when nothing is shown, and resetting to null lets
				// the next showLoading create a fresh dialog.
				loadingDialog?.dismiss()
				loadingDialog = null
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	// ----------------------------------
	// Region: Utilities
	// ----------------------------------

	fun hideKeyboard()
	{
		// Does nothing when no view has focus; otherwise it hides the soft keyboard for that
		// view's window and drops its focus.
		this.currentFocus?.let {
			(this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(it.windowToken, 0)
			it.clearFocus()
		}
	}

	private val onClickListener = View.OnClickListener {
		hideKeyboard()
	}

	fun enableDismissOnTap(enable: Boolean)
	{
		// The listener sits on the content root, so it only fires for taps that no child view
		// consumes.
		val view = this.findViewById<View>(android.R.id.content)
		if (enable)
		{
			view.setOnClickListener(onClickListener)
		}
		else
		{
			view.setOnClickListener(null)
		}
	}

	// ----------------------------------
	// Region: Dialogs
	// ----------------------------------

	fun showSelectChallengesRetailerDialog(onRetailerSelected: (retailer: Retailer) -> Unit)
	{
		// The retailer picker opens only once the user is signed in, and the chosen retailer
		// becomes the current one before the caller is told.
		performActionWhenSignedIn {
			intent -> val dialog = SelectChallengesRetailerDialog { retailer ->
				retailersViewModel.setCurrentRetailer(retailer)
				onRetailerSelected(retailer)
			}
			dialog.show(supportFragmentManager, "SelectChallengesRetailerDialog")
		}
	}

	// ----------------------------------
	// Region: Connection
	// ----------------------------------

	fun launchConnection(completion: ((ActivityResult) -> Unit)? = null, connectionContext: ConnectionContext = ConnectionContext.Standard)
	{
		activityResultCompletion = completion
		val intent = Intent(this, ConnectionActivity::class.java)
		// The enum is passed as its ordinal, so reordering the ConnectionContext constants changes
		// what a given number means to the receiving activity.
		intent.putExtra("intentConnectionContext", connectionContext.ordinal)

		// Uses the generic launcher, so the completion runs for every result code, cancellation
		// included.
		genericLauncher.launch(intent)
	}

	// Results other than sign-in or sign-up drop the pending completion without calling it; after
	// a successful sign-in, the completion still runs only when the current user's email is
	// confirmed.
	private val validUserConnectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
		if (result.resultCode == RESULT_DID_SIGN_IN || result.resultCode == RESULT_DID_SIGN_UP)
		{
			val customer = userViewModel.currentUser.value
			if (customer?.isEmailConfirmed == true)
			{
				activityResultCompletion?.invoke(result)
			}
			else
			{
				showUnconfirmedEmailAlert()
			}
		}
	}

	fun performActionWithValidUser(completion: (ActivityResult) -> Unit)
	{
		if (AuthenticationManager.with(this).isAuthenticated)
		{
			val customer = userViewModel.currentUser.value
			if (customer?.isEmailConfirmed == true)
			{
				// An already authenticated user with a confirmed email gets a synthetic result
				// with code 0 and no data instead of a real activity result.
				completion.invoke(ActivityResult(0, null))
			}
			else
			{
				showUnconfirmedEmailAlert()
			}
		}
		else
		{
			activityResultCompletion = completion
			val intent = Intent(this, ConnectionActivity::class.java)
			validUserConnectionLauncher.launch(intent)
		}
	}

	// Same as validUserConnectionLauncher but without the email check: any sign-in or sign-up
	// result resumes the action.
	private val connectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
		if (result.resultCode == RESULT_DID_SIGN_IN || result.resultCode == RESULT_DID_SIGN_UP)
		{
			activityResultCompletion?.invoke(result)
		}
	}

	fun performActionWhenSignedIn(completion: (ActivityResult) -> Unit)
	{
		if (AuthenticationManager.with(this).isAuthenticated)
		{
			// A synthetic RESULT_DID_SIGN_IN result, so callers see the same code whether they
			// were already signed in or have just signed in.
			completion.invoke(ActivityResult(RESULT_DID_SIGN_IN, null))
		}
		else
		{
			activityResultCompletion = completion
			val intent = Intent(this, ConnectionActivity::class.java)
			connectionLauncher.launch(intent)
		}
	}

	// ----------------------------------
	// Region: Refund
	// ----------------------------------

	fun launchRefund(receiptId: String? = null, completion: ((ActivityResult) -> Unit)? = null)
	{
		activityResultCompletion = completion
		val intent = Intent(this, RefundActivity::class.java)
		// The extra is set even when receiptId is null.
		intent.putExtra("ReceiptId", receiptId)

		genericLauncher.launch(intent)
	}

	// ----------------------------------
	// Region: Account
	// ----------------------------------

	fun launchAccount(destination: AccountActivity.Destination? = null, completion: ((ActivityResult) -> Unit)? = null)
	{
		activityResultCompletion = completion
		val intent = Intent(this, AccountActivity::class.java)
		// The destination extra is added only when one is given, again as the enum ordinal.
		destination?.let { intent.putExtra("destination", it.ordinal) }

		genericLauncher.launch(intent)
	}

	fun launchWallet(completion: ((ActivityResult) -> Unit)? = null)
	{
		activityResultCompletion = completion
		val intent = Intent(this, WalletActivity::class.java)

		genericLauncher.launch(intent)
	}

	// Forwards every result unchanged, whatever its code, to the last stored completion.
	private val genericLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
		activityResultCompletion?.invoke(result)
	}

	// ----------------------------------
	// Region: Permissions
	// ----------------------------------

	private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
		permissionResultCompletion?.invoke(permission)
	}

	fun requestCameraPermission(authorizationContext: MediaAuthorizationDialog.AuthorizationContext, completion: ((Boolean) -> Unit)? = null)
	{
		// Without access, the completion is kept and an explanation dialog is shown; the answer
		// arrives later through the listener methods below. With access, the completion gets true
		// at once.
		if (!UserAuthorization.canAccessCamera())
		{
			permissionResultCompletion = completion
			val dialog = MediaAuthorizationDialog(authorizationContext)
			dialog.show(supportFragmentManager, "MediaAuthorizationDialog")
		}
		else
		{
			completion?.invoke(true)
		}
	}

	fun requestImageLibraryPermission(authorizationContext: MediaAuthorizationDialog.AuthorizationContext, completion: ((Boolean) -> Unit)? = null)
	{
		// Follows the same store-and-show or answer-true-now flow as requestCameraPermission.
		if (!UserAuthorization.canAccessCamera())
		{
			permissionResultCompletion = completion
			val dialog = MediaAuthorizationDialog(authorizationContext)
			dialog.show(supportFragmentManager, "MediaAuthorizationDialog")
		}
		else
		{
			completion?.invoke(true)
		}
	}

	// ----------------------------------
	// Region: MediaAuthorizationDialog.MediaAuthorizationDialogListener
	// ----------------------------------

	override fun didRequestCameraAuthorization()
	{
		// When the system suggests a rationale (the user has denied before), the caller gets false
		// right away and the app's settings page opens. Otherwise the system permission prompt is
		// launched.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
		{
			Log.d(LOG_TAG, "shouldShowRequestPermissionRationale")
			permissionResultCompletion?.invoke(false)
			val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
			intent.data = Uri.parse("package:${this.packageName}")

			startActivity(intent)
		}
		else
		{
			Log.d(LOG_TAG, "requestPermissions")
			permissionLauncher.launch(Manifest.permission.CAMERA)
		}
	}

	override fun didRequestPhotoLibraryAuthorization()
	{
	}

	override fun didCancelAuthorizationRequest()
	{
		// Closing the dialog without authorizing reports a denial to the waiting caller.
		permissionResultCompletion?.invoke(false)
	}
}
