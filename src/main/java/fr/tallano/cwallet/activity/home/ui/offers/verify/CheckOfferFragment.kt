/*
 * Runs a product barcode check as a short navigation loop. On its first view it opens the scanner
 * destination. A scanned barcode, or one typed in the text field, goes through checkBarcode to the
 * result destination. That destination either receives a verdict computed here from the offer in
 * the arguments, or searches the store's offers itself when offerScan is set. Answers come back
 * through parentFragmentManager: an empty barcode pops this screen, and the result screen's
 * try-again reopens the scanner.
 */
package fr.tallano.cwallet.activity.home.ui.offers.verify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import fr.tallano.cwallet.activity.CWalletFragment
import fr.tallano.cwallet.databinding.FragmentCheckOfferBinding
import fr.tallano.cwallet.dialog.ScanLoyaltyCardHelpDialog

/**
 * Checks a product barcode: against the given offer's codes, or (offerScan) by searching the
 * offers of the current store on the result screen. The barcode is typed here (manual mode) or
 * scanned by ScanOfferBarcodeFragment (automatic mode), which opens first.
 */
@AndroidEntryPoint(CWalletFragment::class)
class CheckOfferFragment : Hilt_CheckOfferFragment() {

    /**
     * Holds the inflated layout; it is set in onCreateView and cleared in onDestroyView so the
     * fragment does not hold a dead view while it waits on the back stack.
     */
    private var _binding: FragmentCheckOfferBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val args: CheckOfferFragmentArgs by navArgs()

    // The fragment outlives its view on the back stack, so the scanner opens by itself only once.
    private var scannerOpened = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCheckOfferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        listenResults()

        // Both checks are needed: scannerOpened covers a view rebuilt when returning from the back
        // stack, and savedInstanceState covers a fragment restored after recreation, whose new
        // instance starts with scannerOpened false again.
        if (!scannerOpened && savedInstanceState == null) {
            scannerOpened = true
            openScanner()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViews() {
        binding.backAction.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.dismissAction.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.helpAction.setOnClickListener {
            ScanLoyaltyCardHelpDialog()
                .show(childFragmentManager, ScanLoyaltyCardHelpDialog.FRAGMENT_TAG)
        }

        binding.switchToAutomaticModeAction.setOnClickListener {
            openScanner()
        }

        binding.checkBarcodeAction.setOnClickListener {
            // A null text, an empty field or spaces only all give an empty string, and the button
            // then does nothing.
            val barcode = binding.barcodeTextFieldInput.text?.toString()?.trim() ?: ""
            if (barcode.isNotEmpty()) {
                checkBarcode(barcode)
            }
        }
    }

    /**
     * Results come back through the fragment manager that holds the navigation destinations: the
     * scanned barcode (empty when the scanner was closed) and the result screen's "try again".
     * They are registered on every new view, since a listener is dropped with the view it belongs
     * to.
     */
    private fun listenResults() {
        // Bound to viewLifecycleOwner, the listener is removed with the view, and a result set
        // while the view is not started is delivered once it is started again.
        parentFragmentManager.setFragmentResultListener(
            ScanOfferBarcodeFragment.RESULT_BARCODE_KEY,
            viewLifecycleOwner,
        ) { _, bundle ->
            val barcode = bundle.getString(ScanOfferBarcodeFragment.RESULT_BARCODE) ?: ""
            if (barcode.isEmpty()) {
                // The scanner was closed: leave the check as well
                findNavController().popBackStack()
            } else {
                checkBarcode(barcode)
            }
        }

        // A bundle without RESULT_TRY_AGAIN reads as false, so only an explicit try-again reopens
        // the scanner; otherwise this screen stays as it is.
        parentFragmentManager.setFragmentResultListener(
            CheckOfferResultFragment.RESULT_CHECK_OFFER_RESULT,
            viewLifecycleOwner,
        ) { _, bundle ->
            if (bundle.getBoolean(CheckOfferResultFragment.RESULT_TRY_AGAIN)) {
                openScanner()
            }
        }
    }

    private fun openScanner() {
        findNavController().navigate(
            CheckOfferFragmentDirections.actionCheckOfferFragmentToScanOfferBarcodeFragment(),
        )
    }

    private fun checkBarcode(barcode: String) {
        // With offerScan only the barcode and the flag go to the result screen; otherwise the
        // verdict is worked out here from the offer in the arguments.
        val directions = if (args.offerScan) {
            // The result screen searches the offers for this barcode itself
            CheckOfferFragmentDirections.actionCheckOfferFragmentToCheckOfferResultFragment(
                barcode = barcode,
                offerScan = true,
            )
        } else {
            CheckOfferFragmentDirections.actionCheckOfferFragmentToCheckOfferResultFragment(
                barcode = barcode,
                isValidOffer = args.offer?.isContainsBarcode(barcode) == true,
            )
        }
        findNavController().navigate(directions)
    }

    companion object {
        const val FRAGMENT_TAG = "CheckOfferFragment"
    }
}
