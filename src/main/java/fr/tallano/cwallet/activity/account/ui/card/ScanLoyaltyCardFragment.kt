/*
 * Shows a full-screen barcode scanner and hands the scanned code back to the previous navigation
 * destination. The window draws behind the system bars once the view is created, and onDetach
 * restores normal fitting. Scanning starts in onResume once camera permission is granted. It stops
 * in onPause or when the screen is dismissed. When a barcode is found, detection pauses and the
 * value is written to the previous back stack entry's saved state. The screen then pops itself.
 */
package fr.tallano.cwallet.activity.account.ui.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import fr.tallano.cwallet.activity.CWalletActivity
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentScanLoyaltyCardBinding
import fr.tallano.cwallet.dialog.MediaAuthorizationDialog
import fr.tallano.cwallet.dialog.ScanLoyaltyCardHelpDialog
import fr.tallano.cwallet.service.preferences.UserAuthorization
import fr.tallano.cwallet.view.misc.BarcodeScannerView

class ScanLoyaltyCardFragment : CWalletFragment(), BarcodeScannerView.OnBarcodeFoundListener {
    companion object {
        const val LOG_TAG = "ScanLoyaltyCardFragment"
        /**
         * The caller reads the scanned value from its own savedStateHandle under this key.
         */
        const val RESULT_BARCODE_KEY = "barcodeResult"
        const val FRAGMENT_TAG = LOG_TAG
    }

    private var _binding: FragmentScanLoyaltyCardBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that span throws.
     */
    private val binding get() = _binding!!
    private var torchLightEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Both window changes are reverted in onDetach, so the screen that comes next fits the
        // system bars again.
        activity?.window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            )
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }

        _binding = FragmentScanLoyaltyCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.helpButton.setOnClickListener { helpAction() }
        binding.torchButton.setOnClickListener { torchAction() }
        binding.closeButton.setOnClickListener { dismissAction() }
        binding.dismissButton.setOnClickListener { dismissAction() }

        binding.scannerView.bindTo(viewLifecycleOwner)
        binding.scannerView.setListener(this)
        // The starting state comes from the stored authorization; onResume sets it to true once
        // permission is granted.
        binding.scannerView.setCameraPermissionGranted(UserAuthorization.canAccessCamera())
    }

    override fun onDetach() {
        super.onDetach()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity?.let { WindowCompat.setDecorFitsSystemWindows(it.window, true) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume. A refusal closes the scanner rather than leaving a dead
        // camera view.
        parentActivity?.requestCameraPermission(MediaAuthorizationDialog.AuthorizationContext.SCAN_LOYALTY_CARD) { granted ->
            if (granted) {
                binding.scannerView.setCameraPermissionGranted(true)
                binding.scannerView.startToScan()
            } else {
                dismissAction()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.scannerView.stopToScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun helpAction() {
        ScanLoyaltyCardHelpDialog().show(childFragmentManager, ScanLoyaltyCardHelpDialog.FRAGMENT_TAG)
    }

    private fun torchAction() {
        // Each tap flips the state. Every new instance starts with the torch off.
        torchLightEnabled = torchLightEnabled.not()
        binding.scannerView.enableTorchLight(torchLightEnabled)
    }

    private fun dismissAction() {
        binding.scannerView.stopToScan()
        findNavController().popBackStack()
    }

    override fun onBarcodeFound(barcode: String) {
        // Detection is paused before the result is stored. After storing it, the screen pops.
        binding.scannerView.setDetectorPaused(true)
        val backStackEntry: NavBackStackEntry? = findNavController().previousBackStackEntry
        // With no previous entry the result is dropped, but the screen still closes.
        backStackEntry?.savedStateHandle?.set(RESULT_BARCODE_KEY, barcode)
        dismissAction()
    }
}
