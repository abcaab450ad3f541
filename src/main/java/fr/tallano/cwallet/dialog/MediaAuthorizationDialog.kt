/*
 * Explains why camera or photo-library access is needed in one of five contexts, then reports the
 * user's choice to the host. The host must implement MediaAuthorizationDialogListener, otherwise
 * attaching fails. The same authorizationContext chooses both the texts and the callback the
 * authorize button fires. The dialog is not cancelable, so every exit goes through a button and so
 * reaches the listener.
 */
package fr.tallano.cwallet.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.tallano.cwallet.R
import fr.tallano.cwallet.databinding.DialogMediaAuthorizationBinding

/**
 * The context is a constructor argument, so it is lost if the system recreates this fragment; such
 * a copy closes itself.
 */
class MediaAuthorizationDialog(private val authorizationContext: AuthorizationContext = AuthorizationContext.SCAN_BARCODE) : CWalletDialogFragment() {

    /**
     * Each of these callbacks is called right after the dialog has been asked to dismiss.
     */
    interface MediaAuthorizationDialogListener {
        fun didRequestCameraAuthorization()

        fun didRequestPhotoLibraryAuthorization()

        fun didCancelAuthorizationRequest()
    }

    enum class AuthorizationContext {
        SCAN_LOYALTY_CARD, SCAN_BARCODE, CAPTURE_RECEIPT, IMPORT_RECEIPT, IMPORT_AVATAR
    }

    private var _binding: DialogMediaAuthorizationBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onAttach, so it is set before any click listener can fire.
     */
    private lateinit var listener: MediaAuthorizationDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_transparent)
        // The dialog cannot be closed without a listener callback, because back presses and
        // outside touches are ignored.
        isCancelable = false
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? MediaAuthorizationDialogListener ?: throw ClassCastException("$context must implement MediaAuthorizationDialogListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogMediaAuthorizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeButton.setOnClickListener { dismiss(); listener.didCancelAuthorizationRequest() }
        // For example, IMPORT_AVATAR requests photo-library access, while CAPTURE_RECEIPT falls
        // into the else branch and requests camera access.
        binding.authorizeButton.setOnClickListener {
            dismiss()
            when (authorizationContext) {
                AuthorizationContext.IMPORT_RECEIPT, AuthorizationContext.IMPORT_AVATAR -> listener.didRequestPhotoLibraryAuthorization()
                else -> listener.didRequestCameraAuthorization()
            }
        }
        // The close button and the cancel button both report a cancellation.
        binding.cancelButton.setOnClickListener { dismiss(); listener.didCancelAuthorizationRequest() }

        updateViews()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The three camera contexts share the camera title, and the two import contexts share the
     * photo title. Each context has its own subtitle.
     */
    private fun updateViews() {
        when (authorizationContext) {
            AuthorizationContext.SCAN_LOYALTY_CARD -> {
                binding.title.text = getString(R.string.authorization_camera_title)
                binding.subtitle.text = getString(R.string.authorization_camera_card_subtitle)
            }
            AuthorizationContext.SCAN_BARCODE -> {
                binding.title.text = getString(R.string.authorization_camera_title)
                binding.subtitle.text = getString(R.string.authorization_camera_product_subtitle)
            }
            AuthorizationContext.CAPTURE_RECEIPT -> {
                binding.title.text = getString(R.string.authorization_camera_title)
                binding.subtitle.text = getString(R.string.authorization_camera_receipt_subtitle)
            }
            AuthorizationContext.IMPORT_RECEIPT -> {
                binding.title.text = getString(R.string.authorization_photo_title)
                binding.subtitle.text = getString(R.string.authorization_photo_library_receipt_subtitle)
            }
            AuthorizationContext.IMPORT_AVATAR -> {
                binding.title.text = getString(R.string.authorization_photo_title)
                binding.subtitle.text = getString(R.string.authorization_photo_library_avatar_subtitle)
            }
        }
    }

    companion object {
        const val FRAGMENT_TAG = "MediaAuthorizationDialog"
    }
}
