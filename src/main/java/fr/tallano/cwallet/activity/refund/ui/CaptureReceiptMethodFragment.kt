/*
 * Shows the screen where the user chooses to capture a receipt from the photo library or with the
 * camera. It forwards the optional receiptId it received to the capture screen, together with the
 * ordinal of the chosen method. Both buttons log an analytics event with the image source and
 * clear the receipt images in the activity-scoped RefundViewModel before navigating, so each
 * capture flow starts empty. The camera path navigates only after the parent activity reports that
 * camera permission was granted. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentCaptureReceiptMethodBinding
import fr.tallano.cwallet.dialog.MediaAuthorizationDialog
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.viewmodel.RefundViewModel

/**
 * Écran de choix de la méthode de capture de ticket
 */
class CaptureReceiptMethodFragment : CWalletFragment() {

    companion object {
        const val LOG_TAG = "CaptureReceiptMethodFragment"
        const val FRAGMENT_TAG = LOG_TAG
    }

    private var _binding: FragmentCaptureReceiptMethodBinding? = null

    /**
     * The ViewModel is scoped to the activity, so clearing images here affects every fragment of
     * that activity that uses RefundViewModel.
     */
    private val sharedViewModel: RefundViewModel by activityViewModels()

    // Navigation SafeArgs - récupération du receiptId
    private val args: CaptureReceiptMethodFragmentArgs by navArgs()
    /**
     * The value is read lazily on the first button click, once navArgs can resolve the fragment's
     * arguments. It is null when this screen was opened without a receiptId.
     */
    private val receiptId: String? by lazy { args.receiptId }

    /**
     * This throws if it is used outside the view lifecycle, for example after onDestroyView has
     * set _binding to null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCaptureReceiptMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment itself may stay on
        // the back stack.
        _binding = null
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            val fragmentManager = parentActivity?.supportFragmentManager
            
            // If the activity's fragment back stack has entries, pop one. Otherwise pass the press
            // to the back dispatcher, so the button still acts when that stack is empty or the
            // activity is gone.
            if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack()
            } else {
                parentActivity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
        
        binding.useLibraryButton.setOnClickListener { 
            FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.CAPTURE_RECEIPTS_VIEW, Bundle().apply { putString("Source_Image","Import") })
            sharedViewModel.clearReceiptImages() // Nettoyer avant nouveau parcours
            // Utilisation de Navigation Component avec SafeArgs
            val action = CaptureReceiptMethodFragmentDirections
                .actionCaptureReceiptMethodFragmentToCaptureReceiptFragment(
                    captureMethod = CaptureReceiptFragment.CaptureReceiptMethod.PHOTO_LIBRARY.ordinal,
                    receiptId = receiptId
                )
            findNavController().navigate(action)
        }

        binding.useCameraButton.setOnClickListener {
            FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.CAPTURE_RECEIPTS_VIEW, Bundle().apply { putString("Source_Image","Photo") })
            sharedViewModel.clearReceiptImages() // Nettoyer avant nouveau parcours
            // Vérifier les permissions de caméra avant de naviguer
            parentActivity?.requestCameraPermission(MediaAuthorizationDialog.AuthorizationContext.CAPTURE_RECEIPT) { permissionGranted ->
                if (permissionGranted) {
                    // Utilisation de Navigation Component avec SafeArgs
                    val action = CaptureReceiptMethodFragmentDirections
                        .actionCaptureReceiptMethodFragmentToCaptureReceiptFragment(
                            captureMethod = CaptureReceiptFragment.CaptureReceiptMethod.CAMERA.ordinal,
                            receiptId = receiptId
                        )
                    findNavController().navigate(action)
                }
            }
        }
    }
}
