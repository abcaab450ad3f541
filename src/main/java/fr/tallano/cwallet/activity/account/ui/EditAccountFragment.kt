/*
 * Lets the signed-in user edit their profile fields and avatar, and delete their account. The form
 * is filled from userViewModel.currentUser, and text watchers on email and password keep the
 * update button enabled only while both are valid. Tapping update opens a TwoFAAlertDialog, and
 * the code it returns as a fragment result is sent through updateAccount, which builds a Customer
 * from the form fields. Avatar changes call updateAccount without a code. A single uiState
 * collector turns view-model outcomes into the loading indicator, dialog states, error messages
 * and navigation, and twoFADialog being non-null is what marks a 2FA update as in progress.
 */
package fr.tallano.cwallet.activity.account.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.cwalletsdk.CWalletException
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainRewardsListener
import fr.tallano.cwallet.cwalletsdk.model.Customer
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer
import fr.tallano.cwallet.databinding.FragmentEditAccountBinding
import fr.tallano.cwallet.dialog.TwoFAAlertDialog
import fr.tallano.cwallet.extension.containsLowercaseCharacter
import fr.tallano.cwallet.extension.containsNumberCharacter
import fr.tallano.cwallet.extension.containsSymbolCharacter
import fr.tallano.cwallet.extension.containsUppercaseCharacter
import fr.tallano.cwallet.extension.isEmailValid
import fr.tallano.cwallet.extension.showDecisionMessage
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.extension.showMessage
import fr.tallano.cwallet.utils.CustomTypefaceSpan
import fr.tallano.cwallet.viewmodel.UserViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditAccountFragment : CWalletFragment(), TextView.OnEditorActionListener {

    companion object {
        /**
         * Placeholder put in the password field. While the field still holds it, the password is
         * treated as unchanged: validity checks are skipped and no password is sent.
         */
        const val FAKE_PASSWORD = "••••••••"
        const val SELECT_PICTURE_REQUEST_CODE = 346

        fun newInstance() = EditAccountFragment()
    }

    // MARK: - Private
    private val binding get() = _binding!!
    /**
     * Set in onCreateView and cleared in onDestroyView. Reading binding outside that window
     * throws.
     */
    private var _binding: FragmentEditAccountBinding? = null
    /**
     * Non-null only while a 2FA-backed update is in progress. updateAccount and the uiState
     * collector check it to choose between dialog states and activity-level loading or error
     * display.
     */
    var twoFADialog: TwoFAAlertDialog? = null
    /**
     * Last URI returned by the picker. A cancelled pick resets it to null, so no picked image is
     * attached afterwards.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Set when the default avatar is chosen and cleared by a successful pick. It wins over
     * selectedImageUri in updateAccount.
     */
    private var useDefaultAvatar = false
    /**
     * Both validity flags start true, so the update button stays enabled until a watcher
     * recomputes them.
     */
    private var isEmailValid = true
    private var isPasswordValid = true

    // MARK: - Life Cycle Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentEditAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentActivity?.enableDismissOnTap(true)

        initViews()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view hierarchy is not held past the view's
        // lifetime.
        _binding = null
    }

    // MARK: - Public
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu.setHeaderTitle(getString(R.string.profile_details_edit_avatar_menu_title))
        // All three items share v.id, so onContextItemSelected tells them apart by title. Cancel
        // matches no branch and returns false.
        menu.add(0, v.id, 0, getString(R.string.profile_details_edit_avatar_menu_from_gallery))
        menu.add(0, v.id, 0, getString(R.string.profile_details_edit_avatar_default_txt))
        menu.add(0, v.id, 0, getString(R.string.cancel))
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Returns false without acting while the fragment is not resumed, so the selection is left
        // unconsumed.
        if (!isResumed) return false
        if (item.title == getString(R.string.profile_details_edit_avatar_menu_from_gallery)) {
            pickImage()
            return true
        }
        if (item.title == getString(R.string.profile_details_edit_avatar_default_txt)) {
            // Choosing the default avatar shows it locally and saves at once with a null 2FA code.
            // No dialog is opened.
            useDefaultAvatar = true
            binding.avatar.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.default_avatar))
            updateAccount(null)
            return true
        }
        return false
    }

    // MARK: - Private
    private fun initViews() {
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.avatar.setOnClickListener {
            // The avatar is registered only long enough to open the menu, so the menu appears on
            // tap and is not left attached to a long press.
            registerForContextMenu(binding.avatar)
            requireActivity().openContextMenu(binding.avatar)
            unregisterForContextMenu(binding.avatar)
        }
        binding.emailTextFieldInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                isEmailValid = editable.toString().isEmailValid()
                updateSaveButton()
            }
        })
        binding.passwordTextFieldInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                isPasswordValid = checkPasswordValidity(editable.toString())
                updateSaveButton()
            }
        })
        // Every form field routes its IME action to onEditorAction, which only handles Done.
        binding.emailTextFieldInput.setOnEditorActionListener(this)
        binding.passwordTextFieldInput.setOnEditorActionListener(this)
        binding.firstnameTextFieldInput.setOnEditorActionListener(this)
        binding.lastnameTextFieldInput.setOnEditorActionListener(this)
        binding.addressTextFieldInput.setOnEditorActionListener(this)
        binding.cityTextFieldInput.setOnEditorActionListener(this)
        binding.zipcodeTextFieldInput.setOnEditorActionListener(this)

        // Set bold part of the disclaimer
        val boldDisclaimerTxt = getString(R.string.profile_details_disclaimer_bold)
        // The disclaimer text must contain the bold resource string. Otherwise indexOf gives -1
        // and setSpan throws on the negative start.
        val startIndex = binding.disclaimer.text.indexOf(boldDisclaimerTxt)
        val endIndex = startIndex + boldDisclaimerTxt.length
        // The !! makes a missing font resource fail here instead of producing an unstyled span.
        val montserratBold = ResourcesCompat.getFont(requireContext(), R.font.montserrat_bold)!!
        val boldDisclaimerSpannableString = SpannableString.valueOf(binding.disclaimer.text)
        boldDisclaimerSpannableString.setSpan(CustomTypefaceSpan(montserratBold), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.disclaimer.text = boldDisclaimerSpannableString

        // Delete account button
        binding.deleteAccount.setOnClickListener {
            parentActivity?.showLoading()
            CwalletFrSDK.with(requireContext()).getGainRewards(null, null, null, object : GetGainRewardsListener {
                override fun onGetGainRewardsSucceed(rewardsRetailer: RewardsRetailer) {
                    // Deletion is offered only when the pending, validated and to-be-paid reward
                    // lists are all empty. Otherwise an explanatory message is shown and loading
                    // is hidden.
                    if (rewardsRetailer.rewardsPending.isEmpty() && rewardsRetailer.rewardsValidated.isEmpty() && rewardsRetailer.rewardsToBePaid.isEmpty()) {
                        parentActivity?.let {
                            val message = getString(R.string.profile_details_delete_confirmation_alert)
                            val yes = getString(R.string.yes)
                            val no = getString(R.string.cancel)
                            // On confirmation the loading indicator stays up until the uiState
                            // collector reacts to the deletion outcome. On cancel it is hidden
                            // here.
                            it.showDecisionMessage(message, yes, no, { isYes ->
                                if (isYes) userViewModel.deleteAccount()
                                else parentActivity?.hideLoading()
                            })
                        }
                    } else {
                        parentActivity?.hideLoading()
                        parentActivity?.let {
                            it.showMessage(getString(R.string.profile_details_delete_error_alert))
                        }
                    }
                }

                // A failure to fetch rewards hides loading and shows the SDK error message.
                override fun onGetGainRewardsFailed(exception: CWalletException) {
                    parentActivity?.hideLoading()
                    parentActivity?.let {
                        it.showError(exception.message)
                    }
                }
            })
        }

        // Update button
        binding.updateButton.setOnClickListener {
            updateAction()
        }
    }

    private fun observeViewModel() {
        // Collection is tied to the view lifecycle. repeatOnLifecycle cancels both collectors when
        // the view stops and restarts them each time it returns to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            // Declared outside repeatOnLifecycle, so it survives restarts. After a stop and start,
            // the same Customer instance re-emitted by currentUser does not overwrite the user's
            // unsaved edits.
            var shownCustomer: Customer? = null
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine so uiState and currentUser are collected
                // concurrently.
                launch {
                    userViewModel.uiState.collect { uiState ->
                        when (uiState) {
                            is UserViewModel.UiState.Idle -> {
                                parentActivity?.hideLoading()
                            }
                            is UserViewModel.UiState.Loading -> {
                                parentActivity?.showLoading()
                            }
                            is UserViewModel.UiState.LoadingSuccess -> {
                                parentActivity?.hideLoading()
                                // Once a state has been acted on, the view model is told to clear
                                // it.
                                userViewModel.clearUIState()
                                twoFADialog?.let {
                                    // The dialog shows VALID for 400 ms before it is dismissed and
                                    // the reference cleared. The delay runs on the view's scope,
                                    // so it is cancelled if the view is destroyed.
                                    it.setState(TwoFAAlertDialog.ValidationState.VALID, null)
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        delay(400)
                                        it.dismiss()
                                        twoFADialog = null
                                    }
                                }
                            }
                            is UserViewModel.UiState.AccountDeletionSuccess -> {
                                parentActivity?.hideLoading()
                                userViewModel.clearUIState()
                                // Return to the previous screen
                                findNavController().popBackStack()
                            }
                            is UserViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                userViewModel.clearUIState()

                                // Forward 2FA error to validation dialog
                                val cwalletException = uiState.error as? CWalletException
                                // The dialog stays open only for the two 2FA error codes (compared
                                // case-insensitively), while fewer than 3 attempts have been made.
                                // With attemptsCount 2 it shows INVALID with the message. At 3, or
                                // for any other CWalletException, it is dismissed and the error is
                                // shown by the activity.
                                cwalletException?.let { exception ->
                                    if (twoFADialog != null &&
                                        (exception.getErrorCode().equals("403-2FA", ignoreCase = true) ||
                                         exception.getErrorCode().equals("403-2FA-email-sending-blocked", ignoreCase = true)) &&
                                        (twoFADialog?.attemptsCount
                                            ?: 0) < 3
                                    ) {
                                        twoFADialog?.setState(TwoFAAlertDialog.ValidationState.INVALID, exception.message)
                                    } else {
                                        // Closing and forgetting the dialog lets the next update
                                        // start a fresh 2FA flow.
                                        twoFADialog?.dismiss()
                                        twoFADialog = null
                                        parentActivity?.let {
                                            it.showError(exception.message)
                                        } ?: return@collect
                                    }
                                } ?: run {
                                    // Errors that are not a CWalletException are only shown by the
                                    // activity; any open dialog is left as it is.
                                    parentActivity?.let {
                                        it.showError(uiState.error.message)
                                    }
                                }
                            }
                        }
                    }
                }
                launch {
                    userViewModel.currentUser.collect { customer ->
                        if (customer !== shownCustomer) {
                            shownCustomer = customer
                            updateViews(customer)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null customer leaves the form untouched. Each setText fires the text watchers, so the
     * email validity flag and the update button state are recomputed from the loaded values. The
     * password placeholder always counts as valid.
     */
    fun updateViews(customer: Customer?) {
        customer?.let {
            if (!customer.getUrlAvatar().isNullOrEmpty()) {
                // Remote avatars are center-cropped, and the default image is shown while loading.
                // An empty or null URL shows the default directly.
                Glide.with(this)
                    .load(customer.getUrlAvatar())
                    .centerCrop()
                    .placeholder(R.mipmap.default_avatar)
                    .into(binding.avatar)
            } else {
                binding.avatar.setImageResource(R.mipmap.default_avatar)
            }
            binding.emailTextFieldInput.setText(customer.getEmail())
            // The real password is never shown. The placeholder stands in so an untouched field is
            // not sent.
            binding.passwordTextFieldInput.setText(FAKE_PASSWORD)
            binding.firstnameTextFieldInput.setText(customer.getFirstName())
            binding.lastnameTextFieldInput.setText(customer.getLastName())
            binding.addressTextFieldInput.setText(customer.getAddress())
            binding.zipcodeTextFieldInput.setText(customer.getPostCode())
            binding.cityTextFieldInput.setText(customer.getCity())
        }
    }

    private fun updateSaveButton() {
        binding.updateButton.isEnabled = isEmailValid && isPasswordValid
    }

    /**
     * Counts four character classes (lowercase, uppercase, digit, symbol) and updates each
     * indicator icon. The password is valid with at least 3 classes and at least 8 characters.
     * "abcdefg1" has 2 classes and fails. "Abcdefg1" has 3 classes and length 8, so it passes. The
     * placeholder returns early, leaving the icons as they were.
     */
    private fun checkPasswordValidity(password: String): Boolean {
        if (password == FAKE_PASSWORD) return true
        var isValid = 0
        val passwordConstraintOKDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.pwd_constraint_ok)
        val passwordConstraintKODrawable = ContextCompat.getDrawable(requireContext(), R.drawable.pwd_constraint_ko)
        val lowerCase = password.containsLowercaseCharacter()
        if (lowerCase) isValid++
        binding.lowerCaseImage.setImageDrawable(if (lowerCase) passwordConstraintOKDrawable else passwordConstraintKODrawable)
        val upperCase = password.containsUppercaseCharacter()
        if (upperCase) isValid++
        binding.upperCaseImage.setImageDrawable(if (upperCase) passwordConstraintOKDrawable else passwordConstraintKODrawable)
        val number = password.containsNumberCharacter()
        if (number) isValid++
        binding.numberImage.setImageDrawable(if (number) passwordConstraintOKDrawable else passwordConstraintKODrawable)
        val symbol = password.containsSymbolCharacter()
        if (symbol) isValid++
        binding.symbolImage.setImageDrawable(if (symbol) passwordConstraintOKDrawable else passwordConstraintKODrawable)
        return isValid > 2 && password.length > 7
    }

    private fun pickImage() {
        // Opens the system content picker limited to image MIME types.
        pickImageLauncher.launch("image/*")
    }

    /**
     * Scales the image to fit a 150×150 box while keeping its aspect ratio. With
     * ScaleToFit.CENTER, a 600×300 image gets scale min(0.25, 0.5) = 0.25 and becomes 150×75. This
     * is the bitmap attached for upload.
     */
    private fun resize(image: Bitmap): Bitmap {
        val matrix = android.graphics.Matrix()
        matrix.setRectToRect(
            android.graphics.RectF(
                0F,
                0F,
                image.width.toFloat(),
                image.height.toFloat()
            ),
            android.graphics.RectF(0F, 0F, 150F, 150F),
            android.graphics.Matrix.ScaleToFit.CENTER
        )
        return Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
    }

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is created.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        selectedImageUri = uri
        // A cancelled pick yields null, which clears selectedImageUri and does nothing else.
        selectedImageUri?.let {
            useDefaultAvatar = false
            try {
                val source = ImageDecoder.createSource(requireContext().contentResolver, it)
                val bitmap = ImageDecoder.decodeBitmap(source)
                // The preview is scaled to the avatar dimension. The upload is decoded again from
                // the URI in updateAccount and shrunk by resize instead.
                val resizedBitmap = getResizedBitmap(bitmap, this.resources.getDimensionPixelSize(R.dimen.avatar_width))
                binding.avatar.setImageBitmap(resizedBitmap)
                // The save runs only if decoding succeeded. A decoding failure just prints the
                // stack trace and sends no update.
                updateAccount(null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Makes the longer side equal maxSize and scales the other side by the aspect ratio. 1200×800
     * with maxSize 300 gives ratio 1.5, so 300×200. 800×1200 gives height 300 and width
     * (300×0.667) truncated to 200. A square falls into the else branch and becomes maxSize on
     * both sides.
     */
    private fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        val width: Int
        val height: Int
        val ratio = image.width.toFloat() / image.height.toFloat()
        if (ratio > 1.0f) {
            width = maxSize
            height = (maxSize / ratio).toInt()
        } else {
            height = maxSize
            width = (maxSize * ratio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    private fun updateAccount(code: String?) {

        // Without a current user nothing is sent and no loading is shown.
        var customer = userViewModel.currentUser.value ?: return

        // Progress appears inside the 2FA dialog when one is open, and as the activity's loading
        // indicator otherwise.
        if (twoFADialog != null) twoFADialog?.setState(TwoFAAlertDialog.ValidationState.VALIDATING, null)
        else parentActivity?.showLoading()

        // The form values are applied to a new Customer built from the current one.
        customer = Customer(customer).apply {
            // The email is lowercased before sending, whatever case was typed.
            email = binding.emailTextFieldInput.text.toString().lowercase()
            val newPassword = binding.passwordTextFieldInput.text.toString()
            // Only a value typed over the placeholder is set as the new password.
            if (newPassword != FAKE_PASSWORD) {
                password = newPassword
            }
            firstName = binding.firstnameTextFieldInput.text.toString()
            lastName = binding.lastnameTextFieldInput.text.toString()
            address = binding.addressTextFieldInput.text.toString()
            postCode = binding.zipcodeTextFieldInput.text.toString()
            city = binding.cityTextFieldInput.text.toString()
            // The default avatar takes precedence over an image picked before it. If the picked
            // image cannot be decoded, no avatar picture is attached and the other fields are
            // still sent.
            if (useDefaultAvatar) {
                // The default avatar is taken from the app's own resources, so no URI decoding is
                // involved.
                addAvatarPicture(BitmapFactory.decodeResource(resources, R.mipmap.default_avatar))
            } else if (selectedImageUri != null) {
                val contextResolver = requireContext().contentResolver
                var bitmap: Bitmap? = null
                try {
                    val source = ImageDecoder.createSource(contextResolver, selectedImageUri!!)
                    bitmap = ImageDecoder.decodeBitmap(source)
                } catch (exception: Exception) {
                }
                bitmap?.let {
                    addAvatarPicture(resize(it))
                }
            }
        }
        // The code is null for avatar-only saves and is the dialog's 2FA code for form updates.
        // The view model's outcome comes back through uiState.
        userViewModel.updateAccount(customer, code)
    }

    /**
     * Done hides the keyboard and consumes the action. Any other action returns false so the
     * default handling still runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            parentActivity?.hideKeyboard()
            return true
        }
        return false
    }

    /**
     * Each tap on update opens a new dialog and registers a listener for the same request key,
     * replacing any earlier one. A null result is ignored, a non-empty code triggers the save, and
     * an empty string just drops the dialog reference.
     */
    fun updateAction() {
        twoFADialog = TwoFAAlertDialog()
        twoFADialog?.show(parentFragmentManager, "TwoFAAlertDialog")
        parentFragmentManager.setFragmentResultListener("twoFACodeResult", viewLifecycleOwner) { _, bundle ->
            val result = bundle.getString("twoFACod")
            if (result == null) {
                return@setFragmentResultListener
            } else if (result.isNotEmpty()) {
                updateAccount(result)
            } else {
                twoFADialog = null
            }
        }
    }
}
