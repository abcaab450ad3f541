/*
 * Shows a camera barcode scanner and hands the first code it finds back to the fragment listening
 * on parentFragmentManager under RESULT_BARCODE_KEY, then pops itself off the back stack. Camera
 * permission is requested on every resume. Scanning starts only once permission is granted, and a
 * refusal navigates back. The view binding exists only between onCreateView and onDestroyView, and
 * scanning is stopped in onStop.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentScanOfferBarcodeBinding
import fr.tallano.cwallet.dialog.MediaAuthorizationDialog
import fr.tallano.cwallet.dialog.ScanLoyaltyCardHelpDialog
import fr.tallano.cwallet.view.misc.BarcodeScannerView

@AndroidEntryPoint(CWalletFragment::class)
class ScanOfferBarcodeFragment : Hilt_ScanOfferBarcodeFragment(),
    BarcodeScannerView.OnBarcodeFoundListener {

    private var _binding: FragmentScanOfferBarcodeBinding? = null
    /**
     * This throws a NullPointerException if read before onCreateView or after onDestroyView,
     * because of the non-null assertion on _binding.
     */
    private val binding: FragmentScanOfferBarcodeBinding get() = _binding!!

    /**
     * The torch starts off for each new fragment instance, and each tap on the torch button flips
     * it.
     */
    private var isTorchEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentScanOfferBarcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back from the background asks for permission
        // again and restarts scanning.
        parentActivity?.requestCameraPermission(MediaAuthorizationDialog.AuthorizationContext.SCAN_BARCODE) { granted ->
            if (granted) {
                binding.barcodeScanner.setCameraPermissionGranted(true)
                binding.barcodeScanner.startToScan()
            } else {
                // Go back to the origin view
                findNavController().popBackStack()
            }
        }
    }

    override fun onBarcodeFound(barcode: String) {
        // Detection is paused before the result is sent and the screen is popped.
        binding.barcodeScanner.setDetectorPaused(true)

        parentFragmentManager.setFragmentResult(RESULT_BARCODE_KEY, bundleOf(RESULT_BARCODE to barcode))
        findNavController().popBackStack()
    }

    override fun onStop() {
        super.onStop()
        binding.barcodeScanner.stopToScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViews() {
        binding.automaticModeHelp.setOnClickListener {
            ScanLoyaltyCardHelpDialog()
                .show(childFragmentManager, ScanLoyaltyCardHelpDialog.FRAGMENT_TAG)
        }

        binding.torchButton.setOnClickListener {
            isTorchEnabled = !isTorchEnabled
            binding.barcodeScanner.enableTorchLight(isTorchEnabled)
        }

        binding.closeButton.setOnClickListener {
            // Closing sends an empty string as the barcode, so the listener can tell a dismissal
            // from a scan. Switching to manual mode pops back without sending any result.
            parentFragmentManager.setFragmentResult(RESULT_BARCODE_KEY, bundleOf(RESULT_BARCODE to ""))
            findNavController().popBackStack()
        }

        binding.switchToManualMode.setOnClickListener {
            findNavController().popBackStack()
        }

        // The scanner is bound to the view's lifecycle first. This fragment is then registered so
        // that onBarcodeFound receives the detected codes.
        binding.barcodeScanner.bindTo(viewLifecycleOwner)
        binding.barcodeScanner.setListener(this)
    }

    companion object {
        const val FRAGMENT_TAG = "ScanOfferBarcodeFragment"
        const val LOG_TAG = "ScanOfferBarcodeFragment"
        /**
         * RESULT_BARCODE_KEY names the result channel, and RESULT_BARCODE is the Bundle key of the
         * value inside it. The listening fragment must use both names.
         */
        const val RESULT_BARCODE_KEY = "barcodeKey"
        const val RESULT_BARCODE = "barcode"
    }
}
