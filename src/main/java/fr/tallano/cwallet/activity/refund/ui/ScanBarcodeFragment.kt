package fr.tallano.cwallet.activity.refund.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentScanBarcodeBinding
import fr.tallano.cwallet.dialog.RefundHelpDialog
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.view.misc.BarcodeScannerView
import fr.tallano.cwallet.viewmodel.RefundViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

class ScanBarcodeFragment : CWalletFragment(), BarcodeScannerView.OnBarcodeFoundListener {

    companion object {
        const val LOG_TAG = "ScanBarcodeFragment"
        const val FRAGMENT_TAG = "ScanBarcodeFragment"
    }

    /*
    * Events listener interface
    */
    interface ScanBarCodeFragmentListener {
        fun onSelectCaptureReceiptMethodRequested()
        fun onManualModeRequested()
        fun onDismissRequested()
    }

    private var listener: ScanBarCodeFragmentListener? = null

    // View binding property
    private var _binding: FragmentScanBarcodeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    // Private properties
    private val refundViewModel: RefundViewModel by activityViewModels()
    private var isTorchEnabled = false

    /*
     * Fragment lifecycle overrides
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentScanBarcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FAnalyticsService.logEvent(FAnalyticsService.FAnalyticsEvent.REFUND_VIEW, Bundle().apply{
            putString("Retailer", retailersViewModel.currentRetailer.value?.name)
        })

        initViews()
        observeViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Check if parent fragment implements listener interface
        if (parentFragment is ScanBarCodeFragmentListener) {
            // The listener is taken from the parent fragment, not the activity, so this fragment
            // must be hosted as a child of a fragment implementing the interface; otherwise
            // attaching fails with ClassCastException.
            listener = parentFragment as ScanBarCodeFragmentListener
        } else {
            throw ClassCastException("$context must implement ScanBarCodeFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onResume() {
        super.onResume()

        // Scanning starts on every resume and stops in onStop, so resume and stop are not
        // symmetric; a pause without a stop leaves the scanner running.
        startToScan()
    }

    override fun onStop() {
        super.onStop()

        stopToScan()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clear reference to the view binding
        _binding = null
    }

    private fun initViews() {
        // Click on help button
        binding.automaticModeHelpButton.setOnClickListener {
            RefundHelpDialog().show(childFragmentManager, "RefundHelpDialog")
        }

        // Click on torchButton
        binding.torchButton.setOnClickListener {
            // The torch state is held here and pushed to the scanner on each tap; it is not
            // restored when the view is recreated.
            isTorchEnabled = !isTorchEnabled
            binding.barcodeScanner.enableTorchLight(isTorchEnabled)
        }

        // Click on automaticModeDismissButton
        binding.automaticModeDismissButton.setOnClickListener {
            listener?.onDismissRequested()
        }

        // Click on switchToManualMode
        binding.switchToManualMode.setOnClickListener {
            listener?.onManualModeRequested()
        }

        // Init automaticModeSendReceipt button according to canSendReceipt value
        binding.automaticModeSendReceipt.isEnabled = refundViewModel.canSendReceipt.value
        binding.automaticModeSendReceipt.setOnClickListener {
            listener?.onSelectCaptureReceiptMethodRequested()
        }

        // Init barcode scanner
        binding.barcodeScanner.bindTo(viewLifecycleOwner)
        binding.barcodeScanner.setListener(this)
    }

    /*
     * ViewModel flow observation
     */
    private fun observeViewModel() {
        // Observe uiState changes on a Lifecycle aware coroutine (published on main thread)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start. A state reached while
            // stopped is rendered on return, as it differs from the last one rendered.
            var lastRenderedState = refundViewModel.uiState.value
            this@ScanBarcodeFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // Observe the UI state
                launch {
                    // The filter skips the value the flow holds when the view is created, and any
                    // state already rendered, so a CheckingBarcode or result state left over from
                    // before the view was recreated does not replay pause or status UI.
                    // collectLatest cancels handling of a state when a newer one arrives.
                    refundViewModel.uiState.filter { it != lastRenderedState }.collectLatest { uiState ->
                        lastRenderedState = uiState
                        if(uiState is RefundViewModel.UiState.CheckingBarcode) {
                            // Disable detections on scanner
                            binding.barcodeScanner.setDetectorPaused(true)
                        }  else if(uiState is RefundViewModel.UiState.CheckingBarcodeSuccess) {
                            // Display success animation for a sec

                            // Show success UI for a sec, then hide it back
                            binding.automaticModeStatus.setImageResource(R.drawable.pwd_constraint_ok)
                            binding.automaticModeStatus.visibility = View.VISIBLE

                            // Enable detections back
                            binding.barcodeScanner.setDetectorPaused(false)

                            // And launch a coroutine to hide the status after one second
                            viewLifecycleOwner.lifecycleScope.launch {
                                // The delayed hide runs on the view's lifecycleScope, so it ends
                                // with the view; it also re-enables detections even though the
                                // line above already did so immediately.
                                delay(1000)
                                binding.automaticModeStatus.visibility = View.GONE
                                binding.barcodeScanner.setDetectorPaused(false)
                            }
                        } else if(uiState is RefundViewModel.UiState.CheckingBarcodeFailed) {

                            // Show failure UI for a sec, then enable detections back
                            binding.automaticModeStatus.setImageResource(R.drawable.pwd_constraint_ko)
                            binding.automaticModeStatus.visibility = View.VISIBLE

                            // Failure keeps detections paused until this one-second delay ends, so
                            // the same bad barcode is not rechecked at once.
                            viewLifecycleOwner.lifecycleScope.launch {
                                delay(1000)
                                binding.automaticModeStatus.visibility = View.GONE
                                binding.barcodeScanner.setDetectorPaused(false)
                            }
                        } else {
                            // Otherwise we enable detections
                            binding.barcodeScanner.setDetectorPaused(false)
                            // Ensure success or failure UI has been hidden
                            binding.automaticModeStatus.visibility = View.GONE
                        }
                    }
                }

                launch {
                    // Keeps the button in step after the initial read in initViews; without this
                    // the enabled state would stay as it was when the view was built.
                    refundViewModel.canSendReceipt.collectLatest { canSendReceipt ->
                        // Update the automaticModeSendReceipt UI
                        binding.automaticModeSendReceipt.isEnabled = canSendReceipt
                    }
                }
            }
        }
    }

    fun startToScan(){
        // Enable detections on scanner
        binding.barcodeScanner.setCameraPermissionGranted(true)
        binding.barcodeScanner.startToScan()
    }

    fun stopToScan(){
        // Disable detections on scanner
        binding.barcodeScanner.stopToScan()
    }


    /*
     * Barcode scanner listener overrides
     */
    override fun onBarcodeFound(barcode: String) {

        // If no current retailer or id is available, the barcode is ignored and nothing is
        // verified.
        val retailerId = parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId

        // Verify the barcode in the view model
        retailerId?.let { refundViewModel.verifyBarcode(it, barcode) }

    }

}
