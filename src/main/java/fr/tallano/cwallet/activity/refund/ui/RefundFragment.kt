/*
 * Runs the refund screen. It shows a basket list that comes from a view model shared with the host
 * activity, and it swaps a child fragment between barcode scanning and manual entry. onCreate
 * decides which startup dialogs apply and starts the basket fetch. onViewCreated shows manual
 * entry, then runs a dialog chain that ends in a camera permission request, and the answer picks
 * automatic or manual mode. Only the mode setter replaces the child fragment, and the child
 * fragments call back through the two listener interfaces. While the view is at least started,
 * view model flows drive the list, the scroll position, the loader and the errors.
 */
package fr.tallano.cwallet.activity.refund.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.R
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.adapter.refund.BasketAdapter
import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper
import fr.tallano.cwallet.databinding.FragmentRefundBinding
import fr.tallano.cwallet.dialog.MediaAuthorizationDialog
import fr.tallano.cwallet.dialog.RefundL2CWarningDialog
import fr.tallano.cwallet.dialog.RefundTutorialDialog
import fr.tallano.cwallet.extension.showError
import fr.tallano.cwallet.service.analytics.FAnalyticsService
import fr.tallano.cwallet.service.preferences.Preferences
import fr.tallano.cwallet.utils.StickyHeaderLayoutManager
import fr.tallano.cwallet.viewmodel.RefundViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

@AndroidEntryPoint(CWalletFragment::class)
class RefundFragment : Hilt_RefundFragment(),
    ScanBarcodeFragment.ScanBarCodeFragmentListener,
    FillBarcodeFragment.FillBarcodeFragmentListener {
    /**
     * activityViewModels gives one instance per host activity. The fetched basket and
     * lastVerifiedScrollIndex are therefore shared with the activity's other fragments and outlive
     * this fragment's view.
     */
    private val refundViewModel: RefundViewModel by activityViewModels()

    val adapter = BasketAdapter()

    enum class Mode { AUTOMATIC, MANUAL }

    /**
     * Starts as null, so the first assignment in initViews always differs and commits a child
     * transaction. Assigning the mode that is already set does nothing, so a repeated permission
     * result does not replace the child again.
     */
    private var mode: Mode? = null
        set(value) {
            if (field != value) {
                field = value
                when (value) {
                    Mode.AUTOMATIC -> showAutomaticMode()
                    Mode.MANUAL -> showManualMode()
                    null -> {}
                }
            }
        }

    /**
     * The tags here must match the ones passed to replace in showAutomaticMode and showManualMode.
     * Each getter returns null while the other mode's fragment is showing.
     */
    private fun getScanFragment(): ScanBarcodeFragment? {
        return childFragmentManager.findFragmentByTag("ScanBarcodeFragment") as? ScanBarcodeFragment
    }

    private fun getFillFragment(): FillBarcodeFragment? {
        return childFragmentManager.findFragmentByTag("FillBarcodeFragment") as? FillBarcodeFragment
    }

    /**
     * Set only when onCreate starts a fetch, and cleared on the first basket emission that is
     * collected. REFUND_VIEW is therefore logged at most once per fragment instance.
     */
    var shouldSendAnalytics = false

    private lateinit var binding: FragmentRefundBinding

    /**
     * Each show method clears its own flag before it opens its dialog. Calling
     * handleStartupDialogs again from a dialog callback then moves on to the next step.
     */
    private var showL2CDialog = false
    private var showTutorialDialog = false

    override fun onManualModeRequested() {
        mode = Mode.MANUAL
    }

    override fun onDismissRequested() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onAutomaticModeRequested() {
        // Denial falls back to manual. If the mode is already manual, the setter ignores the value
        // and nothing changes.
        parentActivity?.requestCameraPermission(MediaAuthorizationDialog.AuthorizationContext.SCAN_BARCODE) { granted ->
            if (granted) {
                mode = Mode.AUTOMATIC
            } else {
                mode = Mode.MANUAL
            }
        }
    }

    override fun onSelectCaptureReceiptMethodRequested() {
        findNavController().navigate(R.id.action_refundFragment_to_captureReceiptMethodFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A retailer with a loyalty card always gets the warning dialog, and its tutorial follows
        // the L2C preference. Any other retailer gets only the general tutorial preference.
        if (parentActivity?.retailersViewModel?.currentRetailer?.value?.hasLoyaltyCard() == true) {
            showL2CDialog = true
            showTutorialDialog = Preferences.shouldShowL2CRefundTutorial
        } else {
            showTutorialDialog = Preferences.shouldShowRefundTutorial
        }

        // Load Basket
        parentActivity?.retailersViewModel?.currentRetailer?.value?.retailerId?.let { retailerId ->
            shouldSendAnalytics = true
            // With no current retailer id there is no fetch, and shouldSendAnalytics stays false,
            // so the view event is never logged.
            refundViewModel.fetchBasket(retailerId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRefundBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initViews()
        handleStartupDialogs()
        observeViewModel()
    }

    private fun initViews() {
        // Manual entry is shown at once, so a child exists while the dialogs or the permission
        // prompt are pending. Automatic mode replaces it only once permission is granted.
        mode = Mode.MANUAL
        binding.recyclerView.layoutManager =
            StickyHeaderLayoutManager(requireContext(), adapter, binding.stickyHeaderContainer)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Example: a loyalty retailer with its tutorial pending goes from the L2C dialog to
     * DidNotUseLoyaltyCard, then the tutorial, then the permission request. Once both flags are
     * false, a recreated view goes straight to the permission request.
     */
    private fun handleStartupDialogs() {
        if (showL2CDialog) {
            showL2CDialog()
        } else if (showTutorialDialog) {
            showTutorialDialog()
        } else {
            parentActivity?.requestCameraPermission(MediaAuthorizationDialog.AuthorizationContext.SCAN_BARCODE) { granted ->
                mode = if (granted) Mode.AUTOMATIC else Mode.MANUAL
            }
        }
    }

    private fun showAutomaticMode() {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.fragmentLayout, ScanBarcodeFragment(), "ScanBarcodeFragment")
            .commit()
    }

    private fun showManualMode() {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            .replace(R.id.fragmentLayout, FillBarcodeFragment(), "FillBarcodeFragment")
            .commit()
    }

    private fun observeViewModel() {
        // Observe Basket
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // drop(1) discards the first value received each time collection starts.
                    // Because repeatOnLifecycle restarts collection on every return to STARTED,
                    // that skip happens again each time.
                    refundViewModel.basketsSectionItems.drop(1).collectLatest { items ->
                        adapter.submitList(items) {
                            binding.recyclerView.post {
                                refundViewModel.lastVerifiedScrollIndex.value?.let { index ->
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        smoothScrollToPosition(index)
                                    }, 200)
                                }
                            }
                        }
                        // Analytics
                        if (shouldSendAnalytics) {
                            shouldSendAnalytics = false

                            FAnalyticsService.logEvent(
                                FAnalyticsService.FAnalyticsEvent.REFUND_VIEW, Bundle().apply {
                                    putString("Retailer", RetailersHelper.getCurrentRetailer()?.name)
                                    // Counts basketItems at the moment of the first collected
                                    // emission, not the section rows that were submitted.
                                    putInt("Offer", refundViewModel.basketItems.size)
                                })
                        }
                    }
                }
                launch {
                    refundViewModel.uiState.collectLatest {
                        // Loading and CheckingBarcode show the loader. LoadingSuccess, Error and
                        // every other state hide it.
                        when (it) {
                            is RefundViewModel.UiState.Loading -> parentActivity?.showLoading()
                            is RefundViewModel.UiState.LoadingSuccess -> parentActivity?.hideLoading()
                            is RefundViewModel.UiState.CheckingBarcode -> parentActivity?.showLoading()
                            is RefundViewModel.UiState.Error -> {
                                parentActivity?.hideLoading()
                                // The view model's UI state is cleared before the message is
                                // shown.
                                refundViewModel.clearUIState()
                                parentActivity?.showError(it.error.message)
                            }
                            else -> {
                                parentActivity?.hideLoading()
                            }
                        }
                    }
                }
            }
        }

    }

    private fun showL2CDialog() {
        showL2CDialog = false
        // DidUseLoyaltyCard skips scanning and goes to the receipts-sent screen with true.
        // DidNotUseLoyaltyCard continues the chain, whose flag is already cleared. DidCancel
        // closes the whole activity.
        RefundL2CWarningDialog { completion ->
            when (completion) {
                RefundL2CWarningDialog.Completion.DidUseLoyaltyCard -> {
                    findNavController().navigate(
                        R.id.action_refundFragment_to_receiptsSentFragment,
                        ReceiptsSentFragmentArgs(true).toBundle()
                    )
                }

                RefundL2CWarningDialog.Completion.DidNotUseLoyaltyCard -> handleStartupDialogs()
                RefundL2CWarningDialog.Completion.DidCancel -> parentActivity?.finish()
            }
        }.show(childFragmentManager, "RefundL2CWarningDialog")
    }

    private fun showTutorialDialog() {
        showTutorialDialog = false
        val isL2C = parentActivity?.retailersViewModel?.currentRetailer?.value?.hasLoyaltyCard() == true
        // Whatever closes the tutorial re-enters the chain. With both flags now false, that
        // requests camera permission.
        RefundTutorialDialog(isL2C) { handleStartupDialogs() }.show(
            childFragmentManager,
            "RefundTutorialDialog"
        )
    }

    /**
     * Does nothing unless the list's layout manager is a LinearLayoutManager.
     */
    internal fun smoothScrollToPosition(index: Int) {
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
            val smoothScroller = object : LinearSmoothScroller(requireContext()) {
                override fun getVerticalSnapPreference(): Int {
                    // SNAP_TO_START stops the scroll with the target row aligned to the top edge
                    // of the list.
                    return SNAP_TO_START
                }
            }
            smoothScroller.targetPosition = index
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    companion object {
        const val FRAGMENT_TAG = "RefundFragment"
        const val LOG_TAG = "RefundFragment"
    }
}
